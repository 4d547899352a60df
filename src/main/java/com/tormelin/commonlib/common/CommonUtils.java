/*
 * Static helpers used across the app for asset files, strings, screen metrics, device checks and
 * lifecycle tests. Two of them keep shared static state. channelId is filled on first use and then
 * returned unchanged. screenSize is a single array that every getScreenSize call overwrites. Many
 * methods just forward to other utility classes, and several names forward to the same check. The
 * asset helpers read through AppContext.context, so that context must be set before they are
 * called.
 */
package com.tormelin.commonlib.common;

import com.tormelin.frame.AndroidUtils;
import app.config3.NetworkChecker;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.tormelin.ActivityUtils;
import com.tormelin.MetaDataReader;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.unit.UnitUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Single-method callback that hands back its result as a plain Object, so receivers have to
     * cast it.
     */
    public static interface ResultCallback {
        void onResult(Object result);
    }


    public static final int bufferSize = 8192;
    /**
     * Query-string fragments. With key "a" and value "1", paramPairFormat gives "&a=1";
     * paramFormat with "a" gives "&a=", and the value is appended afterwards.
     */
    public static final String paramFormat = "&%s=";
    public static final String paramPairFormat = "&%s=%s";


    /**
     * Created on the first getScreenSize call and shared by all callers, so anyone holding the
     * returned array sees later updates.
     */
    static int[] screenSize;

    /**
     * Copies an asset into the target path, creating the parent folders and the file when they are
     * missing. Errors while opening or copying are logged rather than thrown, and the finally
     * block closes both streams.
     */
    public static void copyAssetToFile(String assessFilePath, String targetFilePath) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {

            inputStream = AppContext.context.getAssets().open(assessFilePath);
            File targetFile = new File(targetFilePath);
            if (!targetFile.exists()) {
                try {
                    // Only a thrown exception leaves the method here. The return still runs the
                    // finally block, so the asset stream already opened gets closed.
                    targetFile.getParentFile().mkdirs();
                } catch (Exception e) {
                    // the folder can't be made: give up quietly
                    return;
                }
            }
            if (!targetFile.exists()) {
                try {
                    targetFile.createNewFile();
                } catch (Exception e) {
                    // the file can't be made: give up quietly
                    return;
                }
            }
            // Opening the stream truncates any existing file, so an existing target is overwritten
            // rather than appended to.
            fileOutputStream = new FileOutputStream(targetFilePath);
            byte buffer[] = new byte[1024];
            int count;
            // read returns -1 at the end of the asset. Each write uses only the count of bytes
            // actually read, so a short last chunk does not write stale bytes left in the buffer.
            while ((count = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, count);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
    }


    /**
     * Removes every colon, asterisk, question mark, angle bracket, pipe, straight double quote and
     * left curly double quote, then trims the result. For example, " a:b?.txt " becomes "ab.txt".
     */
    public static String removeIllegalFileChars(String txt) throws PatternSyntaxException {
        Pattern p = Pattern.compile("[:*?<>|\"“]");
        Matcher m = p.matcher(txt);
        txt = m.replaceAll("");
        return txt.trim();
    }


    /**
     * Cache for getChannelId; once it holds a non-empty value, the meta-data is never read again.
     */
    public static String channelId;


    public static String getChannelId(Context ctx) {
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        String meta = MetaDataReader.getMetaData(ctx, "CHANGDU_DEFAULT_CHL");
        // The meta-data value is trimmed. An empty result falls back to the fixed default, which
        // is cached just like a real value.
        channelId = !TextUtils.isEmpty(meta) ? meta.trim() : "0000000000";
        return channelId;
    }


    /**
     * Finds the name of this process by matching its pid against the running process list. It
     * returns an empty string if the service or the list is unavailable, if no entry matches, or
     * if the loop throws.
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null || mActivityManager.getRunningAppProcesses() == null) {
            return "";
        }
        try {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String urlDecode(String s) {
        try {
            // URLDecoder turns '+' into a space. If it throws, for example on a malformed %
            // sequence, the fallback turns '+' into %20 first, because Uri.decode leaves '+'
            // unchanged.
            return URLDecoder.decode(s);
        } catch (Throwable e) {
            return Uri.decode(s.replace("+", "%20"));
        }
    }


    /**
     * 计算Bitmap缩放比例
     *
     * @param targetWidth  目标宽度
     * @param targetHeight 目标高度
     * @param options      BitmapFactory.Options
     */
    public static int calculateInSampleSize(int targetWidth, int targetHeight, BitmapFactory.Options options) {
        // Expects options from a bounds-only decode, so that outWidth and outHeight are set. The
        // result is 2 when either target is not positive, and 1 when the bitmap already fits.
        // Otherwise the value doubles until both scaled sides fit. For example, 4000x3000 into
        // 1000x1000: a factor of 2 gives 2000x1500, which is too large, and 4 gives 1000x750, so
        // the result is 4.
        int inSampleSize = 2;
        if (targetWidth <= 0 || targetHeight <= 0)
            return inSampleSize;


        int width = options.outWidth;
        int height = options.outHeight;

        if (width <= targetWidth && height <= targetHeight) {
            inSampleSize = 1;
        } else {
            // Integer division is used here, so a side counts as fitting once its scaled value is
            // at most the target.
            while ((width / inSampleSize) > targetWidth || (height / inSampleSize) > targetHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * Lists the names in the assets "font" folder. On IOException it logs the error and returns an
     * empty array.
     */
    public static String[] listFontAssets() {
        String fontFileNames[] = new String[0];
        try {
            fontFileNames = AppContext.context.getAssets().list("font");
        } catch (IOException e) {
            Logger.logException(e);
        }
        return fontFileNames;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's navigation bar dimension by name. It returns 0 when that
        // resource is missing or when hasNavigationBar reports no bar.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resourceId > 0 && hasNavigationBar(context) ?
                resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Writes the display's real pixel size, system bars included, into the shared array. If
     * getRealSize is missing, the array keeps its previous values, which are 0,0 on first use.
     */
    public static int[] getScreenSize(Activity activity) {
        if (screenSize == null) {
            screenSize = new int[2];
        }

        Point outSize = new Point();
        try {
            activity.getWindowManager().getDefaultDisplay().getRealSize(outSize); // getRealSize may be missing on old devices
            screenSize[0] = outSize.x;
            screenSize[1] = outSize.y;
        } catch (NoSuchMethodError e) {
        }

        return screenSize;
    }

    public static int[] getScreenSizeOfView(View view) {
        // Returns the same shared array as getScreenSize, for the activity that ActivityUtils
        // resolves from the view.
        return getScreenSize(ActivityUtils.getActivityFromView(view));
    }

    public static int getStatusBarHeight(Context context) {
        int currentHeight = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        // Returns 0 when the platform has no status_bar_height resource.
        if (resourceId > 0) {
            currentHeight = resources.getDimensionPixelSize(resourceId);
        }
        return currentHeight;
    }

    public static boolean hasFontAssets() {
        try {
            // Returns true only when the font folder lists at least one entry; any throwable
            // counts as false.
            String[] fontList = listFontAssets();
            if (fontList != null && fontList.length > 0) {
                return true;
            }
        } catch (Throwable ex) {

        }

        return false;
    }

    public static boolean hasNavigationBar(Context context) {
        // On API level R and later, a bar is assumed when the real display height differs from the
        // usable height. Before R, a bar is assumed when the device has neither a permanent menu
        // key nor a hardware back key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point originalSize = new Point();
            Point size = new Point();
            defaultDisplay.getSize(originalSize);
            defaultDisplay.getRealSize(size);
            return size.y != originalSize.y;
        } else {
            ViewConfiguration viewConfig = ViewConfiguration.get(context);
            return !viewConfig.hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        }
    }

    /**
     * Returns false when the device matches one of the listed names at the SDK level of that
     * block, and true otherwise. Each block applies to one exact SDK level, so a listed device on
     * any other level still returns true. The matches come in two kinds: equalsIgnoreCase needs
     * the whole string, ignoring case, while contains is a substring test that is case-sensitive.
     */
    public static boolean checkDeviceQuirks() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                && (Build.MODEL.contains("Z981")
                || Build.DEVICE.contains("Z981")
                || Build.MODEL.contains("CPH1613")
                || Build.DEVICE.contains("CPH1613")
                || Build.MODEL.contains("CPH1611")
                || Build.DEVICE.contains("CPH1611")
                || Build.MODEL.contains("ASUS_Z00LD")
                || Build.DEVICE.contains("ASUS_Z00LD")
                || Build.MODEL.contains("ASUS_X007D")
                || Build.DEVICE.contains("ASUS_X007D")
                || Build.MODEL.contains("ASUS_Z00UD")
                || Build.DEVICE.contains("ASUS_Z00UD")
                || Build.MODEL.contains("ASUS_X00ADA")
                || Build.DEVICE.contains("ASUS_X00ADA")
                || Build.MODEL.contains("ASUS_Z011D")
                || Build.DEVICE.contains("ASUS_Z011D")
                || "Lenovo Z90a40".equalsIgnoreCase(Build.MODEL)
                || "Lenovo Z90a40".equalsIgnoreCase(Build.DEVICE)
                || "KIW-L24".equalsIgnoreCase(Build.MODEL)
                || "KIW-L24".equalsIgnoreCase(Build.DEVICE)
                || "HUAWEI KII-L21".equalsIgnoreCase(Build.MODEL)
                || "HUAWEI KII-L21".equalsIgnoreCase(Build.DEVICE)
                || "HUAWEI KII-L23".equalsIgnoreCase(Build.MODEL)
                || "HUAWEI KII-L23".equalsIgnoreCase(Build.DEVICE)
                || "JDN-L01".equalsIgnoreCase(Build.MODEL)
                || "JDN-L01".equalsIgnoreCase(Build.DEVICE)
                || "HUAWEI RIO-L01".equalsIgnoreCase(Build.MODEL)
                || "HUAWEI RIO-L01".equalsIgnoreCase(Build.DEVICE)
                || "LG-H811".equalsIgnoreCase(Build.MODEL)
                || "LG-H811".equalsIgnoreCase(Build.DEVICE)
                || "LG-H815".equalsIgnoreCase(Build.MODEL)
                || "LG-H815".equalsIgnoreCase(Build.DEVICE)
                || "VS990".equalsIgnoreCase(Build.MODEL)
                || "VS990".equalsIgnoreCase(Build.DEVICE)
                || "SM-A9000".equalsIgnoreCase(Build.MODEL)
                || "SM-A9000".equalsIgnoreCase(Build.DEVICE)
                || Build.MODEL.contains("R9s")
                || Build.DEVICE.contains("R9s")
                || "LGE V10".equalsIgnoreCase(Build.MODEL)
                || "LGE V10".equalsIgnoreCase(Build.DEVICE)
                || "E6553".equalsIgnoreCase(Build.MODEL)
                || "E6553".equalsIgnoreCase(Build.DEVICE)
                || "ZenFone Go".equalsIgnoreCase(Build.MODEL)
                || "ZenFone Go".equalsIgnoreCase(Build.DEVICE)
                || "ZB552KL".equalsIgnoreCase(Build.MODEL)
                || "ZB552KL".equalsIgnoreCase(Build.DEVICE)
                || "ZenFone 2 Laser".equalsIgnoreCase(Build.MODEL)
                || "ZenFone 2 Laser".equalsIgnoreCase(Build.DEVICE)
                || "Galaxy A9".equalsIgnoreCase(Build.MODEL)
                || "Galaxy A9".equalsIgnoreCase(Build.DEVICE)
                || "Le X526".equalsIgnoreCase(Build.MODEL)
                || "Le X526".equalsIgnoreCase(Build.DEVICE)
                || "One M9".equalsIgnoreCase(Build.MODEL)
                || "One M9".equalsIgnoreCase(Build.DEVICE)
                || "HTC Butterfly 3".equalsIgnoreCase(Build.MODEL)
                || "HTC Butterfly 3".equalsIgnoreCase(Build.DEVICE)
                || Build.MODEL.contains("Alcatel_6055U")
                || Build.DEVICE.contains("Alcatel_6055U")
                || Build.MODEL.contains("ZE550KL")
                || Build.DEVICE.contains("ZE550KL")
                || Build.MODEL.contains("GX8")
                || Build.DEVICE.contains("GX8")
                || Build.DEVICE.contains("r9s")
                || "osprey_udstv".equalsIgnoreCase(Build.DEVICE)
        )) {
            return false;
        }

        // At this level only Build.DEVICE is tested.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N && (
                Build.DEVICE.equalsIgnoreCase("gts210wifi")
                        || Build.DEVICE.contains("kinzie")
                        || Build.DEVICE.equalsIgnoreCase("j3popltevzw")
                        || Build.DEVICE.equalsIgnoreCase("panell_d")
                        || Build.DEVICE.equalsIgnoreCase("panell_dt")
                        || Build.DEVICE.equalsIgnoreCase("gts210lte")
                        || Build.DEVICE.contains("on5xltechn")
        )) {
            return false;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            if ("Moto Z (2) Play".equalsIgnoreCase(Build.MODEL)
                    || "Moto Z (2) Play".equalsIgnoreCase(Build.DEVICE)
                    || Build.DEVICE.contains("Z2+Play")
                    || Build.MODEL.contains("Moto Z2 Play") || Build.DEVICE.contains("Moto Z2 Play")
                    || Build.DEVICE.equalsIgnoreCase("j2y18lte")
                    || Build.DEVICE.equalsIgnoreCase("albus")
                    || Build.DEVICE.equalsIgnoreCase("sanders_nt")
            ) return false;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (Build.DEVICE.equalsIgnoreCase("ali")
                    || Build.DEVICE.equalsIgnoreCase("albus")
            ) return false;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            if (Build.DEVICE.equalsIgnoreCase("bali")
                    || Build.DEVICE.equalsIgnoreCase("ali")
                    || Build.DEVICE.equalsIgnoreCase("albus")
                    || Build.DEVICE.contains("aljeter")
                    || Build.DEVICE.contains("itel-W6501")
                    || "moto g(6) play".equalsIgnoreCase(Build.MODEL) || "moto g(6) play".equalsIgnoreCase(Build.DEVICE)
                    || "moto g(6)".equalsIgnoreCase(Build.MODEL) || "moto g(6)".equalsIgnoreCase(Build.DEVICE)
                    || Build.MODEL.contains("Moto g6") || Build.DEVICE.contains("Moto g6")
                    || "Moto Z (2) Play".equalsIgnoreCase(Build.MODEL) || "Moto Z (2) Play".equalsIgnoreCase(Build.DEVICE)
                    || "moto e6s".equalsIgnoreCase(Build.MODEL) || "moto e6s".equalsIgnoreCase(Build.DEVICE)
                    || Build.DEVICE.contains("Z2+Play")
                    || Build.DEVICE.contains("Z2 Play")
                    || Build.DEVICE.contains("moto+g6")
                    || Build.DEVICE.contains("moto+g(6)")
                    || Build.DEVICE.contains("HWJAT-M")
                    || Build.DEVICE.contains("pokerp")
                    || Build.DEVICE.contains("HWMRD-M1")
                    || Build.DEVICE.contains("HWAMN-M")
                    || Build.MODEL.contains("Moto Z2 Play") || Build.DEVICE.contains("Moto Z2 Play")
                    || Build.DEVICE.equalsIgnoreCase("itel-W6501")
            ) return false;
        }


        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && Build.DEVICE.contains("potter_n")) return false;


        // Reached on every SDK level where no listed name matched.
        return true;
    }


    public static boolean isActivityFinishing(Activity activity) {
        return UnitUtils.isActivityInvalid(activity);
    }

    /**
     * A context that yields no activity counts as finishing, so callers treat it as unusable.
     */
    public static boolean isContextFinishing(Context context) {
        Activity activity = ActivityUtils.getActivityFromContext(context);
        if (activity == null) {
            return true;
        }
        return isActivityFinishing(activity);
    }

    public static boolean isViewFinishing(View view) {
        return UnitUtils.isViewInvalid(view);
    }

    public static boolean isFragmentFinishing(Fragment fragment) {
        return UnitUtils.isFragmentInvalid(fragment);
    }

    public static boolean isFragmentUnavailable(Fragment fragment) {
        // Another name for isFragmentFinishing, with the same result.
        return isFragmentFinishing(fragment);
    }

    /**
     * The process name equals the package name only in the app's main process. When the name can't
     * be found, it falls back to the activity: the result is true unless the activity class is
     * named BrowserActivity. With no activity either, comparing against the empty name gives
     * false.
     */
    public static boolean isCurrentAppProcess(Context context) {
        if (context == null) return false;//防止Context传参为空的情况
        String pkName = context.getApplicationContext().getPackageName();
        String processName = getCurrentProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            Activity activity = ActivityUtils.getActivityFromContext(context);
            if (activity != null) {
                return !activity.getClass().getSimpleName().equalsIgnoreCase("BrowserActivity");
            }
        }
        return pkName.equals(processName);
    }

    /**
     * 将Map转换成json字符串
     */
    public static String mapToJsonString(Map<String, Object> map) {
        // A null or empty map gives "" rather than "{}". A value that JSONObject rejects, such as
        // a NaN double, is logged and skipped, and the other keys are kept.
        if (map == null || map.isEmpty()) return "";
        JSONObject jsonObject = new JSONObject();
        for (String key : map.keySet()) {
            try {
                jsonObject.put(key, map.get(key));
            } catch (JSONException e) {
                FileLogger.logThrowable(e);
            }
        }
        return jsonObject.toString();
    }

    /**
     * isActivityInvalid, isActivityDestroyed and isInvalidActivity all forward to
     * isActivityFinishing and return the same answer.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isInvalidActivity(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isInvalid(View view) {
        return isViewFinishing(view);
    }

    public static boolean isNetworkAvailable() {
        // Checks through the application context held in AppContext, so no caller context is
        // needed.
        return NetworkChecker.isNetworkAvailable(AppContext.context);
    }

    public static String getDeviceId(Context context) {
        return AndroidUtils.getDeviceId();
    }

    public static final class StringUtils {
        /**
         * Returns true for null or zero-length text, as TextUtils defines it.
         */
        public static boolean isEmpty(CharSequence text) {
            return TextUtils.isEmpty(text);
        }
    }
}
