/*
 * Seeks a video controller through VideoAdController.seekTo, holding the controller and the target
 * position as an ExecutableTask.
 */
package io.bidmachine.rendering.internal.adform.video;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.SafeRunner;

public final class VideoTaskH implements ExecutableTask {

    public final VideoAdController target;
    /**
     * Boxed Integer, so null is possible; it goes to seekTo unchecked, with no range or unit
     * enforced here.
     */
    public final Integer value;

    public VideoTaskH(VideoAdController target, Integer value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        VideoAdController.seekTo(target, value);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }

}
