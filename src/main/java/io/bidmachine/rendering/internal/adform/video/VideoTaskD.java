/*
 * Sets the volume of a video controller through VideoAdController.setVolume, carrying the
 * controller and the level as an ExecutableTask.
 */
package io.bidmachine.rendering.internal.adform.video;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.SafeRunner;

public final class VideoTaskD implements ExecutableTask {

    public final VideoAdController target;
    /**
     * Boxed Integer, so it may be null; it is passed to setVolume as is, and its range is not
     * checked here.
     */
    public final Integer value;

    public VideoTaskD(VideoAdController target, Integer value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionReporter.report(this, e);
    }

    @Override
    public final void onRun() {
        VideoAdController.setVolume(target, value);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }

}
