/*
 * Hands the given throwable to a static method in the ad library's core package, so callers must
 * handle Throwable.
 */
package app.ads.callback;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

public final class ErrorReporter {
    @CallSuper
    public static void reportError(ThrowableCallback callback, @NonNull Throwable error) throws Throwable {
        io.bidmachine.core.b_2.o(error);
    }
}
