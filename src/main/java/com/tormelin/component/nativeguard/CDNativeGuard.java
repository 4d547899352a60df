package com.tormelin.component.nativeguard;

import android.content.Context;
import android.util.Log;

/**
 * Native crash guard: a native library ("cdnativeguard") installs handlers for the given signals
 * and calls back {@link #onNativeSignal(int)}, which hands the signal to the listener.
 *
 * When the library is not packaged (this build ships none), init keeps the listener but installs
 * nothing, so native crashes go to the system's default handling.
 */
public final class CDNativeGuard {

    private static final String TAG = "CDNativeGuard";
    private static final String LIBRARY = "cdnativeguard";

    private static Context appContext;
    private static OnNativeGuardListener listener;
    private static int[] guardedSignals = new int[0];
    private static boolean nativeInstalled;

    private CDNativeGuard() {
    }

    public static synchronized void init(int[] signals, Context context, OnNativeGuardListener onNativeGuardListener) {
        appContext = context == null ? null : context.getApplicationContext();
        listener = onNativeGuardListener;
        guardedSignals = signals == null ? new int[0] : signals.clone();
        if (nativeInstalled) {
            return;
        }
        try {
            System.loadLibrary(LIBRARY);
            nativeInstall(guardedSignals);
            nativeInstalled = true;
        } catch (Throwable e) {
            Log.w(TAG, "native guard not available: " + e);
        }
    }

    public static boolean isInstalled() {
        return nativeInstalled;
    }

    public static int[] getGuardedSignals() {
        return guardedSignals.clone();
    }

    /** Called from the native handler with the received signal number. */
    static void onNativeSignal(int signal) {
        OnNativeGuardListener l = listener;
        if (l != null) {
            l.onReceiveNativeCrash(appContext, signal);
        }
    }

    private static native void nativeInstall(int[] signals);
}
