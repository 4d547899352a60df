/*
 * Carries a fullscreen ad and an ErrorMessage into FullscreenAd.fail as an ExecutableTask; it has
 * the same shape as the showError task but calls fail instead.
 */
package io.bidmachine.rendering.ad.fullscreen;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.SafeRunner;

import ad.params.ErrorMessage;

public final class FullscreenTaskL implements ExecutableTask {

    public final FullscreenAd target;
    public final ErrorMessage argument;

    /**
     * Neither argument is checked, and both go to fail exactly as supplied.
     */
    public FullscreenTaskL(FullscreenAd target, ErrorMessage argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        FullscreenAd.fail(target, argument);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }

}
