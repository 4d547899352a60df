/*
 * Attaches a video controller to a ViewGroup through VideoAdController.attach, held as an
 * ExecutableTask that carries both the controller and the container.
 */
package io.bidmachine.rendering.internal.adform.video;

import android.view.ViewGroup;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.SafeRunner;

public final class VideoTaskC implements ExecutableTask {

    public final VideoAdController target;
    public final ViewGroup container;

    /**
     * Neither argument is checked here, and both are passed to attach exactly as given.
     */
    public VideoTaskC(VideoAdController target, ViewGroup container) {
        this.target = target;
        this.container = container;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        VideoAdController.attach(target, container);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }

}
