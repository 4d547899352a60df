// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-android-lib / matrix-trace-canary, not
// served by Maven Central), for the project's partial copy of it
// (src/main/java/com/tencent/matrix): logging through android.util.Log; debug lines only while
// debug is on. A message with arguments is a String.format pattern.
package com.tencent.matrix.util;

import android.util.Log;

public final class MatrixLog {

    private static volatile boolean debug;

    private MatrixLog() {
    }

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg, Object... args) {
        if (debug) {
            Log.d(tag, format(msg, args));
        }
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
