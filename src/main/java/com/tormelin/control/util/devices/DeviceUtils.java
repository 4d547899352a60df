/*
 * Static helpers that gather device facts: build identifiers, OS and SDK versions, ANDROID_ID,
 * battery percentage, screen size in natural orientation, time-zone offset and shell command
 * output. Most failures are swallowed and turned into fallbacks such as "UNKNOWN", "", null or
 * zeros rather than thrown. Vendor values are read through reflection, and a missing class or
 * method just yields the fallback. getPlatformVersion chains isHarmonyOs and getSystemProperty.
 */
package com.tormelin.control.util.devices;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {
    /**
     * Fixed ANDROID_ID values that isValidAndroidId rejects; they are stored in lower case to
     * match the lower-casing done before lookup.
     */
    private static final List<String> invalidAndroidIds = new ArrayList<String>() {{
        add("9774d56d682e549c");
        add("0123456789abcdef");
        add("0000000000000000");
    }};

    /**
     * 执行bin文件，命令
     */
    public static String executeCommand(String command) {
        Process process = null;
        BufferedReader streamReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            // Runs the command directly rather than through a shell, and only its standard output
            // is read.
            process = Runtime.getRuntime().exec(command);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            streamReader = new BufferedReader(inputStreamReader);
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = streamReader.readLine()) != null) {
                // Line breaks are dropped, so output "a" then "b" becomes "ab".
                buffer.append(line);
            }
            // The finally block still runs before this value is returned; any Throwable instead
            // leads to null.
            return buffer.toString();
        } catch (Throwable e) {
        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (Throwable e) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        try {
            String androidId = "";
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
            // The result is the ANDROID_ID, or "" when it is null, empty, listed in
            // invalidAndroidIds, or reading it throws.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                if (!isValidAndroidId(androidId)) {
                    return "";
                }
            } catch (Exception e) {
            }
            return androidId;
        } catch (Exception e) {
        }
        return "";
    }

    public static int getBatteryLevel(Context context) {
        // A null receiver returns the last sticky battery broadcast without registering anything.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level over scale, as a rounded percentage: level 37 and scale 50 give 74.
        float batteryPct = ((float) level / scale) * 100;
        return Math.round(batteryPct);
    }

    public static String getBrandName() {
        try {
            // Upper-cased with the root locale so vendor names compare consistently.
            return Build.BRAND == null ? "UNKNOWN" : Build.BRAND.trim().toUpperCase(Locale.ROOT);
        } catch (Exception e) {
        }
        return "UNKNOWN";
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getDeviceName() {
        // Null or empty gives "UNKNOWN"; otherwise the value is trimmed, but unlike brand and
        // manufacturer its case is kept.
        return TextUtils.isEmpty(Build.DEVICE) ? "UNKNOWN" : Build.DEVICE.trim();
    }

    private static int getDisplayHeight(int rotation, int width, int height) {
        return rotation == 0 || rotation == 2 ? height : width;
    }

    private static int getDisplayWidth(int rotation, int width, int height) {
        return rotation == 0 || rotation == 2 ? width : height;
    }

    public static String getManufacturerName() {
        try {
            // Follows the same rules as getBrandName: trimmed, upper-cased with the root locale,
            // and "UNKNOWN" when null or on exception.
            return Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER.trim().toUpperCase(Locale.ROOT);
        } catch (Exception e) {
        }
        return "UNKNOWN";
    }

    public static String getModelName() {
        return TextUtils.isEmpty(Build.MODEL) ? "UNKNOWN" : Build.MODEL.trim();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE;
    }

    public static String getPlatformVersion() {
        String result = null;
        // Null unless isHarmonyOs is true; then the property value, or "" when it is unset or the
        // lookup fails.
        if (isHarmonyOs()) {
            result = getSystemProperty("hw_sc.build.platform.version", "");
            if (!TextUtils.isEmpty(result)) {
            }
        }
        return result;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int[] getScreenSize(Context context) {
        int[] screen = new int[2];
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = display.getRotation();
            Point point = new Point();
            display.getRealSize(point);
            int w = point.x;
            int h = point.y;
            // Rotation 1 or 3 swaps the sides, so a 2400x1080 real size at rotation 1 becomes
            // width 1080 and height 2400, while rotation 0 or 2 keeps them.
            screen[0] = getDisplayWidth(rotation, w, h);
            screen[1] = getDisplayHeight(rotation, w, h);
        } catch (Exception e) {
            // After any exception, DisplayMetrics is used without rotation handling; if resources
            // are null the array stays {0, 0}.
            if (context.getResources() != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                screen[0] = dm.widthPixels;
                screen[1] = dm.heightPixels;
            }
        }
        return screen;
    }

    private static String getSystemProperty(String propName, String defaultValue) {
        String value = null;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            // SystemProperties.get(String) is static, so the class object passed to invoke as its
            // target is ignored.
            Method method = spClz.getDeclaredMethod("get", new Class[]{String.class});
            value = (String) method.invoke(spClz, new Object[]{propName});
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Throwable th) {
        }
        return defaultValue;
    }

    public static String getTimeZoneOffset() {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // The offset from UTC in milliseconds for the default time zone at this instant, daylight
        // saving included; UTC+8 gives "28800000".
        return String.valueOf(gregorianCalendar.getTimeZone().getOffset(System.currentTimeMillis()));
    }

    private static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // True only when the reported OS brand equals "harmony" ignoring case; a null brand, a
            // missing class or method, or any thrown error gives false.
            return osBrand == null ? false : "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isValidAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return false;
        } else {
            // Lower-cases with the default locale before lookup, so "0123456789ABCDEF" is rejected
            // like its lower-case form; null or empty is invalid too.
            return !invalidAndroidIds.contains(androidId.toLowerCase(Locale.getDefault())) ? true : false;
        }
    }
}
