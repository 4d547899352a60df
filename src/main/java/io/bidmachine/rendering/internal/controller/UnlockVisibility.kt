/*
 * Looks up key. A null result is reported as missing and a non-T result as a mismatch. A T is
 * queued through ViewUtils.executeTask as an UnlockRunnable.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.VideoStateListener
import io.bidmachine.rendering.utils.ViewUtils

internal inline fun <reified T : VideoStateListener> DefaultAdPhaseController.unlockVisibility(key: String, actionName: String, errorMessage: String) {
    val instance = lookup(key)
    when {
        instance == null -> reportMissing(actionName, key)
        !T::class.java.isInstance(instance) -> reportMismatch(actionName, key, errorMessage)
        T::class.java.isInstance(instance) -> ViewUtils.executeTask(UnlockRunnable(instance as T))
    }
}
