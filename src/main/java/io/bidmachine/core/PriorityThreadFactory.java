/*
 * Creates threads that all share one fixed priority, and sends any exception that escapes a
 * thread's Runnable to BidMachineLog.logException.
 */
package io.bidmachine.core;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

final class PriorityThreadFactory implements ThreadFactory {

    private final int priority;

    PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread thread = new Thread(r);
        // Thread.setPriority throws IllegalArgumentException for values outside MIN_PRIORITY to
        // MAX_PRIORITY, so a bad priority fails here.
        thread.setPriority(priority);
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                BidMachineLog.logException(e);
            }
        });
        return thread;
    }
}
