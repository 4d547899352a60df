package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.VolumeControl
import io.bidmachine.rendering.utils.ViewUtils

/**
 * Resolves an element by key through the controller and, if it matches the expected class, passes
 * the volume to its setVolume inside a ViewUtils task. A missing element or a wrong type is
 * reported to the controller instead.
 */
internal class MuteExecutor<T>(
    private val controller: DefaultAdPhaseController,
    private val key: String,
    private val tag: String,
    private val clazz: Class<T>,
    private val opponentTag: String,
    private val volume: Int?
) {

    fun execute() {
        // Acts only on an element of the expected type; a missing or mistyped one is reported
        val item = controller.findElement(key)
        if (item == null) {
            controller.onElementNotFound(tag, key)
        } else if (clazz.isInstance(item)) {
            ViewUtils.executeTask {
                (item as VolumeControl).setVolume(volume)
            }
        } else {
            controller.onElementTypeMismatch(tag, key, opponentTag)
        }
    }
}
