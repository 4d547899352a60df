/*
 * Passes its stored volume, which may be null, unchanged to the VolumeController's setVolume when
 * run through SafeRunner.runSafely. Errors handed to onError go to ExceptionReporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ExceptionReporter
import io.bidmachine.rendering.internal.ExecutableTask
import io.bidmachine.rendering.internal.VolumeController
import io.bidmachine.util.SafeRunner

internal class UnmuteRunnable<in T : VolumeController>(
    private val target: T,
    private val volume: Int?
) : ExecutableTask {

    override fun onError(e: Throwable) {
        ExceptionReporter.handle(this, e)
    }

    override fun onRun() {
        target.setVolume(volume)
    }

    override fun run() {
        SafeRunner.runSafely(this)
    }
}
