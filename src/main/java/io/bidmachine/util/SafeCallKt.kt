package io.bidmachine.util

import androidx.annotation.CallSuper

// Runs the operation and hands any failure to its error handler; failures of the handler are ignored.
@CallSuper
fun <T> execute(operation: Operation<T>, value: T) {
    try {
        // Any Throwable thrown here, Errors included, goes to onError and is never rethrown.
        operation.perform(value)
    } catch (e: Throwable) {
        try {
            operation.onError(e)
        } catch (ignored: Throwable) {
        }
    }
}

fun onError(operation: Operation<*>, throwable: Throwable) {
}
