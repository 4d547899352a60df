/*
 * Wraps VideoAdController.stop for one controller as an ExecutableTask, with the same SafeRunner
 * and ExceptionReporter path as the other video tasks.
 */
package io.bidmachine.rendering.internal.adform.video;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.SafeRunner;

public final class VideoTaskG implements ExecutableTask {

    public final VideoAdController target;

    public VideoTaskG(VideoAdController target) {
        this.target = target;
    }

    @Override
    public void onError(Throwable e) {
        // The report carries this task, and through it the controller.
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        VideoAdController.stop(target);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }

}
