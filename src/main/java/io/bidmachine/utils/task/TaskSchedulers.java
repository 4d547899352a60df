/*
 * Turns a millisecond delay into a schedule call with TimeUnit.MILLISECONDS on any TaskScheduler,
 * as ScheduledTaskExecutor.scheduleMillis does.
 */
package io.bidmachine.utils.task;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public final class TaskSchedulers {

    public static void scheduleMillis(TaskScheduler taskScheduler, @NonNull CancellableTask task, long timeMs) {
        taskScheduler.schedule(task, timeMs, TimeUnit.MILLISECONDS);
    }

}
