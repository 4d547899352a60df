/*
 * Runs a Task and routes any throwable from onRun to onError, swallowing anything onError throws
 * in turn, so runSafely itself never throws.
 */
package io.bidmachine.util

import androidx.annotation.CallSuper

object SafeRunner {

    @CallSuper
    @JvmStatic
    fun runSafely(task: Task) {
        try {
            task.onRun()
        } catch (throwable: Throwable) {
            runCatching {
                task.onError(throwable)
            }
        }
    }

    @JvmStatic
    @Throws(Throwable::class)
    fun ignoreError(task: Task, throwable: Throwable) {
        // ignore errors
    }
}
