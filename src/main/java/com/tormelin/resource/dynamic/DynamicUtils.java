/*
 * Main-thread check against the main Looper cached at class load, plus a DEBUG flag and an
 * error-reporting hook.
 */
package com.tormelin.resource.dynamic;

import android.os.Looper;

public class DynamicUtils {

    public static final boolean DEBUG = false;

    private static final Looper MAIN_LOOPER = Looper.getMainLooper();

    public static boolean isMainThread() {
        return MAIN_LOOPER.isCurrentThread();
    }

    public static void logError(Throwable t) {
    }
}
