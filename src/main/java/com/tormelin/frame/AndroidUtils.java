/*
 * Static helpers for Android apps: dp and sp to pixel conversion, device and process identity,
 * screen size, soft keyboard control, lifecycle liveness checks, a device blacklist and
 * map-to-JSON. Methods without a Context parameter read UiTasks.appContext, so that field must be
 * assigned before they are called. Pixel conversions pass through DynamicResourceManager: dp
 * results go through convertPx and autoSizeDimension, sp results through restoreDimension. The
 * Android ID and the real screen size are cached in static fields after the first read, and
 * getScreenSize returns that cached real size once getScreenRealSize has filled it.
 */
package com.tormelin.frame;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.tormelin.ActivityUtils;
import com.tormelin.AdapterUtils;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.resource.dynamic.DynamicResourceManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android相关的 工具类
 */
public class AndroidUtils {

    /**
     * Filled by getAndroidId on first use; if Settings returns null the field stays null and the
     * next call queries again.
     */
    private static String androidId;

    /**
     * Uses the application context, so the density is the app-wide one rather than a particular
     * Activity's.
     */
    public static int dipToPx(float dpValue) {
        return dipToPxWithContext(UiTasks.appContext, dpValue);
    }

    public static int dipToPxWithContext(Context c, float dpValue) {
        float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.625
        // gives 26.25 + 0.5 = 26.75, cast to 26. Negative values truncate toward zero instead
        // (-26.25 + 0.5 = -25.75 becomes -25). The pixel count is then autosized by convertPx.
        return convertPx((int) (dpValue * scale + 0.5f));
    }

    public static String getAndroidId() {
        if (androidId == null) {
            androidId = Settings.Secure.getString(UiTasks.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    /**
     * Returns the same value as getAndroidId; no other identifier is consulted.
     */
    public static String getDeviceId() {
        return getAndroidId();
    }

    public static String getProcessName() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        // From API 28 the public Application.getProcessName is used; older releases fall back to
        // reflection.
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            try {
                // Loads ActivityThread without initializing it and calls its static
                // currentProcessName; any Throwable, including a missing class or method, ends in
                // null, as does a non-String result.
                Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
                Method method = activityThread.getDeclaredMethod("currentProcessName");
                method.setAccessible(true);
                Object result = method.invoke(null);
                if (result instanceof String) {
                    return (String) result;
                }
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    /**
     * Returns null when the ActivityManager service is absent or the call throws, so callers must
     * handle null as well as a list.
     */
    public static List<RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                return activityManager.getRunningAppProcesses();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Shared by both screen-size methods; once set it is returned for the rest of the process, so
     * later rotations or display changes are not reflected.
     */
    static int[] screenSizeCache;


    public static int[] getScreenRealSize(Activity activity) {
        int[] screenSize = screenSizeCache;


        if (screenSize == null) {
            screenSize = new int[2];
            Point size = new Point();
            try {
                Display display = activity.getWindowManager().getDefaultDisplay();
                // getRealSize reports the full display size without subtracting system decoration
                // such as the navigation bar, unlike DisplayMetrics.
                display.getRealSize(size);
                screenSize[0] = size.x;
                screenSize[1] = size.y;
            } catch (NoSuchMethodError e) {
                String message = e.getMessage();
            }

            screenSizeCache = screenSize;
        }
        return screenSize;
    }

    /**
     * With no cached real size, reads the app context's DisplayMetrics on every call and does not
     * store the result; after getScreenRealSize has run, the cached real size is returned instead.
     */
    public static int[] getScreenSize() {
        int[] screenSize = screenSizeCache;
        if (screenSize != null)
            return screenSize;

        screenSize = new int[2];

        DisplayMetrics dm = UiTasks.appContext.getResources().getDisplayMetrics();


        screenSize[0] = dm.widthPixels;
        screenSize[1] = dm.heightPixels;
        return screenSize;
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method manager reports an active view; the view's window token
        // selects which window's keyboard to close.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 对部分机型返回 false，作为兼容性黑名单
     */
    public static boolean isDeviceCompatible() {
        // Returns false only for the listed model or device strings on the exact SDK levels
        // checked here; any other SDK level or device returns true.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            // contains here is a case-sensitive substring match on MODEL or DEVICE, while the
            // equalsIgnoreCase checks need the whole string to match.
            if (Build.MODEL.contains("Z981") ||
                    Build.DEVICE.contains("Z981"))
                return false;

            if (
                    Build.DEVICE.contains("CPH1613") ||
                            Build.MODEL.contains("CPH1613"))
                return false;

            if (
                    Build.DEVICE.equalsIgnoreCase("osprey_udstv") ||
                            Build.DEVICE.equalsIgnoreCase("CPH1607"))
                return false;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            if (
                    Build.DEVICE.equalsIgnoreCase("gts210wifi")
                            ||
                            Build.DEVICE.equalsIgnoreCase("j3popltevzw")
                            ||
                            (Build.DEVICE.equalsIgnoreCase("panell_d")
                                    || Build.DEVICE.equalsIgnoreCase("panell_dt"))
                            ||
                            Build.DEVICE.equalsIgnoreCase("gts210lte")
                            ||
                            Build.DEVICE.equalsIgnoreCase("gts210ltetmo")
                            ||
                            Build.DEVICE.equalsIgnoreCase("addison")
                            ||
                            Build.DEVICE.equalsIgnoreCase("HWTRT-Q"))
                return false;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            if (Build.MODEL.equalsIgnoreCase("Moto Z (2) Play")
                    || Build.DEVICE.equalsIgnoreCase("Moto Z (2) Play")
                    || Build.DEVICE.contains("Z2+Play") || Build.MODEL.contains("Moto Z2 Play") || Build.DEVICE.contains("Moto Z2 Play")
                    || Build.DEVICE.equalsIgnoreCase("j2y18lte")
                    || Build.DEVICE.equalsIgnoreCase("albus"))
                return false;
        }
        // "addison" appears both here and under SDK N, so it is rejected on either level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (
                    Build.DEVICE.equalsIgnoreCase("ali") ||
                            Build.DEVICE.equalsIgnoreCase("addison"))
                return false;
        }
        return true;
    }

    public static boolean isRepeatedAction(int actionId, int repeatDisableInMillisecond) {
        return RepeatActionLimiter.tryAcquire(actionId, repeatDisableInMillisecond);
    }

    public static boolean isActivityDead(Activity activity) {
        // A null Activity counts as dead; otherwise finishing or destroyed does.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isContextDead(Context context) {
        // Only Activity contexts can be dead: a null context or an Application or Service context
        // returns false.
        return context instanceof Activity && isActivityDead((Activity) context);
    }

    public static boolean isViewDead(View view) {
        if (null == view) {
            return true;
        }
        // If no Activity can be resolved from the view, isActivityDead(null) makes the view count
        // as dead.
        Activity contextActivity = ActivityUtils.getActivity(view);
        return isActivityDead(contextActivity);
    }

    public static boolean isMainProcess() {
        final List<RunningAppProcessInfo> runningAppProcesses = getRunningAppProcesses(UiTasks.appContext);
        final String mainProcessName = UiTasks.appContext.getPackageName();
        // No process list means false, so the main process is never reported when ActivityManager
        // is unavailable.
        if (runningAppProcesses == null) {
            return false;
        }

        for (RunningAppProcessInfo info : runningAppProcesses) {
            // Only the entry for the current pid counts, and only while it has foreground
            // importance, so the main process running in the background also returns false.
            if (info.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            if (info.pid != android.os.Process.myPid()) {
                continue;
            }
            // The main process name has no ':' suffix: for package com.example, "com.example"
            // splits to one part and matches, while "com.example:push" splits to two and is
            // rejected.
            String[] splits = info.processName.split(":");
            String processName = splits == null || splits.length == 0 ? info.processName : splits[0];
            if (processName.equals(mainProcessName) && splits.length == 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageInfo packageInfo;
        try {
            // Flags 0 asks only for basic PackageInfo; a missing package throws
            // NameNotFoundException, which maps to false.
            packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            String message = e.getMessage();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isOnMainThread() {
        return AdapterUtils.isMainThread();
    }

    public static boolean isFragmentDead(Fragment fragment) {
        // A null fragment, or one whose getActivity returns null because it is not attached,
        // counts as dead.
        if (null == fragment)
            return true;
        return isActivityDead(fragment.getActivity());
    }

    public static boolean isDebugMode() {
        return AppContext.debugMode;
    }

    public static int convertPx(float sourceSizeInPx) {
        // The autosized value is truncated toward zero by the int cast.
        return (int) DynamicResourceManager.autoSizeDimension(sourceSizeInPx);
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows only when the manager reports it is accepting text; SHOW_FORCED asks that the
        // keyboard stay open until explicitly hidden.
        if (imm.isAcceptingText()) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void showSoftInputDelayed(final View view, final long delayMillis) {
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The isAcceptingText check in showSoftInput runs when the delayed task fires,
                    // not when it is scheduled.
                    AndroidUtils.showSoftInput(view);
                }
            }, delayMillis);
        }
    }

    public static float spToPx(float value) {
        return spToPxWithContext(UiTasks.appContext, value);
    }

    // Convert Sp to px
    public static float spToPxWithContext(Context c, float value) {
        // applyDimension scales by the sp density, which includes the user's font scale, then
        // restoreDimension adjusts the result; no rounding is applied, unlike dipToPx.
        return DynamicResourceManager.restoreDimension(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                c.getResources().getDisplayMetrics()));
    }

    public static String mapToJson(Map<String, Object> params) {
        // Null or empty maps yield an empty string, not "{}".
        if (params == null || params.size() == 0)
            return "";
        JSONObject jsonObject = new JSONObject();
        for (String key : params.keySet()) {
            try {
                // A value JSONObject rejects, such as a NaN Double, is printed and skipped; the
                // remaining keys are still written.
                jsonObject.put(key, params.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public static int dpToPx(float dpValue) {
        return dipToPx(dpValue);
    }

    public static boolean isDestroyed(Context context) {
        return isContextDead(context);
    }
}
