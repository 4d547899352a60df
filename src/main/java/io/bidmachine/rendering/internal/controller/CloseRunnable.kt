/*
 * Wraps a ToastUtils target as an ExecutableTask whose onRun calls hide(). run() hands the task to
 * SafeRunner.runSafely, and onError passes any throwable it receives to ExceptionReporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ExceptionReporter
import io.bidmachine.rendering.internal.ExecutableTask
import io.bidmachine.rendering.internal.ToastUtils
import io.bidmachine.util.SafeRunner

internal class CloseRunnable<in T : ToastUtils>(private val target: T) : ExecutableTask {

    override fun onError(e: Throwable) {
        ExceptionReporter.handle(this, e)
    }

    override fun onRun() {
        target.hide()
    }

    override fun run() {
        SafeRunner.runSafely(this)
    }
}
