/*
 * Base executor that keeps a Cancelable runnable's flag in step with submissions. execute and
 * schedule clear the flag, and cancel sets it, so subclasses must call super as @CallSuper
 * requires. postDelayed routes through TaskExecutors into schedule in milliseconds, so subclasses
 * implement only schedule.
 */
package io.bidmachine.rendering.utils.taskmanager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import io.bidmachine.rendering.utils.Cancelable;

import java.util.concurrent.TimeUnit;

public abstract class AbstractTaskExecutor implements TaskExecutor {

    /**
     * Swallows anything setCanceled throws, so submission and cancel never fail because of it.
     */
    private void notifyCancelable(@NonNull Runnable runnable, boolean toCancel) {
        try {
            if (runnable instanceof Cancelable) {
                ((Cancelable) runnable).setCanceled(toCancel);
            }
        } catch (Throwable ignored) {
            // no ops
        }
    }

    @Override
    public void postDelayed(Runnable runnable, long timeout) {
        TaskExecutors.scheduleDelayed(this, runnable, timeout);
    }

    @Override
    @CallSuper
    public void cancel(@NonNull Runnable runnable) {
        // Setting the flag stops a copy that was already dequeued but not yet started.
        notifyCancelable(runnable, true);
    }

    @Override
    @CallSuper
    public void execute(@NonNull Runnable runnable) {
        // Clearing the flag lets a previously canceled runnable run again when resubmitted.
        notifyCancelable(runnable, false);
    }

    @Override
    @CallSuper
    public void schedule(@NonNull Runnable runnable, long delay, @NonNull TimeUnit unit) {
        notifyCancelable(runnable, false);
    }

}
