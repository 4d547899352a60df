/*
 * Holds an immutable box description: four paddings, optional per-side borders, four corner radii,
 * a stroke width and an elevation, all fixed at construction. Callers either pass the values to
 * the constructor, where every one defaults to zero or null, or fill a Builder with chained
 * setters and call build(). The px getters turn the stored floats into integer pixels with dpToPx
 * for a given Context. paddingRight and paddingBottom carry @UnitFloat and have no such getter.
 */
package ad.params

import android.content.Context
import io.bidmachine.rendering.utils.UnitFloat
import io.bidmachine.util.dpToPx

class BoxStyle(
    val paddingLeft: Float = 0f,
    val paddingTop: Float = 0f,
    @UnitFloat val paddingRight: Float = 0f,
    @UnitFloat val paddingBottom: Float = 0f,

    val leftBorder: Border? = null,
    val topBorder: Border? = null,
    val rightBorder: Border? = null,
    val bottomBorder: Border? = null,

    val cornerTopLeft: Float = 0f,
    val cornerTopRight: Float = 0f,
    val cornerBottomRight: Float = 0f,
    val cornerBottomLeft: Float = 0f,

    val strokeWidth: Float = 0f,

    val elevation: Float = 0f
) {

    /**
     * Recomputed on every call from the stored value; nothing is cached, so the pixel result
     * follows whichever Context is passed.
     */
    fun getPaddingLeftPx(context: Context): Int = context.dpToPx(paddingLeft)

    fun getPaddingTopPx(context: Context): Int = context.dpToPx(paddingTop)

    fun getCornerTopLeftPx(context: Context): Int = context.dpToPx(cornerTopLeft)

    fun getCornerTopRightPx(context: Context): Int = context.dpToPx(cornerTopRight)

    fun getCornerBottomRightPx(context: Context): Int = context.dpToPx(cornerBottomRight)

    fun getCornerBottomLeftPx(context: Context): Int = context.dpToPx(cornerBottomLeft)

    fun getStrokeWidthPx(context: Context): Int = context.dpToPx(strokeWidth)

    fun getElevationPx(context: Context): Int = context.dpToPx(elevation)

    /**
     * Not tied to one result: build() can be called repeatedly, and each call copies the current
     * fields into a new BoxStyle, so later setter calls leave earlier instances unchanged. Border
     * objects are passed on by reference, not copied.
     */
    class Builder {

        // These defaults mirror the constructor defaults, so build() on an untouched Builder gives
        // the same values as BoxStyle().
        private var paddingLeft = 0f
        private var paddingTop = 0f
        private var paddingRight = 0f
        private var paddingBottom = 0f

        private var leftBorder: Border? = null
        private var topBorder: Border? = null
        private var rightBorder: Border? = null
        private var bottomBorder: Border? = null

        private var cornerTopLeft = 0f
        private var cornerTopRight = 0f
        private var cornerBottomRight = 0f
        private var cornerBottomLeft = 0f

        private var strokeWidth = 0f
        private var elevation = 0f

        fun build(): BoxStyle {
            // Arguments are positional and must stay in constructor order; since most are Float, a
            // swap would still compile and silently put values in the wrong fields.
            return BoxStyle(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom,

                leftBorder,
                topBorder,
                rightBorder,
                bottomBorder,

                cornerTopLeft,
                cornerTopRight,
                cornerBottomRight,
                cornerBottomLeft,

                strokeWidth,
                elevation
            )
        }

        // Each setter overwrites the previous value and returns this for chaining; passing null
        // removes that side's border.
        fun setBottomBorder(bottomBorder: Border?): Builder {
            this.bottomBorder = bottomBorder
            return this
        }

        fun setPaddingTop(paddingTop: Float): Builder {
            this.paddingTop = paddingTop
            return this
        }

        fun setPaddingBottom(@UnitFloat paddingBottom: Float): Builder {
            this.paddingBottom = paddingBottom
            return this
        }

        fun setLeftBorder(leftBorder: Border?): Builder {
            this.leftBorder = leftBorder
            return this
        }

        fun setCornerBottomLeft(cornerBottomLeft: Float): Builder {
            this.cornerBottomLeft = cornerBottomLeft
            return this
        }

        fun setCornerTopLeft(cornerTopLeft: Float): Builder {
            this.cornerTopLeft = cornerTopLeft
            return this
        }

        fun setCornerBottomRight(cornerBottomRight: Float): Builder {
            this.cornerBottomRight = cornerBottomRight
            return this
        }

        fun setCornerTopRight(cornerTopRight: Float): Builder {
            this.cornerTopRight = cornerTopRight
            return this
        }

        fun setRightBorder(rightBorder: Border?): Builder {
            this.rightBorder = rightBorder
            return this
        }

        fun setTopBorder(topBorder: Border?): Builder {
            this.topBorder = topBorder
            return this
        }

        fun setStrokeWidth(strokeWidth: Float): Builder {
            this.strokeWidth = strokeWidth
            return this
        }

        fun setElevation(elevation: Float): Builder {
            this.elevation = elevation
            return this
        }

        fun setPaddingLeft(paddingLeft: Float): Builder {
            this.paddingLeft = paddingLeft
            return this
        }

        fun setPaddingRight(@UnitFloat paddingRight: Float): Builder {
            this.paddingRight = paddingRight
            return this
        }
    }
}
