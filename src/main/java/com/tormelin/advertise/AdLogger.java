/*
 * Funnels every call into one private log method, which wraps the arguments in a LogRecord and
 * passes it to the current LogListener. debug, info and error build the same record.
 * errorWithThrowable adds the throwable, the toast methods use the default tag, and only
 * showDialog sets the dialog flag and title.
 */
package com.tormelin.advertise;

import android.content.Context;

/**
 * Hands the ad layer's diagnostic lines to the log listener; without a listener they are dropped.
 */
public final class AdLogger {
    private static final String DEFAULT_TAG = "ADVERTISE_LOG";
    private static volatile LogListener listener;

    private AdLogger() {
    }

    public static void setListener(LogListener logListener) {
        listener = logListener;
    }

    public static LogListener getListener() {
        return listener;
    }

    private static void log(String tag, String message, Throwable throwable, boolean showDialog, String dialogTitle) {
        // The volatile field is read once, so a listener cleared by another thread between the
        // check and the call cannot lead to a call on null.
        LogListener current = listener;
        if (current != null) {
            current.onLog(new LogRecord(tag, message, throwable, showDialog, dialogTitle));
        }
    }

    public static void debug(String tag, String message) {
        log(tag, message, null, false, null);
    }

    public static void info(String tag, String message) {
        log(tag, message, null, false, null);
    }

    public static void error(String tag, String message) {
        log(tag, message, null, false, null);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        log(tag, message, throwable, false, null);
    }

    public static void showInfoToast(String message) {
        log(DEFAULT_TAG, message, null, false, null);
    }

    public static void showWarningToast(String message) {
        log(DEFAULT_TAG, message, null, false, null);
    }

    /**
     * The context is not used; only the title and message travel in the record.
     */
    public static void showDialog(Context context, String title, String message) {
        log(DEFAULT_TAG, message, null, true, title);
    }
}
