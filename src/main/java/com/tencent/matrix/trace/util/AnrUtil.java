/*
 * Static helpers for an ANR tracing module. They find and inspect cached ANR files under the
 * directory FileUtil.getAnrPath gives for the ReportAgent application, parse strings and file
 * paths, and report SDK liveness. updateAliveStatus runs on the Matrix handler thread and keeps a
 * per-day marker in SharedPreferences. It calls reportInitSdk, which tracks an "anrTrace" event.
 * updateActivitys2Native, also posted to that thread, reduces the activity list from
 * SnNetworHelper with filterActivitys, trims it and hands it to SignalAnrTracer.
 */
package com.tencent.matrix.trace.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tormelin.shennong.SnNetworHelper;
import com.tormelin.shennong.ReportAgent;
import com.tormelin.shennong.utils.AppInfoUtils;
import com.tencent.matrix.trace.tracer.SignalAnrTracer;
import com.tencent.matrix.util.FileUtil;
import com.tencent.matrix.util.GsonHelper;
import com.tencent.matrix.util.MatrixHandlerThread;
import com.tencent.matrix.util.MatrixLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AnrUtil {
    private static final String LINE_END = "\n";
    private static final String TAG = "Matrix.AnrUtil";
    /**
     * Cached process id; 0 means it has not been read yet, since real pids are positive.
     */
    private static int myPid;

    /**
     * Day-level format whose output is the value compared and stored by updateAliveStatus; it uses
     * the default locale and time zone.
     */
    private static SimpleDateFormat sDaySimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Set to true once a non-empty activity string reaches SignalAnrTracer; nothing here sets it
     * back to false.
     */
    public static boolean hasUpdateActivitys = false;


    /**
     * Splits on "|", skips empty segments and keeps the text after the last dot of each, each
     * followed by "_". For example "pkg.First|Second" gives "First_Second_", and a segment ending
     * in a dot contributes just "_". Null or empty input gives "".
     */
    public static String filterActivitys(String activity) {
        StringBuilder filterActivity = new StringBuilder("");
        if (!TextUtils.isEmpty(activity)) {
            //  activity -> pkg.FirstActivity|pkg.SecondActivity
            String[] activitys = activity.split("\\|");
            if (activitys != null && activitys.length > 0) {
                for (String temp : activitys) {
                    //  pkg.FirstActivity
                    if (!TextUtils.isEmpty(temp)) {
                        int point = temp.lastIndexOf(".");
                        if (point == -1) {
                            filterActivity.append(temp);
                            filterActivity.append("_");
                        } else {
                            filterActivity.append(temp.substring(point + 1));
                            filterActivity.append("_");
                        }
                    }
                }
            }
        }
        return filterActivity.toString();
    }

    /**
     * Returns null when the ANR path is not a directory; listFiles itself can also return null on
     * an I/O error.
     */
    public static File[] getAnrCacheFiles() {
        String anrPath = FileUtil.getAnrPath(ReportAgent.getInstance().getApplication());
        File fileRoot = new File(anrPath);

        if (fileRoot.isDirectory()) {
            return fileRoot.listFiles();
        }
        return null;
    }

    public static String getAnrCachesPath() {
        String anrPath = FileUtil.getAnrPath(ReportAgent.getInstance().getApplication()) + File.separator;
        MatrixLog.i(TAG, "getAnrCachesPath ----> " + " anrCachesPath : " + anrPath);
        return anrPath;
    }

    /**
     * Appends a separator to whatever FileUtil.buildDirs returns for the ANR root and
     * fileNameHead.
     */
    public static String getCachesDir(String fileNameHead) {
        String pathSuffix = FileUtil.buildDirs(FileUtil.getAnrPath(ReportAgent.getInstance().getApplication()), fileNameHead);
        return pathSuffix + File.separator;
    }

    public static String getCurrentDay() {
        return sDaySimpleDateFormat.format(new Date());
    }


    public static String getFileExtension(final File file) {
        if (file == null) {
            return null;
        }
        return getFileExtension(file.getPath());
    }

    public static String getFileName(final File file) {
        if (file == null) {
            return null;
        }
        return getFileName(file.getPath());
    }

    public static String getFileNameNoExtension(final File file) {
        if (file == null) {
            return null;
        }
        return getFileNameNoExtension(file.getPath());
    }

    public static int getMyPid() {
        if (myPid > 0) {
            return myPid;
        }
        myPid = android.os.Process.myPid();
        return myPid;
    }

    /**
     * Checks only the direct entries of the ANR directory, not subdirectories, and matches
     * "_SigQuit" anywhere in the absolute path.
     */
    public static boolean hasAnrFiles() {
        String anrPath = FileUtil.getAnrPath(ReportAgent.getInstance().getApplication());
        File fileRoot = new File(anrPath);
        if (fileRoot.isDirectory()) {
            File[] fileList = fileRoot.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File item : fileList) {
                    String fileName = item.getAbsolutePath();
                    if (fileName.contains("_SigQuit")) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Null, empty and whitespace-only strings count as space; the path helpers then return their
     * input unchanged.
     */
    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 for null, empty or unparseable input. An overflowing value such as "3000000000"
     * throws inside parseInt, is caught and also yields 0, so 0 does not prove the text was "0".
     */
    public static int parseString2Int(String intStr) {

        int intValue = 0;
        if (!TextUtils.isEmpty(intStr)) {
            try {
                intValue = Integer.parseInt(intStr);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return intValue;
    }

    /**
     * Same rules as parseString2Int: any null, empty, malformed or out-of-range input returns 0.
     */
    public static long parseString2Long(String longSource) {
        long longValue = 0;
        if (!TextUtils.isEmpty(longSource)) {
            try {
                longValue = Long.parseLong(longSource);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return longValue;
    }

    /**
     * Blank lines are dropped and each kept line gets "\n", the last one included. A missing file
     * returns "". An IOException keeps whatever was read before it. The platform default charset
     * decodes the bytes.
     */
    public static String readFileContent(String filePath) {
        FileInputStream in = null;
        StringBuilder fileContent = new StringBuilder("");
        if (!FileUtil.isFileExists(filePath)) {
            return fileContent.toString();
        }
        try {

            in = new FileInputStream(filePath);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String temp = "";
            while ((temp = bufferedReader.readLine()) != null) {
                if (!TextUtils.isEmpty(temp)) {
                    fileContent.append(temp);
                    fileContent.append(LINE_END);
                }
            }
            inputStreamReader.close();
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the stream is also released when readLine
            // throws before the explicit closes.
            FileUtil.closeQuietly(in);
        }
        return fileContent.toString();
    }

    public static boolean removeAnrCachesFile(String anrFile) {
        return FileUtil.deleteFileIfExists(anrFile);
    }

    /**
     * Each newline, space and listed punctuation character becomes "_", e.g. "a.b c" gives
     * "a_b_c"; tabs are left as they are. A null key throws NullPointerException.
     */
    public static String replaceSpecialChar(String key) {
        return key.replaceAll("[\n!@#$%^&*()\\[\\]{}/;:><>,.| ]", "_");
    }

    /**
     * Status is 2 when isUpdateStatus is true and 1 otherwise. appInfo is the version string, with
     * "|" and the system-info JSON added when that data exists. Any failure is only logged.
     */
    public static void reportInitSdk(boolean isUpdateStatus) {
        try {
            String versionName = AppUtil.INSTANCE.getAppInfo(ReportAgent.getInstance().getApplication());
            String sysInfos = "";
            if (ReportAgent.getInstance().getSysInfo() != null && ReportAgent.getInstance().getSysInfo().getDatas() != null) {
                String sysJson = GsonHelper.INSTANCE.toJson(ReportAgent.getInstance().getSysInfo().getDatas());
                sysInfos = versionName + "|" + sysJson;
            } else {
                sysInfos = versionName;
            }
            HashMap<String, Object> reportData = new HashMap<>();
            reportData.put("timestamp", System.currentTimeMillis());
            reportData.put("status", isUpdateStatus ? 2 : 1);
            reportData.put("appInfo", sysInfos);
            reportData.put("duration", SignalAnrTracer.getSoLoadTime());
            ReportAgent.getInstance().track("anrTrace", reportData);
        } catch (Throwable throwable) {
            MatrixLog.e(TAG, "reportInitSdk  ---> error : " + throwable);
        }
    }

    public static void updateActivitys2Native() {
        // Runs 20 ms later on the Matrix handler thread, not on the caller's thread.
        MatrixHandlerThread.getDefaultHandler().postDelayed(()->{
            String activitys = SnNetworHelper.INSTANCE.getActivityInfo();

            activitys = filterActivitys(activitys);
            //  FirstActivity_SecondActivity_
            if(!TextUtils.isEmpty(activitys) && activitys.length() > 100){
                //  保留100字
                activitys = activitys.substring(activitys.length() - 100);
            }
            // The fallback name is used as returned, without passing through filterActivitys or
            // the length limit.
            if (TextUtils.isEmpty(activitys)) {
                activitys = AppInfoUtils.getTopActivityName();
            }
            if (!TextUtils.isEmpty(activitys)) {
                hasUpdateActivitys = true;
                SignalAnrTracer.setActivitys(activitys);
            }
        }, 20);
    }

    /**
     * A forced call always stores today and reports with status 1. An unforced call reports with
     * status 2 only when the stored day differs from today.
     */
    public static void updateAliveStatus(boolean forceReport) {
        // Reports at most once per day unless forced
        MatrixHandlerThread.getDefaultHandler().post(() -> {
            try {
                SharedPreferences sharedPreferences = ReportAgent.getInstance().getApplication().getSharedPreferences("sdk_cache_datas_sp", Context.MODE_PRIVATE);
                String nowDay = getCurrentDay();
                MatrixLog.i(TAG, "updateAliveStatus  --->  nowDay : " + nowDay + ", forceReport : " + forceReport);
                if (forceReport) {
                    // commit writes synchronously, which is acceptable here because this code
                    // already runs off the caller's thread.
                    sharedPreferences.edit().putString("sdkAliveDay", nowDay).commit();
                    reportInitSdk(false);
                } else {
                    String sdkAliveDay = sharedPreferences.getString("sdkAliveDay", "");
                    MatrixLog.i(TAG, "updateAliveStatus  ---> sdkAliveDay : " + sdkAliveDay);
                    // The empty default makes the first unforced call on a fresh install report.
                    if (!TextUtils.equals(sdkAliveDay, nowDay)) {
                        sharedPreferences.edit().putString("sdkAliveDay", nowDay).commit();
                        MatrixLog.i(TAG, "updateAliveStatus 1 --->  sdkAliveDay : " + sdkAliveDay);
                        reportInitSdk(true);
                    }
                }
            } catch (Throwable throwable) {
                MatrixLog.e(TAG, "updateAliveStatus  ---> error : " + throwable);
            }
        });
    }

    /**
     * "dir/a.txt" gives "txt". "a.b/c" gives "" because its last dot lies before the last
     * separator. A blank path, null included, is returned as is.
     */
    public static String getFileExtension(final String filePath) {
        if (isSpace(filePath)) return filePath;
        int lastPoi = filePath.lastIndexOf('.');
        int lastSep = filePath.lastIndexOf(File.separator);
        if (lastPoi == -1 || lastSep >= lastPoi) return "";
        return filePath.substring(lastPoi + 1);
    }

    /**
     * "/x/y.log" gives "y.log". A path ending in the separator gives "".
     */
    public static String getFileName(final String filePath) {
        if (isSpace(filePath)) return filePath;
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }

    /**
     * "dir/file.tar.gz" gives "file.tar" since only the last extension is removed. "a.b/c" gives
     * "c", and "name.txt" with no separator gives "name".
     */
    public static String getFileNameNoExtension(final String filePath) {
        if (isSpace(filePath)) return filePath;
        int lastPoi = filePath.lastIndexOf('.');
        int lastSep = filePath.lastIndexOf(File.separator);
        if (lastSep == -1) {
            return (lastPoi == -1 ? filePath : filePath.substring(0, lastPoi));
        }
        if (lastPoi == -1 || lastSep > lastPoi) {
            return filePath.substring(lastSep + 1);
        }
        return filePath.substring(lastSep + 1, lastPoi);
    }


}
