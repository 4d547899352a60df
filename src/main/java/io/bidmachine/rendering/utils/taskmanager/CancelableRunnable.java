/*
 * Runnable with an atomic canceled flag; run calls doWork only while the flag is unset.
 */
package io.bidmachine.rendering.utils.taskmanager;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.utils.Cancelable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CancelableRunnable implements Runnable, Cancelable {

    @NonNull
    private final AtomicBoolean canceled = new AtomicBoolean(false);

    @Override
    public void setCanceled(boolean value) {
        canceled.set(value);
    }

    @Override
    public boolean isCanceled() {
        return canceled.get();
    }

    @Override
    public final void run() {
        // Checked only at start, so canceling after doWork begins does not stop it.
        if (isCanceled()) {
            return;
        }
        doWork();
    }

    public abstract void doWork();

}
