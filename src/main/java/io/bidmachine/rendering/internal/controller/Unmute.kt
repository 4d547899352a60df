/*
 * Looks up key and queues an UnmuteRunnable carrying volume when the result is a T. A null result
 * is reported as missing and other types as mismatched, so nothing is queued then.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.VolumeController
import io.bidmachine.rendering.utils.ViewUtils

internal inline fun <reified T : VolumeController> DefaultAdPhaseController.unmute(key: String, actionName: String, errorMessage: String, volume: Int?) {
    val instance = lookup(key)
    when {
        instance == null -> reportMissing(actionName, key)
        !T::class.java.isInstance(instance) -> reportMismatch(actionName, key, errorMessage)
        T::class.java.isInstance(instance) -> ViewUtils.executeTask(UnmuteRunnable(instance as T, volume))
    }
}
