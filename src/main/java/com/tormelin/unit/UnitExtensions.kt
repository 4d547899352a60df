@file:JvmName("UnitExtensions")

package com.tormelin.unit

import android.app.Activity
import android.util.Log

private const val TAG = "Unit"

/**
 * True when the activity can no longer show anything: it is null, finishing or destroyed.
 */
val Activity?.invalided: Boolean
    get() = this == null || isFinishing || isDestroyed

/** Logs a caught error to android.util.Log with its stack trace. */
fun logError(throwable: Throwable?) {
    if (throwable == null) return
    Log.e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
}

/** Logs an error message to android.util.Log. */
fun logError(message: String?) {
    Log.e(TAG, message ?: "")
}
