/*
 * TaskScheduler backed by a ScheduledThreadPoolExecutor of 2 to 4 threads. schedule clears the
 * task's cancel flag, wraps the task in FutureCleanupRunnable and records its future in a
 * concurrent map keyed by task. The wrapper removes that entry when it starts, and cancel sets the
 * flag and cancels any future still recorded. Every exception is swallowed.
 */
package io.bidmachine.utils.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public  class ScheduledTaskExecutor implements TaskScheduler {

    private static final int processorCount = Runtime.getRuntime().availableProcessors();
    /**
     * For 8 processors, min(7, 4) gives 4; for 2 processors, min(1, 4) gives 1, which max raises
     * to 2.
     */
    private static final int poolSize  = Math.max(2, Math.min(processorCount - 1, 4));

    @NonNull
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(poolSize);

    @NonNull
    private final Map<Runnable, Future<?>> scheduledFutures = new ConcurrentHashMap<>();


    @Nullable
    private Future<?> removeFuture(@NonNull Runnable task) {
        try {
            return scheduledFutures.remove(task);
        } catch (Throwable error) {
        }
        return null;
    }

    @Override
    public void scheduleMillis(CancellableTask task, long timeMs) {
        TaskSchedulers.scheduleMillis(this,task,timeMs);
    }

    @Override
    public void cancel(@NonNull CancellableTask task) {
        try {
            // Setting the flag first makes CancellableTask.run return early even when the future
            // has already started or is no longer in the map. cancel(false) does not interrupt a
            // running task.
            task.setCancelled(true);
            Future<?> future = removeFuture(task);
            if (future != null) {
                future.cancel(false);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void schedule(@NonNull CancellableTask task, long millisTime, @NonNull TimeUnit timeUnit) {
        try {
            // Clearing the flag lets a task cancelled earlier be scheduled again.
            task.setCancelled(false);
            FutureCleanupRunnable runnable = new FutureCleanupRunnable(task);
            ScheduledFuture<?> future = executor.schedule(runnable, millisTime, timeUnit);
            scheduledFutures.put(task, future);
            // With a very short delay, the wrapper may have run removeFuture before put added the
            // entry. This two-argument remove drops that stale entry, and only if it still maps to
            // this future.
            if (runnable.started) {
                scheduledFutures.remove(task, future);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Try call execute method of {@link ScheduledThreadPoolExecutor}
     *
     * @param command target task to run safe
     * @see ScheduledThreadPoolExecutor#execute(Runnable)
     */
    @Override
    public  void execute(@NonNull Runnable command) {
        try {
            // Commands run this way are not tracked in the map, so cancel cannot stop them.
            executor.execute(command);
        } catch (Throwable ignore) {
        }
    }

    @NonNull
    @VisibleForTesting
    Map<Runnable, Future<?>> getScheduledFutures() {
        return scheduledFutures;
    }

    private class FutureCleanupRunnable implements Runnable {

        @NonNull
        private final Runnable delegate;

        /**
         * Volatile so the scheduling thread sees a value set by a pool thread.
         */
        volatile boolean started;

        public FutureCleanupRunnable(@NonNull Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // started is set before the entry is removed, so schedule's check after put knows
            // whether the wrapper's removal may have happened too early.
            started = true;
            removeFuture(delegate);
            delegate.run();
        }

    }

}
