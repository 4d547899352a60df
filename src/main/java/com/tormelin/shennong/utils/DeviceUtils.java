/*
 * Static getters for device facts, read from Build constants, the default time zone, secure
 * settings, system services and the sticky battery broadcast. Each returns text or a number ready
 * for a report. Only getAndroidID catches failures; the other methods that take a context throw
 * when it is null.
 */
package com.tormelin.shennong.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.text.format.Formatter;

import java.util.TimeZone;

/**
 * Device facts for the report's system info.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static int getSDKINT() {
        return Build.VERSION.SDK_INT;
    }

    public static String getCPUABI() {
        String[] abis = Build.SUPPORTED_ABIS;
        // First entry of the supported ABI list, the most preferred one, or "" when the list is
        // empty.
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    /**
     * Offset from UTC in hours, e.g. "8" or "-5.5".
     */
    public static String getUtcoffset() {
        // The offset includes daylight saving at the current instant, e.g. -19800000 ms gives -5.5
        // hours, which is not whole and prints as "-5.5", while 28800000 ms gives 8.0 and prints
        // as "8".
        int offsetMs = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        float hours = offsetMs / 3600000f;
        return hours == (int) hours ? String.valueOf((int) hours) : String.valueOf(hours);
    }

    public static String getAndroidID(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable t) {
            LogUtil.e(t);
        }
        return "";
    }

    /**
     * Total memory of the device, formatted for display.
     */
    public static String getFormatMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        // Without the manager, totalMem stays 0 and the result is the formatted zero size.
        return Formatter.formatFileSize(context, info.totalMem);
    }

    /**
     * Screen width and height in pixels.
     */
    public static int[] getDeviceSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getBatteryPercentage(Context context) {
        // A null receiver only reads the sticky battery intent and registers nothing; null means
        // there is no such intent.
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer division truncates, e.g. level 3 of scale 4 gives 75 and level 199 of scale 1000
        // gives 19.
        return level * 100 / scale;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
