/*
 * Helper that turns a millisecond delay into a schedule call on the given executor.
 */
package io.bidmachine.rendering.utils.taskmanager;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public final class TaskExecutors {

    public static void scheduleDelayed(TaskExecutor exe, @NonNull Runnable runnable, long delay) {
        exe.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
}
