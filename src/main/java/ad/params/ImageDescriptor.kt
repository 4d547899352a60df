/*
 * Pairs a rendering scale type with the wrapped resource to draw.
 */
package ad.params

import io.bidmachine.rendering.model.ScaleType

class ImageDescriptor(val scaleType: ScaleType, val resource: ResourceWrapper)
