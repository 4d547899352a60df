/*
 * Pauses an SslConfig target as an ExecutableTask. run() passes the task to SafeRunner.runSafely,
 * onRun calls pause(), and onError forwards any throwable to ExceptionReporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ExceptionReporter
import io.bidmachine.rendering.internal.ExecutableTask
import io.bidmachine.rendering.internal.SslConfig
import io.bidmachine.util.SafeRunner

internal class PauseRunnable<in T : SslConfig>(private val target: T) : ExecutableTask {

    override fun onError(e: Throwable) {
        ExceptionReporter.handle(this, e)
    }

    override fun onRun() {
        target.pause()
    }

    override fun run() {
        SafeRunner.runSafely(this)
    }
}
