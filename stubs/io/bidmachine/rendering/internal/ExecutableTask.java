// Stand-in for the BidMachine SDK (io.bidmachine:ads, not served by Maven Central), for the
// project's partial copy of it (src/main/java/io/bidmachine): a renderer task that is also a
// Runnable; run() runs onRun and hands any error to onError, which by default reports it.
package io.bidmachine.rendering.internal;

import io.bidmachine.util.Task;

public interface ExecutableTask extends Task, Runnable {

    @Override
    default void onError(Throwable e) {
        ExceptionReporter.report(this, e);
    }

    @Override
    default void run() {
        try {
            onRun();
        } catch (Throwable t) {
            try {
                onError(t);
            } catch (Throwable ignored) {
                // onError must not break the caller
            }
        }
    }
}
