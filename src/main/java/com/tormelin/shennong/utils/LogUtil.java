package com.tormelin.shennong.utils;

import android.util.Log;

/**
 * Log output of the monitoring module; info lines are written only in debug mode.
 */
public final class LogUtil {
    private static final String TAG = "Shennong";
    private static volatile boolean isDebug = false;

    private LogUtil() {
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, "" + t, t);
    }
}
