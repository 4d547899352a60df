/*
 * Wraps a callback and its input as an ExecutableTask so it can be posted to a thread. run goes
 * through SafeRunner, onRun hands the input to the callback through ViewUtils, and onError sends
 * failures to ExceptionReporter with this task as the source.
 */
package io.bidmachine.rendering.utils;

import io.bidmachine.rendering.internal.ExceptionReporter;
import io.bidmachine.rendering.internal.ExecutableTask;
import io.bidmachine.util.InputConsumer;
import io.bidmachine.util.SafeRunner;

public final class PostRunnable implements ExecutableTask {

    public final InputConsumer callback;
    public final Object input;

    public PostRunnable(InputConsumer callback, Object input) {
        this.callback = callback;
        this.input = input;
    }

    @Override
    public final void onRun() {
        // Goes through ViewUtils.runCallback, which makes the unchecked call on the raw
        // InputConsumer.
        ViewUtils.runCallback(callback, input);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }

    @Override
    public void onError(Throwable exception) {
        ExceptionReporter.report(this, exception);
    }
}
