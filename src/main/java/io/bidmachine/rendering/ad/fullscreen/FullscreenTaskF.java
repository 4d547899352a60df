/*
 * Turns FullscreenAd.load on a single ad into an ExecutableTask whose onRun performs the load and
 * whose onError reports to ExceptionReporter.
 */
package io.bidmachine.rendering.ad.fullscreen;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.SafeRunner;

public final class FullscreenTaskF implements ExecutableTask {

    public final FullscreenAd target;

    public FullscreenTaskF(FullscreenAd target) {
        this.target = target;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        FullscreenAd.load(target);
    }

    @Override
    public void run() {
        // Delegates to SafeRunner with this task instead of calling onRun inline.
        SafeRunner.run(this);
    }

}
