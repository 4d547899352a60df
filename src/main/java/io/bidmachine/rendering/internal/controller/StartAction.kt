/*
 * Resolves key and, for a T instance, queues a LoadContentRunnable that will load url on it. A
 * null result is reported as missing and any other type as a mismatch.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ContentLoader
import io.bidmachine.rendering.utils.ViewUtils

internal inline fun <reified T : ContentLoader> DefaultAdPhaseController.startAction(key: String, actionName: String, errorMessage: String, url: String) {
    val instance = lookup(key)
    when {
        instance == null -> reportMissing(actionName, key)
        !T::class.java.isInstance(instance) -> reportMismatch(actionName, key, errorMessage)
        T::class.java.isInstance(instance) -> ViewUtils.executeTask(LoadContentRunnable(instance as T, url))
    }
}
