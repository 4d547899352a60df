/*
 * Resolves key on the controller. When the object is a T, it queues a SimulateClickRunnable for it
 * via ViewUtils.executeTask; otherwise it reports the object as missing (null) or mismatched.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ClickHandler
import io.bidmachine.rendering.utils.ViewUtils

internal inline fun <reified T : ClickHandler> DefaultAdPhaseController.simulateClick(key: String, actionName: String, errorMessage: String) {
    val instance = lookup(key)
    when {
        instance == null -> reportMissing(actionName, key)
        !T::class.java.isInstance(instance) -> reportMismatch(actionName, key, errorMessage)
        T::class.java.isInstance(instance) -> ViewUtils.executeTask(SimulateClickRunnable(instance as T))
    }
}
