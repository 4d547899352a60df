/*
 * Captures a fullscreen ad and an ErrorMessage so that FullscreenAd.showError is invoked with them
 * from a single ExecutableTask.
 */
package io.bidmachine.rendering.ad.fullscreen;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.SafeRunner;

import ad.params.ErrorMessage;

public final class FullscreenTaskD implements ExecutableTask {

    public final FullscreenAd target;
    public final ErrorMessage argument;

    public FullscreenTaskD(FullscreenAd target, ErrorMessage argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        FullscreenAd.showError(target, argument);
    }

    @Override
    public void run() {
        // Execution goes through SafeRunner with the task itself, and onError passes any throwable
        // plus this task to ExceptionReporter.
        SafeRunner.run(this);
    }

}
