package io.bidmachine.utils.task;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Task that can be cancelled by manager.
 * Any {@link TaskScheduler} can manage this type of task (execute or cancel).
 *
 * @see TaskScheduler
 */
public abstract class CancellableTask implements Runnable {

    @NonNull
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Manager determines here that it should process or not this task
     */
    public boolean isCancelled() {
        // The flag is atomic, so it can be read and set from different threads.
        return cancelled.get();
    }

    /**
     * Manager set the cancel flag for this task.
     */
    public void setCancelled(boolean value) {
        cancelled.set(value);
    }

    /**
     * When the manager runs this task.
     * Should:
     * - run only if it is not cancelled
     * - process data
     */
    @Override
    public void run() {
        // The flag is checked once at start; cancelling during doWork does not stop it.
        if (isCancelled()) {
            return;
        }
        doWork();
    }

    /**
     * Here the task is processing data
     */
    public abstract void doWork();
}
