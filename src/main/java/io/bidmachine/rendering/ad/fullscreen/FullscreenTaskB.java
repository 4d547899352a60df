/*
 * Wraps the static FullscreenAd.dispose call for a single ad in an ExecutableTask, keeping the ad
 * in a final field set once by the constructor.
 */
package io.bidmachine.rendering.ad.fullscreen;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.SafeRunner;

public final class FullscreenTaskB implements ExecutableTask {

    public final FullscreenAd target;

    public FullscreenTaskB(FullscreenAd target) {
        this.target = target;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        FullscreenAd.dispose(target);
    }

    @Override
    public void run() {
        // Rather than calling onRun itself, run hands this task to SafeRunner, and onError reports
        // any throwable with the task attached.
        SafeRunner.run(this);
    }

}
