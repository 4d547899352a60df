/*
 * Styles one pay card layout in either the normal look or an svip look, chosen by the card type
 * passed to bind. Each style sets the card background gradient, the stateDefault selection
 * background and, through applyTextColors, every text color, the divider icon tint and the amount
 * text gradients. updateTextStyle then sets the action text size and style. All colors and sizes
 * come from resources, and cornerRadius is applied to every rounded background. The holder keeps
 * no state beyond the binding, so bind can be called again to restyle the same view.
 */
package com.tormelin.bookread.text.readfile

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.tormelin.bookread.R
import com.tormelin.bookread.bundle.CardTextHelper
import com.tormelin.bookread.databinding.LayoutPayCardNewBinding
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.frameutil.ResourceUtils
import kotlin.annotation.AnnotationRetention

/**
 * Binder for the new pay card layout ([LayoutPayCardNewBinding]).
 * Handles normal and svip payment card styles with configurable gradient backgrounds.
 */
class PayCardNewHolder(private val binding: LayoutPayCardNewBinding, private val cornerRadius: Int) {

    /**
     * The svip type uses text_size_10. Otherwise lv 1 gives text_size_12 and any other lv gives
     * text_size_13. For example, type 0 with lv 3 gives text_size_13 and style 1.
     */
    private fun updateTextStyle(@PayCardStyle type: Int, lv: Int) {
        binding.action.setTextSize(
            ResourceUtils.getDimension(
                if (type == TYPE_SVIP) R.dimen.text_size_10
                else {
                    if (lv == 1) R.dimen.text_size_12 else R.dimen.text_size_13
                }
            )
        )

        binding.action.setStyle(
            if (type == TYPE_SVIP) 0 else 1
        )
    }

    /**
     * Only style 2 counts as the red variant. Every other value, including 0 and 1, takes the
     * light yellow gradient.
     */
    private fun bindSvipStyle(style: Int) {
        val isRedStyle = style == 2
        // bg
        binding.bgView.background = DrawableUtils.createGradient(
            binding.root.context,
            if (isRedStyle) {
                intArrayOf(
                    ResourceUtils.getInt(R.color.white),
                    ResourceUtils.getInt(R.color.white)
                )
            } else {
                intArrayOf(
                    ResourceUtils.getInt(R.color.color_ffefc5),
                    ResourceUtils.getInt(R.color.svip_default_bg_end)
                )
            },
            GradientDrawable.Orientation.LEFT_RIGHT,
        ).apply {
            // Applied to the drawable returned by createGradient, so the card corners follow the
            // holder's cornerRadius.
            setCornerRadius(cornerRadius.toFloat())
        }

        // default choose tab
        val solidColors = intArrayOf(
            ResourceUtils.getInt(R.color.color_fff9e8),
            ResourceUtils.getInt(R.color.color_ffebc3),
        )
        // The red style passes null colors with its stroke color; the other style pairs a
        // different stroke color with the two light solid stops.
        if (!isRedStyle) {
            CardTextHelper.applyGradientBackground(
                binding.stateDefault,
                cornerRadius,
                ResourceUtils.getInt(R.color.color_ffbc3b),
                solidColors
            )
        } else {
            CardTextHelper.applyGradientBackground(
                binding.stateDefault,
                cornerRadius,
                ResourceUtils.getInt(R.color.color_fb606e),
                null
            )
        }

        // The svip price color is reused for action, suffix and subtitle. Origin and the first
        // offer tip use translucent brown shades.
        val resourceTextColorList = ResourceUtils.getInt(R.color.svip_card_price)
        applyTextColors(
            resourceTextColorList,  // action
            ResourceUtils.getInt(R.color.color_50_7a3800),  // origin
            resourceTextColorList,
            resourceTextColorList,
            ResourceUtils.getInt(R.color.color_65_7a3800),
            ResourceUtils.getInt(R.color.color_7c3b00),
            colors = intArrayOf(
                ResourceUtils.getInt(R.color.svip_card_default_title_start),
                ResourceUtils.getInt(R.color.svip_card_default_title_end),
            )
        )
    }

    private fun bindNormalStyle() {
        // bg
        val solidColors = intArrayOf(
            ResourceUtils.getInt(R.color.color_fff1ce),
            ResourceUtils.getInt(R.color.color_fff9ea),
            ResourceUtils.getInt(R.color.color_ffe19c)
        )
        binding.bgView.background = DrawableUtils.createGradient(
            binding.root.context,
            solidColors,
            GradientDrawable.Orientation.LEFT_RIGHT
        ).apply {
            setCornerRadius(cornerRadius.toFloat())
            // Unlike the svip background, this one has a thin stroke whose width comes from a
            // dimension resource.
            setStroke(
                ResourceUtils.getDimension(R.dimen.svip_card_stroke_width).toInt(),
                ResourceUtils.getInt(R.color.color_20_cc945e)
            )
        }

        // default choose tab
        CardTextHelper.applyGradientBackground(
            binding.stateDefault,
            cornerRadius,
            ResourceUtils.getInt(R.color.svip_default_stroke),
            solidColors
        )

        // One brown color serves action, suffix and subtitle. Passing it twice as the gradient
        // makes the amount texts flat brown.
        val resourceTextColor = ResourceUtils.getInt(R.color.color_785000)
        applyTextColors(
            resourceTextColor,  // action
            ResourceUtils.getInt(R.color.color_50_785000),  // origin
            resourceTextColor,
            resourceTextColor,
            ResourceUtils.getInt(R.color.color_45_785000),
            ResourceUtils.getInt(R.color.color_7c3b00),
            intArrayOf(
                resourceTextColor,
                resourceTextColor,
            )
        )
    }

    /**
     * Applies the text colors, the divider icon tint and the gradient colors of the amount texts.
     */
    private fun applyTextColors(
        action: Int,
        origin: Int,
        suffix: Int,
        subTitle: Int,
        firstOfferTipTv: Int,
        iconTint: Int,
        colors: IntArray
    ) {
        binding.action.setTextColor(action)
        binding.origin.setTextColor(origin)
        binding.suffix.setTextColor(suffix)
        binding.subTitle.setTextColor(subTitle)
        binding.firstOfferTipTv.setTextColor(firstOfferTipTv)
        // Both dividers show the same add icon, tinted with iconTint.
        binding.dividerFree.setImageDrawable(
            DrawableUtils.tintDrawable(iconTint, ResourceUtils.getDrawable(R.drawable.icon_pay_sub_add_1))
        )
        binding.dividerGift.setImageDrawable(
            DrawableUtils.tintDrawable(iconTint, ResourceUtils.getDrawable(R.drawable.icon_pay_sub_add_1))
        )
        // Each amount text gets its own copy of the gradient array.
        binding.txtOnceMoney.setTextColors(*colors.copyOf())
        binding.txtOnceGift.setTextColors(*colors.copyOf())
        binding.txtFreeCard.setTextColors(*colors.copyOf())
    }

    fun bind(@PayCardStyle type: Int, lv: Int) {
        if (type == TYPE_SVIP) {
            bindNormalStyle()
        } else {
            bindSvipStyle(lv)
        }
        // the highlight is hidden for the svip type
        binding.highLight.setVisibility(if (type == TYPE_SVIP) View.GONE else View.VISIBLE)

        updateTextStyle(type, lv)
    }

    /**
     * Has source retention, so it only marks which ints are card styles and is gone at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayCardStyle

    companion object {
        /**
         * The normal card type. bind and updateTextStyle handle any value other than TYPE_SVIP in
         * the same way.
         */
        const val TYPE_DEFAULT = 0

        /**
         * for svip payment item card style
         */
        const val TYPE_SVIP = 1
    }
}
