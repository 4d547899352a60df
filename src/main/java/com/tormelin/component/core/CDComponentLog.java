/*
 * Provides a static logging facade in which the enabled flag gates every d, e and i overload. The
 * d and i overloads both end in info, which writes through Log.i, and the e overloads route to
 * error. Overloads without a tag use TAG.
 */
package com.tormelin.component.core;

import android.util.Log;

public class CDComponentLog {

    /**
     * TAG is public and mutable, so changing it affects every later tagless call.
     */
    public static String TAG = "CDComponent";

    /**
     * enabled defaults to false, so nothing is logged until a caller sets it.
     */
    public static boolean enabled;

    public static void error(String tag, String msg, Throwable tr) {
    }

    /**
     * info does not check enabled itself; only the d and i overloads do, so a direct call always
     * reaches Log.i. Any exception thrown by Log.i is handed to printStackTrace.
     */
    public static void info(String tag, String msg, Throwable tr) {
        try {
            Log.i(tag, msg, tr);
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * This prints only when logging is enabled and the exception is non-null.
     */
    public static void printStackTrace(Exception e) {
        if (!enabled)
            return;

        if (e == null)
            return;

        e.printStackTrace();
    }

    /**
     * The d overloads write at info level, exactly like the matching i overloads.
     */
    public static void d(String msg) {
        if (enabled)
            info(TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        if (enabled)
            info(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (enabled)
            info(tag, msg, tr);
    }

    public static void d(String msg, Throwable tr) {
        if (enabled)
            info(TAG, msg, tr);
    }

    public static void e(String msg) {
        if (enabled)
            error(TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        if (enabled)
            error(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled)
            error(tag, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        if (enabled)
            error(msg, "", tr);
    }

    public static void e(Throwable tr) {
        if (enabled)
            error(TAG, "", tr);
    }

    public static void i(String msg) {
        if (enabled)
            info(TAG, msg, null);
    }

    public static void i(String tag, String msg) {
        if (enabled)
            info(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (enabled)
            info(tag, msg, tr);
    }

    public static void i(String msg, Throwable tr) {
        if (enabled)
            info(msg, "", tr);
    }

    public static void i(Throwable tr) {
        if (enabled)
            info(TAG, "", tr);
    }
}
