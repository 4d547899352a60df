/*
 * Writes info and error lines to the Android log under the caller's tag.
 */
package com.cd.hacker.util;

import android.util.Log;

/**
 * Log output of the start-up hacks.
 */
public final class LogUtil2 {
    private LogUtil2() {
    }

    public static void logInfo(String tag, String msg) {
        // Joining with an empty string turns a null msg into the text "null".
        Log.i(tag, "" + msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
