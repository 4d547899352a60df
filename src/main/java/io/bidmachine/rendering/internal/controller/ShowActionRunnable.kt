/*
 * When run through SafeRunner, calls the controller's updateMute on the target with true and a
 * SetVisibleRunnable for the same target. Errors go to ExceptionReporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ExceptionReporter
import io.bidmachine.rendering.internal.ExecutableTask
import io.bidmachine.rendering.utils.VideoStateListener
import io.bidmachine.util.SafeRunner

internal class ShowActionRunnable<in T : VideoStateListener>(
    private val target: T,
    private val controller: DefaultAdPhaseController,
    private val delay: Int?
) : ExecutableTask {

    override fun onError(e: Throwable) {
        ExceptionReporter.handle(this, e)
    }

    override fun onRun() {
        // Only whether delay is set is passed, not its value: delay = 3 gives true, and null gives
        // false.
        controller.updateMute(target, true, delay != null, SetVisibleRunnable(target))
    }

    override fun run() {
        SafeRunner.runSafely(this)
    }
}
