package io.bidmachine.rendering.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the wrapped task only once run() has been called the given number of times.
 */
public class CountDownRunnable implements Runnable {

    @NonNull
    private final Runnable task;
    @NonNull
    private final AtomicInteger pendingCount;

    /**
     * A count of zero or less runs the task on the first call; the task runs again on every later
     * call, since the counter keeps falling.
     */
    public CountDownRunnable(int count, @NonNull Runnable task) {
        this.task = task;
        this.pendingCount = new AtomicInteger(count);
    }

    @Override
    public void run() {
        // With count 3, the first two calls return here and the third runs the task.
        if (pendingCount.decrementAndGet() > 0) {
            return;
        }
        task.run();
    }

}
