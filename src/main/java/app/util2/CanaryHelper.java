/*
 * Reads process metrics for reporting: available system memory, total PSS in megabytes, and the
 * active thread count. Each getter caches its first positive reading in a static field and returns
 * it until resetCache sets every field back to -1. A failed read is logged through MatrixLog and
 * returns -1.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.tormelin.shennong.ReportAgent;
import com.tencent.matrix.util.MatrixLog;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CanaryHelper {
    private static final String TAG = "Matrix.AdUtils";

    private static long cachedLongValue = -1;
    private static long cachedAvailMem = -1;
    private static float cachedFloatValue = -1;
    private static float cachedTotalPss = -1;
    private static int cachedThreadCount = -1;

    /**
     * Call this before a new sampling round, or each getter keeps returning its first cached
     * value.
     */
    public static void resetCache(){
        cachedLongValue = -1;
        cachedAvailMem = -1;
        cachedFloatValue = -1;
        cachedTotalPss = -1;
        cachedThreadCount = -1;
    }
    public static long getAvailMem() {
        if (cachedAvailMem > 0) {
            return cachedAvailMem;
        }

        try {
            ActivityManager service = (ActivityManager) ReportAgent.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            service.getMemoryInfo(outInfo);
            // availMem is in bytes, so 3221225472 becomes 3072. A result of 0 is stored but never
            // served from the cache, because only positive values are returned early.
            cachedAvailMem = outInfo.availMem / 1024 / 1024;
            return cachedAvailMem;
        } catch (Exception e) {
            MatrixLog.e(TAG, "getAvailMem  --> " + e.getMessage());
        }
        return -1;
    }


    public static double roundDouble(double value) {
        // Rounds half up to two decimals, so 2.346 becomes 2.35. roundFloat does the same after
        // widening the float.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static float roundFloat(float value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    public static int getThreadCount() {
        if (cachedThreadCount > 0) {
            return cachedThreadCount;
        }
        try {
            // activeCount estimates the live threads in the current thread group. A count of 0
            // falls through to -1.
            cachedThreadCount = Thread.activeCount();
            if (cachedThreadCount > 0) {
                return cachedThreadCount;
            }
        } catch (Throwable t) {
            MatrixLog.e(TAG, "getThreadCount  --> " + t.getMessage());
        }
        return -1;
    }


    public static float getTotalSize() {
        if (cachedTotalPss > 0) {
            return cachedTotalPss;
        }
        try {
            ActivityManager activityManager = (ActivityManager) ReportAgent.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo memoryInfo = null;
            // Up to Android P it queries this pid through ActivityManager; later versions read the
            // calling process with Debug.getMemoryInfo.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if (null != memInfo && memInfo.length > 0) {
                    memoryInfo = memInfo[0];
                }
            }else{
                memoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memoryInfo);
            }
             if (null != memoryInfo) {
                int currPSS = memoryInfo.getTotalPss(); //单位KB
                if (currPSS >= 0) {
                    // Converts kilobytes to megabytes, so 153600 becomes 150.0.
                    cachedTotalPss = (float) (currPSS / 1024.0);
                }
            }
            // If there is no memory info or the PSS is negative, this returns the unchanged cache,
            // which is -1 after a reset.
            return cachedTotalPss;

        } catch (Exception e) {
            MatrixLog.e(TAG, "getTotalSize  --> " + e.getMessage());
        }
        return -1;
    }


}
