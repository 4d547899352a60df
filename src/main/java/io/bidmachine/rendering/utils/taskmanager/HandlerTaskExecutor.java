/*
 * Executor backed by an Android Handler supplied by subclasses. execute runs inline on the
 * handler's thread or posts to it, schedule posts with a delay, and cancel both flags the task and
 * removes queued copies.
 */
package io.bidmachine.rendering.utils.taskmanager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public abstract class HandlerTaskExecutor extends AbstractTaskExecutor {

    @NonNull
    protected abstract Handler getHandler();

    protected boolean isOnHandlerThread() {
        // Compares loopers to tell whether the current thread is the handler's thread.
        return Looper.myLooper() == getHandler().getLooper();
    }

    @Override
    public void cancel(@NonNull Runnable runnable) {
        super.cancel(runnable);
        getHandler().removeCallbacks(runnable);
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        super.execute(runnable);
        if (isOnHandlerThread()) {
            // Runs synchronously before execute returns, not after the current message.
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    @Override
    public void schedule(@NonNull Runnable runnable, long delay, @NonNull TimeUnit unit) {
        super.schedule(runnable, delay, unit);
        // Converts the delay to milliseconds, e.g. 2 seconds becomes 2000.
        getHandler().postDelayed(runnable, unit.toMillis(delay));
    }

}
