/*
 * Finds an element by key and, if it is an instance of the expected class, forwards the stored
 * playback position, duration and progress to its updateProgress inside a ViewUtils task. A
 * missing element or a wrong type is reported to the controller.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ProgressListener
import io.bidmachine.rendering.utils.ViewUtils

internal class ProgressExecutor<T>(
    private val controller: DefaultAdPhaseController,
    private val key: String,
    private val tag: String,
    private val clazz: Class<T>,
    private val opponentTag: String,
    private val position: Long,
    private val duration: Long,
    private val progress: Float,
) {
    fun execute() {
        // Acts only on an element of the expected type; a missing or mistyped one is reported
        val item = controller.findElement(key)
        if (item == null) {
            controller.onElementNotFound(tag, key)
        } else if (clazz.isInstance(item)) {
            // The three values are fixed at construction and passed on unchanged, with no checks
            // or scaling.
            ViewUtils.executeTask {
                (item as ProgressListener).updateProgress(position, duration, progress)
            }
        } else {
            controller.onElementTypeMismatch(tag, key, opponentTag)
        }
    }

}
