/*
 * Attaches an HTML ad view to a ViewGroup through HtmlAdView.attach, packaged as an ExecutableTask
 * that holds both the view and the container.
 */
package io.bidmachine.rendering.internal.adform.html;

import android.view.ViewGroup;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.SafeRunner;

public final class HtmlTaskE implements ExecutableTask {

    public final HtmlAdView target;
    public final ViewGroup container;

    /**
     * Both references are kept as passed, with no null check, and reach attach unchanged.
     */
    public HtmlTaskE(HtmlAdView target, ViewGroup container) {
        this.target = target;
        this.container = container;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        HtmlAdView.attach(target, container);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }

}
