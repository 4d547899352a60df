/*
 * Task that calls onPlaybackStarted() on its VideoStateListener target and is run via
 * SafeRunner.runSafely. Errors passed to onError go to ExceptionReporter. unlockVisibility is what
 * queues it.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ExceptionReporter
import io.bidmachine.rendering.internal.ExecutableTask
import io.bidmachine.rendering.utils.VideoStateListener
import io.bidmachine.util.SafeRunner

internal class UnlockRunnable<in T : VideoStateListener>(private val target: T) : ExecutableTask {

    override fun onError(e: Throwable) {
        ExceptionReporter.handle(this, e)
    }

    override fun onRun() {
        target.onPlaybackStarted()
    }

    override fun run() {
        SafeRunner.runSafely(this)
    }
}
