/*
 * Binds an AdCallback to a fullscreen ad through FullscreenAd.setCallback, packaged as an
 * ExecutableTask that holds both the ad and the callback.
 */
package io.bidmachine.rendering.ad.fullscreen;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.SafeRunner;

import params.AdCallback;

public final class FullscreenTaskJ implements ExecutableTask {

    public final FullscreenAd target;
    public final AdCallback callback;

    /**
     * The callback is stored as given and passed unchanged to setCallback; no null check is made
     * here.
     */
    public FullscreenTaskJ(FullscreenAd target, AdCallback callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        FullscreenAd.setCallback(target, callback);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }

}
