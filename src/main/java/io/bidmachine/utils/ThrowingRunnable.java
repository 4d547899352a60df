package io.bidmachine.utils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

/**
 * Lightweight analog of {@link Runnable} which have error processing callback
 */
public interface ThrowingRunnable extends Runnable {

    /**
     * what to do when catch throwable
     *
     * @param error target error which possibly need to handle
     * @see #run()
     * @see io.bidmachine.utils.SafeRunner#runSafely
     */
    void onError(@NonNull Throwable error) throws Throwable;

    /**
     * what to do before catch throwable
     *
     * @see #run()
     * @see io.bidmachine.utils.SafeRunner#runSafely
     */
    void onRun() throws Throwable;

    /**
     * runSafely calls onRun and onError directly, not this method, so run carries no error
     * handling of its own.
     */
    @Override
    @CallSuper
    void run();

}
