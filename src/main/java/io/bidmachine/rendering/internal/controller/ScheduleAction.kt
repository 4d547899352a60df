/*
 * Extension on DefaultAdPhaseController that looks up key. If the result is a T, it queues a
 * SeekTask built from it and delay through ViewUtils.executeTask.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.ViewUtils

internal inline fun <reified T> DefaultAdPhaseController.scheduleAction(key: String, actionName: String, errorMessage: String, delay: Long) {
    val instance = lookup(key)
    // A null lookup is reported as missing and a non-T object as a mismatch, so nothing is queued
    // in either case.
    when {
        instance == null -> reportMissing(actionName, key)
        !T::class.java.isInstance(instance) -> reportMismatch(actionName, key, errorMessage)
        T::class.java.isInstance(instance) -> ViewUtils.executeTask(SeekTask(instance as T, delay))
    }
}
