package com.tormelin.resource.dynamic.auto_size;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Static helpers for AutoSizeListener.
 */
public final class AutoSizeCallbacks {
    /**
     * Reports the error to the listener without extra information.
     */
    public static void reportError(AutoSizeListener listener, final Throwable throwable) {
        // listener must not be null; it is dereferenced without a check.
        listener.onErrorDetailed(throwable, null);
    }

    /**
     * Does nothing; the listener is not called.
     */
    public static void notifyViewScaled(AutoSizeListener listener, @NonNull final View view) {
        // Nothing to do by default.
    }
}
