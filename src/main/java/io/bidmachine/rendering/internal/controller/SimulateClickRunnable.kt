/*
 * ExecutableTask that calls simulateClick() on its ClickHandler target when run through
 * SafeRunner.runSafely. Any throwable handed to onError is forwarded to ExceptionReporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ClickHandler
import io.bidmachine.rendering.internal.ExceptionReporter
import io.bidmachine.rendering.internal.ExecutableTask
import io.bidmachine.util.SafeRunner

internal class SimulateClickRunnable<in T : ClickHandler>(private val target: T) : ExecutableTask {

    override fun onError(e: Throwable) {
        ExceptionReporter.handle(this, e)
    }

    override fun onRun() {
        target.simulateClick()
    }

    override fun run() {
        SafeRunner.runSafely(this)
    }
}
