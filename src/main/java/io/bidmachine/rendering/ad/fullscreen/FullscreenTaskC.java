/*
 * Holds a fullscreen ad and its PrivacySheetParams and, when onRun executes, passes both to
 * FullscreenAd.showPrivacySheet so the sheet is shown for that ad with those parameters.
 */
package io.bidmachine.rendering.ad.fullscreen;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.util.SafeRunner;

public final class FullscreenTaskC implements ExecutableTask {

    public final FullscreenAd target;
    public final PrivacySheetParams params;

    /**
     * Both arguments are stored as given, with no null checks, and the params reach
     * showPrivacySheet unchanged.
     */
    public FullscreenTaskC(FullscreenAd target, PrivacySheetParams params) {
        this.target = target;
        this.params = params;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        FullscreenAd.showPrivacySheet(target, params);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }

}
