/*
 * Task holding a VideoStateListener whose onRun calls setMuted(true). run() goes through
 * SafeRunner.runSafely, and onError passes throwables to ExceptionReporter. ShowActionRunnable
 * builds a new one each time its onRun runs.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ExceptionReporter
import io.bidmachine.rendering.internal.ExecutableTask
import io.bidmachine.rendering.utils.VideoStateListener
import io.bidmachine.util.SafeRunner

internal class SetVisibleRunnable(private val listener: VideoStateListener) : ExecutableTask {

    override fun onError(e: Throwable) {
        ExceptionReporter.handle(this, e)
    }

    override fun onRun() {
        listener.setMuted(true)
    }

    override fun run() {
        SafeRunner.runSafely(this)
    }
}
