/*
 * Looks up key on the controller. A null result is reported as missing and a non-T object as a
 * mismatch. A T is queued as a ShowActionRunnable holding this controller and delay.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.VideoStateListener
import io.bidmachine.rendering.utils.ViewUtils

internal inline fun <reified T : VideoStateListener> DefaultAdPhaseController.showAction(key: String, actionName: String, errorMessage: String, delay: Int?) {
    val instance = lookup(key)
    when {
        instance == null -> reportMissing(actionName, key)
        !T::class.java.isInstance(instance) -> reportMismatch(actionName, key, errorMessage)
        T::class.java.isInstance(instance) -> ViewUtils.executeTask(ShowActionRunnable(instance as T, this@showAction, delay))
    }
}
