package io.bidmachine.utils;

import androidx.annotation.NonNull;

/**
 * {@link ThrowingRunnable} whose error callback has a default implementation
 *
 * @see ErrorHandlerDefaults
 */
public interface ErrorHandlingRunnable extends ThrowingRunnable {

    /**
     * what to do when catch throwable custom implementation
     *
     * @param error target error which possibly need to handle
     * @see #run()
     * @see io.bidmachine.utils.SafeRunner#runSafely
     */
    @Override
    void onError(@NonNull Throwable error) throws Throwable;

}
