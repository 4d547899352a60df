/*
 * Small 10sp text badge, padded 8dp left and 4dp right, that shows a corner mark from a
 * CornerMarkDto. bindCornerMark hides the view when the dto or its text is missing. Otherwise it
 * builds a background rounded only at the top-right and bottom-left corners, applies the dto
 * colors with fixed fallbacks, and sets the text.
 */
package com.tormelin.welfare.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.data.CornerMarkDto

import welfare.sign.WelfareFacade

class WelfareConnerMarkView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyDefaultStyle(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyDefaultStyle(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyDefaultStyle(context)
    }

    private fun applyDefaultStyle(context: Context) {
        textSize = 10f
        setPadding(WelfareFacade.dpToPx(8f), 0, WelfareFacade.dpToPx(4f), 0)
    }

    fun bindCornerMark(dto: CornerMarkDto?) {
        // Null or empty text gives GONE and skips the rest, so any earlier background and text
        // stay in place.
        visibility = if (dto != null && !TextUtils.isEmpty(dto.text)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (visibility == View.VISIBLE) {
            val topRightRadius = WelfareFacade.dpToPx(5f)
            val bottomLeftRadius = WelfareFacade.dpToPx(13f)

            // Any parse failure, including a null color string, is swallowed and this default
            // stays.
            var backColor = Color.parseColor("#FB5A9C")
            try {
                backColor = Color.parseColor(dto?.backColor)
            } catch (e: Exception) {
            }

            var textColor = Color.WHITE
            try {
                textColor = Color.parseColor(dto?.foreColor)
            } catch (e: Throwable) {
            }

            // The single radius passed here is replaced right after by the per-corner array.
            val gradientDrawable = DrawableUtils.createRoundRect(context, backColor, topRightRadius)
            // Corner pairs run top-left, top-right, bottom-right, bottom-left, so only top-right
            // (topRightRadius) and bottom-left (bottomLeftRadius) are rounded.
            gradientDrawable.cornerRadii = floatArrayOf(
                0f, 0f, topRightRadius.toFloat(), topRightRadius.toFloat(), 0f, 0f, bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat()
            )
            background = gradientDrawable
            setTextColor(textColor)
            text = dto?.text
        }
    }
}
