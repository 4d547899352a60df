package io.bidmachine.utils;

import androidx.annotation.NonNull;

/**
 * Default implementations for {@link ErrorHandlingRunnable}
 */
public final class ErrorHandlerDefaults {

    /**
     * what to do when catch throwable default implementation (does nothing)
     *
     * @param error target error which possibly need to handle
     * @see ErrorHandlingRunnable#run()
     * @see io.bidmachine.utils.SafeRunner#runSafely
     */
    public static void onError(ErrorHandlingRunnable $this, @NonNull Throwable error) throws Throwable {
    }

}
