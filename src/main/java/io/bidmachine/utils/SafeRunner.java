package io.bidmachine.utils;

import androidx.annotation.CallSuper;

/**
 * Utility to run ThrowingRunnable safe (without exception raises)
 */
public final class SafeRunner {

    /**
     * Run runnable safe
     *
     * @param runnable target runnable to run
     */
    @CallSuper
    public static void runSafely(ThrowingRunnable runnable) {
        // Any Throwable from onRun, including Errors, goes to onError; nothing propagates to the
        // caller.
        try {
            runnable.onRun();
        } catch (Throwable error) {
            // Failures thrown by onError itself are swallowed so runSafely never throws.
            try {
                runnable.onError(error);
            } catch (Throwable ignore) {
            }
        }
    }

}
