/*
 * Describes one animation tied to an animation event: its style, an optional timing function and
 * direction, and its duration.
 */
package ad.params

import io.bidmachine.rendering.model.AnimationDirectionType
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.rendering.model.AnimationFunctionType
import io.bidmachine.rendering.model.AnimationStyleType

class AnimationParams(val event: AnimationEventType,
                      val style: AnimationStyleType,
                      val functionType: AnimationFunctionType?,
                      val duration: Long,
                      val directionType: AnimationDirectionType?
) {
    /**
     * Falls back to Left when no direction was given.
     */
    fun getDirectionOrDefault() = directionType ?: AnimationDirectionType.Left
}
