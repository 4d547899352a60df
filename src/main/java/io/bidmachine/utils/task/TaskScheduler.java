/*
 * Contract for running CancellableTasks after a delay, cancelling them, and executing plain
 * Runnables right away; scheduleMillis is the millisecond form of schedule.
 */
package io.bidmachine.utils.task;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public interface TaskScheduler {

    void scheduleMillis(@NonNull CancellableTask task, long timeMs);

    void cancel(@NonNull CancellableTask task);

    void schedule(@NonNull CancellableTask task, long timeDuration, @NonNull TimeUnit timeUnit);

    public void execute(@NonNull Runnable command);

}
