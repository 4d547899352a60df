// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-android-lib / matrix-trace-canary, not
// served by Maven Central), for the project's partial copy of it
// (src/main/java/com/tencent/matrix): a shared background handler thread, the main-thread handler,
// and new started handler threads.
package com.tencent.matrix.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class MatrixHandlerThread {

    private static HandlerThread defaultThread;
    private static Handler defaultHandler;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private MatrixHandlerThread() {
    }

    public static synchronized Handler getDefaultHandler() {
        if (defaultHandler == null) {
            defaultThread = new HandlerThread("default_matrix_thread");
            defaultThread.start();
            defaultHandler = new Handler(defaultThread.getLooper());
        }
        return defaultHandler;
    }

    public static Handler getDefaultMainHandler() {
        return MAIN_HANDLER;
    }

    /** A new handler thread, already started. */
    public static HandlerThread getNewHandlerThread(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return thread;
    }
}
