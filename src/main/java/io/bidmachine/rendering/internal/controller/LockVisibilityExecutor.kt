/*
 * Looks up an element by key through the controller and, when it is an instance of the given
 * class, sets its paused state to the locked flag. A missing element or a wrong type is reported
 * back to the controller with the tag, key and opponent tag.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.PhaseElement
import io.bidmachine.rendering.utils.ViewUtils

internal class LockVisibilityExecutor<T>(
    private val controller: DefaultAdPhaseController,
    private val key: String,
    private val tag: String,
    private val clazz: Class<T>,
    private val opponentTag: String,
    val locked: Boolean
) {

    fun execute() {
        // Acts only on an element of the expected type; a missing or mistyped one is reported
        val element = controller.findElement(key)
        if (element == null) {
            controller.onElementNotFound(tag, key)
        } else if (clazz.isInstance(element)) {
            // The pause change goes through ViewUtils.executeTask, while the lookup and type check
            // run at once on the caller's thread.
            ViewUtils.executeTask {
                (element as PhaseElement).setPaused(locked)
            }
        } else {
            controller.onElementTypeMismatch(tag, key, opponentTag)
        }
    }
}
