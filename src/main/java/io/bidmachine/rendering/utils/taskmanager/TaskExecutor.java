/*
 * Contract for submitting, delaying and canceling Runnables; postDelayed and schedule both take a
 * delay.
 */
package io.bidmachine.rendering.utils.taskmanager;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public interface TaskExecutor {

    void postDelayed(@NonNull Runnable runnable, long timeout);

    void cancel(@NonNull Runnable runnable);

    void execute(@NonNull Runnable runnable);

    void schedule(@NonNull Runnable runnable, long delay, @NonNull TimeUnit unit);

}
