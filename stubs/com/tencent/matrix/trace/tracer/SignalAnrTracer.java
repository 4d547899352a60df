// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-trace-canary, not served by Maven
// Central), for the project's partial copy of it (src/main/java/com/tencent/matrix): the ANR signal
// tracer needs the library's native code, which does not exist on the host, so loading it fails
// (isSoLoad stays false) and no SIGQUIT handler is installed; the activities last set are kept for
// its reports.
package com.tencent.matrix.trace.tracer;

import android.os.Build;
import android.os.SystemClock;

public final class SignalAnrTracer {

    private static volatile boolean soLoaded;
    private static volatile long soLoadTime;
    private static volatile String activitys;

    private SignalAnrTracer() {
    }

    /** Tries to load the native tracer; records how long the attempt took. */
    public static void loadSo() {
        long start = SystemClock.uptimeMillis();
        try {
            System.loadLibrary("trace-canary");
            soLoaded = true;
        } catch (Throwable t) {
            soLoaded = false;
        }
        soLoadTime = SystemClock.uptimeMillis() - start;
    }

    public static boolean isSoLoad() {
        return soLoaded;
    }

    public static long getSoLoadTime() {
        return soLoadTime;
    }

    /** Installs the SIGQUIT handler when the native tracer is loaded (never on the host). */
    public static void handlerSigQuit() {
    }

    public static boolean isEmulator() {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
    }

    public static void setActivitys(String value) {
        activitys = value;
    }}
