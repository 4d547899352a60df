/*
 * Finds an element by key and, when it matches the expected class, asks the context controller
 * inside a ViewUtils task to set the element's visibility and access. It passes along a callback
 * that unmutes the element. Lookup failures and type mismatches are reported to the controller.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ExecutableTask
import io.bidmachine.rendering.utils.PhaseElement
import io.bidmachine.rendering.utils.ViewUtils

internal class PrepareShowExecutor<T>(
    private val controller: DefaultAdPhaseController,
    private val key: String,
    private val tag: String,
    private val clazz: Class<T>,
    private val opponentTag: String,
    private val context: DefaultAdPhaseController,
    private val index: Int?,
) {
    fun execute() {
        // Acts only on an element of the expected type; a missing or mistyped one is reported
        val item = controller.findElement(key)
        if (item == null) {
            controller.onElementNotFound(tag, key)
        } else if (clazz.isInstance(item)) {
            ViewUtils.executeTask {
                val phaseElement: PhaseElement = item as PhaseElement
                context.setVisibilityAccessToPhaseElement(
                    phaseElement = phaseElement,
                    accessible = false,
                    visible = index != null,
                    callback = object : ExecutableTask {
                        override fun onRun() {
                            phaseElement.setMuted(false)
                        }
                    }
                )
            }
        } else {
            controller.onElementTypeMismatch(tag, key, opponentTag)
        }
    }
}
