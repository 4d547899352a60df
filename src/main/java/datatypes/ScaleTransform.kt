/*
 * Computes how a drawable is scaled and offset to fit a view under an ImageView scale type, and
 * stores the results in public fields. A caller runs computeTransform with the view and drawable
 * sizes, then reads scale, scaleX, scaleY, offsetX, offsetY and fitHeight. Every run resets these
 * fields first, except when one of the sizes is zero.
 */
package datatypes

import android.widget.ImageView

class   ScaleTransform {

    /**
     * 偏移像素X
     */
    var offsetX = 0f
    /**
     * 偏移像素Y
     */
    var offsetY = 0f

    /**
     * 是否是以高度为基准
     */
    var fitHeight = false

    /**
     * 缩放后的当前SCALE
     */
    var scaleX = 1f
    /**
     * scaleX and scaleY differ only for FIT_XY; every other branch sets both to the same value as
     * scale.
     */
    var scaleY = 1f
    var scale = 1f

    /**
     * Restores identity values, so branches that set only one offset leave the other at zero.
     */
    private fun reset() {
        offsetX = 0f
        offsetY = 0f
        scaleX = 1f
        scaleY = 1f
        scale = 1f
        fitHeight = false
    }

    fun computeTransform(vWidth: Float,
                         vHeight: Float,
                         dWidth: Float,
                         dHeight: Float,
                         scaleType: ImageView.ScaleType) {
        // Any zero size returns before reset, so the fields keep the previous call's values; this
        // check also keeps the ratio divisions below from dividing by zero.
        if (vWidth == 0f || vHeight == 0f || dWidth == 0f || dHeight == 0f) {
            return
        }
        reset()

        // These offsets center the drawable at its unscaled size and are negative when the
        // drawable is larger than the view.
        val offX = (vWidth  - dWidth)  / 2
        val offY = (vHeight - dHeight) / 2

        // dr greater than vr means the drawable is relatively wider than the view, which decides
        // which axis limits the fit.
        val dr = dWidth / dHeight
        val vr = vWidth / vHeight

        // In every branch, fitHeight ends true exactly when scale comes from scaleWidht, and false
        // when it comes from scaleHeight or stays 1.
        val scaleHeight = vHeight / dHeight
        val scaleWidht  = vWidth  / dWidth

        when (scaleType) {
            // 不缩放，居中显示
            ImageView.ScaleType.CENTER -> {
                offsetX = offX
                offsetY = offY
            }

            /**
             * 等比缩放，使位图适合视图的高度和宽度，但可裁剪一些内容，以完成AT_MOST at视图。
               此缩放以视图的中心为中心。这与AT_MOST被设置为ViewGroup.LayoutParams＃layout_width和ViewGroup.LayoutParams＃layout_height相同
             */
            ImageView.ScaleType.CENTER_CROP -> {
                // The view is always covered: with a 100x100 view and a 200x100 drawable, scale is
                // 1 and offsetX is -50, which trims 50 from each side.
                if (dr > vr) {
                    fitHeight = false
                    scale = scaleHeight
                    scaleX = scaleHeight
                    scaleY = scaleHeight
                    offsetX = (vWidth - dWidth * scaleHeight) / 2
                } else {
                    fitHeight = true
                    scale = scaleWidht
                    scaleX = scaleWidht
                    scaleY = scaleWidht
                    offsetY = (vHeight - dHeight * scaleWidht) / 2
                }
            }

            /**
             * 按比例将图像缩放到小于或等于视图的高度和宽度。
             */
            ImageView.ScaleType.CENTER_INSIDE -> {
                // 内容尺寸小于容器尺寸时，以内容的中心为原点
                if (dWidth < vWidth && dHeight < vHeight) {
                    offsetX = offX
                    offsetY = offY
                    return
                }

                // Otherwise the drawable is shrunk as in FIT_CENTER; a drawable that matches the
                // view in one dimension and is no larger in the other also lands here, with scale
                // 1.
                if (dr > vr) {
                    fitHeight = true
                    scale = scaleWidht
                    scaleX = scaleWidht
                    scaleY = scaleWidht
                    offsetY = (vHeight - dHeight * scaleWidht) / 2
                } else {
                    fitHeight = false
                    scale = scaleHeight
                    scaleX = scaleHeight
                    scaleY = scaleHeight
                    offsetX = (vWidth - dWidth * scaleHeight) / 2
                }
            }

            /**
             * 使图片完全填充视图。保留图像的长宽比。图片可以在某个轴上填充。
             * 残缺的一边会顶住一边。
             */
            ImageView.ScaleType.FIT_CENTER -> {
                // With a 100x100 view and a 200x100 drawable, dr 2 exceeds vr 1, so scale 0.5
                // shrinks it to 100x50, and offsetY (100-50)/2 = 25 centers it vertically.
                if (dr > vr) {
                    fitHeight = true
                    scale = scaleWidht
                    scaleX = scaleWidht
                    scaleY = scaleWidht
                    offsetY = (vHeight - dHeight * scaleWidht) / 2
                } else {
                    fitHeight = false
                    scale = scaleHeight
                    scaleX = scaleHeight
                    scaleY = scaleHeight
                    offsetX = (vWidth - dWidth * scaleHeight) / 2
                }
            }

            /**
             * 按比例将图片缩放到尽可能大，以便它完全适合视图。
             * 保留图像的纵横比。图片可以在某个轴上填充。
             * 存在差异的另一个轴的一侧将不会粘附到视图边界中。
             */
            ImageView.ScaleType.FIT_START -> {
                // The scale matches FIT_CENTER but no offset is set, so the drawable stays at the
                // top-left corner.
                if (dr > vr) {
                    fitHeight = true
                    scale = scaleWidht
                    scaleX = scaleWidht
                    scaleY = scaleWidht
                } else {
                    fitHeight = false
                    scale = scaleHeight
                    scaleX = scaleHeight
                    scaleY = scaleHeight
                }
            }

            /**
             * 按比例将图片缩放到尽可能大，以便它完全适合视图。
             * 保留图像的纵横比。图片可以在某个轴上填充。
             * 存在差异的另一条轴的一侧将不会粘附到视图边框中。
             */
            ImageView.ScaleType.FIT_END -> {
                if (dr > vr) {
                    fitHeight = true
                    scale = scaleWidht
                    scaleX = scaleWidht
                    scaleY = scaleWidht

                    // All leftover space goes before the drawable, aligning it to the bottom: the
                    // 200x100 drawable in a 100x100 view gets offsetY 50.
                    offsetY = vHeight - dHeight * scaleWidht
                } else {
                    fitHeight = false
                    scale = scaleHeight
                    scaleX = scaleHeight
                    scaleY = scaleHeight
                    offsetX = vWidth - dWidth * scaleHeight
                }
            }
            /**
             * 缩放图片到填充
             */
            ImageView.ScaleType.FIT_XY -> {
                // Each axis scales independently to fill the view, and scale keeps the larger
                // factor: with a 100x100 view and a 200x50 drawable, scaleX is 0.5, scaleY is 2,
                // scale is 2 and fitHeight is false.
                scale = scaleHeight.coerceAtLeast(scaleWidht)
                fitHeight = scaleWidht > scaleHeight
                scaleX = scaleWidht
                scaleY = scaleHeight
            }

            // ViewGroup.LayoutParams#layout_width 和 ViewGroup.LayoutParams#layout_height 都为 at_most
            else -> {
                // Any other type, such as MATRIX, scales only by the width ratio and sets no
                // offset.
                fitHeight = true
                scale = scaleWidht
                scaleX = scaleWidht
                scaleY = scaleWidht
            }
        }
    }
}
