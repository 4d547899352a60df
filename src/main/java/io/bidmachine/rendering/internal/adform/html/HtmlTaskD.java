/*
 * Wraps HtmlAdView.close for one view as an ExecutableTask with the same run and error-reporting
 * path as the other HTML tasks.
 */
package io.bidmachine.rendering.internal.adform.html;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.SafeRunner;

public final class HtmlTaskD implements ExecutableTask {

    public final HtmlAdView target;

    public HtmlTaskD(HtmlAdView target) {
        this.target = target;
    }

    @Override
    public void onError(Throwable e) {
        // The report carries this task, and through it the target view.
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        HtmlAdView.close(target);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }

}
