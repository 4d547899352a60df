/*
 * Holds a ContentLoader and a URL fixed at construction, and loads that URL on the target in
 * onRun. run() goes through SafeRunner.runSafely, and onError sends throwables to
 * ExceptionReporter.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ContentLoader
import io.bidmachine.rendering.internal.ExceptionReporter
import io.bidmachine.rendering.internal.ExecutableTask
import io.bidmachine.util.SafeRunner

internal class LoadContentRunnable<in T : ContentLoader>(
    private val target: T,
    private val url: String
) : ExecutableTask {

    override fun onError(e: Throwable) {
        ExceptionReporter.handle(this, e)
    }

    override fun onRun() {
        target.load(url)
    }

    override fun run() {
        SafeRunner.runSafely(this)
    }
}
