package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.CountdownController
import io.bidmachine.rendering.utils.ViewUtils

/**
 * Resets the countdown of the element under key, reporting a missing or mistyped element instead.
 */
internal class RepeatExecutor<T>(
    private val controller: DefaultAdPhaseController,
    private val key: String,
    private val tag: String,
    private val clazz: Class<T>,
    private val opponentTag: String,
) {

    fun execute() {
        // Acts only on an element of the expected type; a missing or mistyped one is reported
        val view = controller.findElement(key)
        if (view == null) {
            controller.onElementNotFound(tag, key)
        } else if (clazz.isInstance(view)) {
            // The cast to CountdownController is separate from the clazz check, so clazz must be a
            // CountdownController type or this throws.
            ViewUtils.executeTask {
                (view as CountdownController).reset()
            }
        } else {
            controller.onElementTypeMismatch(tag, key, opponentTag)
        }
    }
}
