/*
 * ConstraintLayout whose drawing is clipped to a rounded rectangle. The radius comes from the
 * RoundCorner rRadius attribute, or 0 if it is absent, and is passed through WelfareFacade.toPxInt
 * when the outline is built.
 */
package com.tormelin.welfare.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import androidx.constraintlayout.widget.ConstraintLayout

import com.tormelin.welfare.R

import welfare.sign.WelfareFacade

/**
 * ConstraintLayout whose outline is clipped to a rounded rectangle.
 */
class RoundConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    var radius: Float = 0f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner)
        radius = a.getDimension(R.styleable.RoundCorner_rRadius, 0f)
        a.recycle()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Clipping and a fresh outline provider are set after each child draw; the outline spans
        // the measured size, so it follows size changes.
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, measuredWidth, measuredHeight, WelfareFacade.toPxInt(radius).toFloat())
            }
        }
    }
}
