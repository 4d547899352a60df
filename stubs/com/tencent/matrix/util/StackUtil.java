// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-android-lib / matrix-trace-canary, not
// served by Maven Central), for the project's partial copy of it
// (src/main/java/com/tencent/matrix): stack traces as text, one frame a line.
package com.tencent.matrix.util;

import android.os.Looper;

public final class StackUtil {

    private StackUtil() {
    }

    public static String getMainThreadJavaStackTrace() {
        return getStack(Looper.getMainLooper().getThread().getStackTrace());
    }

    /** The calling thread's stack. */
    public static String getStack() {
        return getStack(Thread.currentThread().getStackTrace());
    }

    public static String getStack(StackTraceElement[] trace) {
        return getStack(trace, "", -1);
    }

    /** Each frame prefixed with preFixStr; at most limit frames (all when limit is negative). */
    public static String getStack(StackTraceElement[] trace, String preFixStr, int limit) {
        if (trace == null || trace.length == 0) {
            return "";
        }
        int count = limit < 0 ? trace.length : Math.min(limit, trace.length);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(preFixStr == null ? "" : preFixStr).append("at ").append(trace[i]).append('\n');
        }
        return sb.toString();
    }
}
