/*
 * Styles one chapter-pay price card held in a LayoutChapterPaySvipBinding, switching between an
 * SVIP look and a normal look with long-story, discount, special, small and first-offer variants.
 * binding() is the main entry point. It runs the card height, text constraint, charge-tip
 * constraint and charge-tip style steps in that order, then directly sets margins, gradients,
 * backgrounds, text colours and text sizes. refreshActionLayout re-runs only the text constraint
 * step, and only for SVIP cards. The class keeps no state of its own besides the binding and a
 * corner radius. Everything it sets lives in the views' layout params and drawables and is
 * rewritten from the flags of each call.
 */
package com.tormelin.bookread.text.readfile

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import com.tormelin.bookread.R
import com.tormelin.bookread.bundle.CardTextHelper
import com.tormelin.bookread.databinding.LayoutChapterPaySvipBinding
import com.tormelin.commonlib.common.ColorUtils
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.frame.AndroidUtils
import com.tormelin.frameutil.ResourceUtils

/**
 * cornerRadius is in pixels. It rounds the card background drawable and the stateDefault
 * backgrounds built through CardTextHelper.
 */
internal class SvipCardBinder(
    private val binding: LayoutChapterPaySvipBinding,
    private val cornerRadius: Int
) {

    /**
     * Read from the root view each time, so dimensions and drawables resolve against the view's
     * own context.
     */
    private val context: Context
        get() = binding.root.context

    private fun getDimenPx(id: Int): Int {
        return context.resources.getDimensionPixelSize(id)
    }

    /**
     * Both branches pin avgPriceStub's bottom to the parent with no margin and hang chargeTip's
     * bottom on avgPriceStub. For SVIP, avgPriceStub is constrained top and bottom to the parent
     * and chargeTip floats above it. Otherwise chargeTip is tied to the parent top and
     * avgPriceStub sits below it, forming a two-view chain.
     */
    private fun updateChargeTipLayout(isSvip: Boolean) {
        // If avgPriceStub is not inside a ConstraintLayout, the method returns before touching
        // chargeTip as well.
        val avgPriceLp = binding.avgPriceStub.layoutParams as? ConstraintLayout.LayoutParams ?: return
        if (isSvip) {
            avgPriceLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            avgPriceLp.topToBottom = ConstraintLayout.LayoutParams.UNSET
            avgPriceLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            avgPriceLp.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            avgPriceLp.bottomMargin = 0

            // SVIP：chargeTip 位于 avgPriceStub 上方
            (binding.chargeTip.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                bottomToTop = com.tormelin.bookread.R.id.avg_price_stub
                bottomMargin = getDimenPx(R.dimen.vip_installment_tip_arrow_margin_end)
            }?.also {
                // Assigning the params back makes the view request a new layout, so the new
                // constraints take effect.
                binding.chargeTip.layoutParams = it
            }
        } else {
            avgPriceLp.topToTop = ConstraintLayout.LayoutParams.UNSET
            avgPriceLp.topToBottom = com.tormelin.bookread.R.id.charge_tip
            avgPriceLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            avgPriceLp.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            avgPriceLp.bottomMargin = 0

            // 非SVIP：chargeTip 顶部对齐父容器
            (binding.chargeTip.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = com.tormelin.bookread.R.id.avg_price_stub
                bottomMargin = getDimenPx(R.dimen.vip_installment_tip_arrow_margin_end)
            }?.also {
                binding.chargeTip.layoutParams = it
            }
        }
        binding.avgPriceStub.layoutParams = avgPriceLp
    }

    /**
     * SVIP cards take the svip_default_card_height dimension and ignore the height argument; other
     * cards take the caller's height. If the root has no layout params yet, nothing changes.
     */
    private fun updateCardHeight(isSvip: Boolean, isLongStory: Boolean, hasSubTitle2: Boolean, height: Int) {
        val parentLp = binding.root.layoutParams
        if (parentLp != null) {
            // SVIP 使用固定高度
            val svipCardFixedHeight = if (isSvip) {
                val h = getDimenPx(R.dimen.svip_default_card_height)
                h
            } else {
                // 非SVIP：使用传入的高度
                height
            }

            val newHeight = svipCardFixedHeight
            // Params are written only when the height differs, so rebinding a card with the same
            // height, for example 120px onto 120px, skips the relayout.
            if (parentLp.height != newHeight) {
                parentLp.height = newHeight
                binding.root.layoutParams = parentLp
            }
        }
    }

    /**
     * The five views must sit directly in a ConstraintLayout; the hard casts throw
     * ClassCastException otherwise. Each branch rewires one packed vertical chain whose head is
     * action, with vertical bias 0.5, so the stacked texts are centred in the card.
     */
    private fun updateTextLayouts(isSvip: Boolean, hasChargeTip2: Boolean, hasSubTitle2: Boolean) {
        val actionLp = binding.action.layoutParams as ConstraintLayout.LayoutParams
        val tip2Lp = binding.chargeTip2.layoutParams as ConstraintLayout.LayoutParams
        val titleLp = binding.title.layoutParams as ConstraintLayout.LayoutParams
        val subTitleLp = binding.subTitle.layoutParams as ConstraintLayout.LayoutParams
        val subTitle2Lp = binding.subTitle2.layoutParams as ConstraintLayout.LayoutParams

        // SVIP chain order is action, then chargeTip2 when present, then title, subTitle, and
        // subTitle2 when present. The last view in the chain is pinned to the parent bottom. For
        // example, with no tip and no subTitle2, it runs action, title, subTitle, parent.
        if (isSvip) {
            // Action
            actionLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            actionLp.bottomToTop =
                if (hasChargeTip2) com.tormelin.bookread.R.id.charge_tip_2 else com.tormelin.bookread.R.id.title
            actionLp.topMargin = 0
            actionLp.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            actionLp.verticalBias = 0.5f

            // ChargeTip2: 首充档
            tip2Lp.topToBottom = com.tormelin.bookread.R.id.action
            tip2Lp.bottomToTop = if (hasChargeTip2) com.tormelin.bookread.R.id.title else ConstraintLayout.LayoutParams.UNSET
            tip2Lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            tip2Lp.height = getDimenPx(R.dimen.svip_first_offer_tip_height)
            tip2Lp.topMargin = getDimenPx(R.dimen.vip_installment_tip_popup_text_gap)
            tip2Lp.bottomMargin = 0
            binding.chargeTip2.setPadding(
                getDimenPx(R.dimen.svip_first_offer_tip_padding_start), 0,
                getDimenPx(R.dimen.svip_first_offer_tip_padding_end), 0
            )

            // Title: 档位名称
            titleLp.topToBottom = if (hasChargeTip2) com.tormelin.bookread.R.id.charge_tip_2 else com.tormelin.bookread.R.id.action
            titleLp.bottomToTop = com.tormelin.bookread.R.id.sub_title
            // The gap above the title depends on whether the first-offer tip sits between it and
            // action.
            titleLp.topMargin = getDimenPx(if (hasChargeTip2) R.dimen.svip_card_title_with_tip_margin_top else R.dimen.svip_card_title_margin_top)

            // SubTitle: 原价文案
            subTitleLp.topToBottom = com.tormelin.bookread.R.id.title
            subTitleLp.bottomToTop = if (hasSubTitle2) com.tormelin.bookread.R.id.sub_title_2 else ConstraintLayout.LayoutParams.UNSET
            subTitleLp.bottomToBottom = if (hasSubTitle2) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
            subTitleLp.bottomMargin = 0
            binding.subTitle.maxLines = 1

            // SubTitle2: 档位权益
            subTitle2Lp.topToBottom = com.tormelin.bookread.R.id.sub_title
            subTitle2Lp.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            subTitle2Lp.bottomToBottom = if (hasSubTitle2) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
            // Without subTitle2, the margin set by an earlier call is kept rather than reset.
            subTitle2Lp.topMargin = if (hasSubTitle2) getDimenPx(R.dimen.svip_card_installment_rule_margin_top) else subTitle2Lp.topMargin
            subTitle2Lp.bottomMargin = 0
        } else {
            // Action
            actionLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            actionLp.bottomToTop = com.tormelin.bookread.R.id.title
            actionLp.topMargin = 0
            actionLp.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            actionLp.verticalBias = 0.5f

            // ChargeTip2: 首充档
            tip2Lp.topToBottom = com.tormelin.bookread.R.id.sub_title
            tip2Lp.bottomToTop = com.tormelin.bookread.R.id.sub_title_2
            tip2Lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            tip2Lp.height = getDimenPx(R.dimen.vip_installment_tip_height_small)
            tip2Lp.topMargin = getDimenPx(R.dimen.vip_installment_tip_popup_text_gap)
            tip2Lp.bottomMargin = 0
            binding.chargeTip2.setPadding(
                getDimenPx(R.dimen.vip_installment_tip_padding_start), 0,
                getDimenPx(R.dimen.vip_installment_tip_padding_end), 0
            )

            // Title: 档位名称
            titleLp.topToBottom = com.tormelin.bookread.R.id.action
            titleLp.bottomToTop = com.tormelin.bookread.R.id.sub_title
            titleLp.topMargin = 0

            // SubTitle: 原价文案，位于 Title 下方
            subTitleLp.topToBottom = com.tormelin.bookread.R.id.title
            subTitleLp.bottomToTop = com.tormelin.bookread.R.id.charge_tip_2
            subTitleLp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            subTitleLp.bottomMargin = 0
            // Normal cards allow a two-line subtitle, while SVIP cards limit it to one line.
            binding.subTitle.maxLines = 2

            // SubTitle2: 档位权益
            subTitle2Lp.topToBottom = com.tormelin.bookread.R.id.charge_tip_2
            subTitle2Lp.bottomToTop = com.tormelin.bookread.R.id.first_offer_tip_tv
            subTitle2Lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            subTitle2Lp.topMargin = getDimenPx(R.dimen.vip_installment_tip_arrow_margin_end)
            subTitle2Lp.bottomMargin = 0
        }

        // Apply updated params back
        binding.action.layoutParams = actionLp
        binding.chargeTip2.layoutParams = tip2Lp
        binding.title.layoutParams = titleLp
        binding.subTitle.layoutParams = subTitleLp
        binding.subTitle2.layoutParams = subTitle2Lp
    }

    /**
     * For SVIP, the tip text and arrow tint share one colour (orange for long story, deeper orange
     * otherwise). The tip background is built in code from the matching 50-prefixed colour
     * resource, a stroke width and the tip's own radius. Normal cards fall back to the static
     * drawable and colour resources.
     */
    private fun updateChargeTipStyle(isSvip: Boolean, isLongStory: Boolean) {
        if (isSvip) {
            // SVIP：描边背景与着色箭头
            val tipColor = ResourceUtils.getInt(
                if (isLongStory) {
                    R.color.color_ff5900
                } else {
                    R.color.color_e65100
                }
            )
            val fillColor =
                ResourceUtils.getInt(
                    if (isLongStory) {
                        R.color.color_50_ff5900
                    } else {
                        R.color.color_50_e65100
                    }
                )
            val strokeWidth = getDimenPx(R.dimen.svip_first_offer_tip_stroke_width)
            // This local radius shadows the class field, so the tip uses its own dimension and not
            // the card's corner radius.
            val cornerRadius = getDimenPx(R.dimen.svip_first_offer_tip_radius)
            binding.chargeTip2.background = DrawableUtils.createRoundRectWithStroke(context, Color.TRANSPARENT, fillColor, strokeWidth, cornerRadius)
            binding.chargeTip2.setTextColor(tipColor)
            binding.chargeTip2Arrow.setImageDrawable(DrawableUtils.tintDrawableFromResource(context, tipColor, R.drawable.btn_more_arrow))
        } else {
            // 非SVIP：使用默认资源
            binding.chargeTip2.setBackgroundResource(R.drawable.bg_vip_installment_tip)
            binding.chargeTip2.setTextColor(ResourceUtils.getInt(R.color.vip_installment_tip_text))
            binding.chargeTip2Arrow.setImageResource(R.drawable.btn_more_arrow)
        }
    }

    /**
     * The order matters. updateTextLayouts must run before the subTitle margin block below,
     * because it rewrites subTitle's params without touching their top margin, and that block is
     * the only place the margin is set. The background drawable is stroked and given its corner
     * radius before being assigned to bg.
     */
    fun binding(
        isSvip: Boolean,
        isHighlight: Boolean,
        isSmall: Boolean,
        isSpecial: Boolean,
        hasDiscount: Boolean,
        isLongStory: Boolean,
        isFirstOffer: Boolean,
        hasChargeTip2: Boolean,
        hasSubTitle2: Boolean,
        cardHeight: Int
    ) {
        // 更新卡片高度
        updateCardHeight(isSvip, isLongStory, hasSubTitle2, cardHeight)
        updateTextLayouts(isSvip, hasChargeTip2, hasSubTitle2)
        updateChargeTipLayout(isSvip)
        updateChargeTipStyle(isSvip, isLongStory)
        // The separate SVIP icon is hidden on SVIP cards and shown on all others.
        binding.iconSvip.visibility = if (isSvip) View.GONE else View.VISIBLE

        // 更新SubTitle的Margin Top
        if (binding.subTitle.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = binding.subTitle.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = if (isSvip) {
                // SVIP：根据长故事模式设置顶部间距
                getDimenPx(
                    if (isLongStory) R.dimen.svip_log_story_sub_title_margin_top
                    else R.dimen.svip_default_sub_title_margin_top
                )
            } else {
                // 普通样式：根据大小和折扣状态设置顶部间距
                if (isFirstOffer) {
                    if (hasDiscount) AndroidUtils.dipToPx(0f) else AndroidUtils.dipToPx(1f)
                } else {
                    AndroidUtils.dipToPx(if (isSpecial) 11f else if (isSmall) 3f else if (hasDiscount) 5f else 7f)
                }
            }
            binding.subTitle.layoutParams = layoutParams
        }

        if (binding.firstOfferTipTv.layoutParams is ViewGroup.MarginLayoutParams) {
            val marginLayoutParams =
                binding.firstOfferTipTv.layoutParams as ViewGroup.MarginLayoutParams
            // The tip below gets 3dp only when the card is neither a first offer nor discounted;
            // every other case gets 1dp.
            marginLayoutParams.topMargin =
                if (!isFirstOffer && !hasDiscount) AndroidUtils.dipToPx(3f) else AndroidUtils.dipToPx(1f)
            binding.firstOfferTipTv.layoutParams = marginLayoutParams
        }

        // 标题渐变色
        val titleColors = if (isLongStory) {
            intArrayOf(
                ResourceUtils.getInt(R.color.svip_card_long_story_title_start),
                ResourceUtils.getInt(R.color.svip_card_long_story_title_end)
            )
        } else {
            intArrayOf(
                ResourceUtils.getInt(R.color.svip_card_default_title_start),
                ResourceUtils.getInt(R.color.svip_card_default_title_end)
            )
        }
        binding.title.setTextColors(*titleColors)

        // 根据SVIP状态设置背景
        val gd: GradientDrawable
        // This colour is shared by the normal-card action and suffix text, and by the origin price
        // at 50% alpha.
        val normalSelectedTextColor = "#7a3800".toColorInt()
        if (isSvip) {
            val colors = if (isLongStory) {
                intArrayOf(
                    ResourceUtils.getInt(R.color.svip_log_story_bg_start),
                    ResourceUtils.getInt(R.color.svip_log_story_bg_center),
                    ResourceUtils.getInt(R.color.svip_log_story_bg_end)
                )
            } else {
                intArrayOf(
                    ResourceUtils.getInt(R.color.svip_default_bg_start),
                    ResourceUtils.getInt(R.color.svip_default_bg_center),
                    ResourceUtils.getInt(R.color.svip_default_bg_end)
                )
            }

            gd = DrawableUtils.createGradient(context, colors, GradientDrawable.Orientation.LEFT_RIGHT)
        } else {
            // For normal cards, no discount and not special gives the default gradient, and
            // special gives the second gradient whether or not there is a discount. Only a
            // discounted, non-special card gets the solid drawable.
            gd = if (!hasDiscount && !isSpecial) {
                // 默认背景渐变
                DrawableUtils.createGradient(
                    context, intArrayOf("#ffefc5".toColorInt(), "#ffd27b".toColorInt()),
                    GradientDrawable.Orientation.LEFT_RIGHT
                )
            } else if (isSpecial) {
                DrawableUtils.createGradient(
                    context, intArrayOf("#ffeab2".toColorInt(), "#ffd178".toColorInt()),
                    GradientDrawable.Orientation.LEFT_RIGHT
                )
            } else {
                DrawableUtils.createSolidDrawable(context, -1, 0)
            }
        }

        // SVIP边框及状态背景
        if (isSvip) {
            val borderColor = ResourceUtils.getInt(
                if (isLongStory) {
                    R.color.svip_log_story_stroke
                } else {
                    R.color.svip_default_stroke
                }
            )
            // The border is drawn at full opacity for a highlighted SVIP card and at 20% alpha
            // otherwise. The colour is picked by long-story mode.
            gd.setStroke(
                getDimenPx(R.dimen.svip_card_stroke_width),
                ColorUtils.withAlpha(borderColor, if (isHighlight) 1f else 0.2f)
            )
            // SVIP and plain normal cards both get the red state background. Discounted or special
            // normal cards get a gradient with a separate outline colour instead.
            CardTextHelper.applyRedBackground(binding.stateDefault, cornerRadius)
        } else if (!hasDiscount && !isSpecial) {
            CardTextHelper.applyRedBackground(binding.stateDefault, cornerRadius)
        } else {
            val colors = intArrayOf(
                Color.parseColor("#fff9e8"),
                Color.parseColor("#ffebc3"),
            )
            CardTextHelper.applyGradientBackground(
                binding.stateDefault,
                cornerRadius,
                Color.parseColor("#ffbc3b"),
                colors
            )
        }

        // 根据SVIP状态设置文字颜色
        binding.action.setTextColor(
            if (isSvip) {
                ResourceUtils.getInt(
                    if (isLongStory) {
                        R.color.svip_card_long_story_price
                    } else {
                        R.color.svip_card_price
                    }
                )
            } else {
                normalSelectedTextColor
            }
        )

        // 根据SVIP状态设置原价文字颜色
        binding.origin.setTextColor(
            if (isSvip) {
                if (isLongStory) {
                    ResourceUtils.getInt(R.color.color_50_a24400)
                } else {
                    ResourceUtils.getInt(R.color.color_60_7a3800)
                }
            } else {
                ColorUtils.withAlpha(normalSelectedTextColor, 0.5f)
            }
        )

        binding.suffix.setTextColor(
            if (isSvip) {
                ResourceUtils.getInt(
                    if (isLongStory) {
                        R.color.svip_card_long_story_price
                    } else {
                        R.color.svip_card_price
                    }
                )
            } else {
                normalSelectedTextColor
            }
        )

        // 副标题文本色
        binding.subTitle.setTextColor(
            ResourceUtils.getInt(
                if (isSvip) {
                    if (isLongStory) R.color.svip_log_story_sub_title else R.color.color_45_7a3800
                } else {
                    R.color.color_65_7a3800
                }
            )
        )

        binding.subTitle2.setTextColor(
            if (isSvip) {
                ResourceUtils.getInt(
                    if (isLongStory) R.color.svip_log_story_sub_title else R.color.color_45_7a3800
                )
            } else {
                "#7a3800".toColorInt()
            }
        )

        binding.subTitle.setPadding(0, 0, 0, 0)

        // Set after all branches, so whichever drawable was picked, including the solid one, gets
        // the card's corner radius before it becomes bg's background.
        gd.cornerRadius = cornerRadius.toFloat()

        binding.bg.background = gd
        // Action size follows the style: SVIP uses text_size_10, and normal cards use 12 when
        // small or 13 otherwise.
        binding.action.textSize = ResourceUtils.getDimension(
            if (isSvip) {
                R.dimen.text_size_10
            } else {
                (if (isSmall) {
                    R.dimen.text_size_12
                } else {
                    R.dimen.text_size_13
                })
            }
        )
        // Origin and suffix sizes depend only on isSmall, for SVIP and normal cards alike.
        binding.origin.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResourceUtils.getDimension(if (isSmall) R.dimen.text_size_9 else R.dimen.text_size_10)
        )
        binding.suffix.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResourceUtils.getDimension(if (isSmall) R.dimen.text_size_10 else R.dimen.text_size_11)
        )

        // isSpecial outranks isSmall for both text sizes below. For example, a special small card
        // gets 12 for subTitle and 19 for title, while a small non-special card gets 9 and 11. A
        // card that is neither special nor small gets 17 for the title, and 10 or 11 for the
        // subtitle depending on first offer.
        val shopCard12 = isSpecial
        binding.subTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResourceUtils.getDimension(
                if (shopCard12) {
                    R.dimen.text_size_12
                } else if (isSmall) {
                    R.dimen.text_size_9
                } else {
                    if (isFirstOffer) R.dimen.text_size_10 else R.dimen.text_size_11
                }
            )
        )

        binding.title.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResourceUtils.getDimension(if (shopCard12) R.dimen.text_size_19 else if (isSmall) R.dimen.text_size_11 else R.dimen.text_size_17)
        )
    }

    /**
     * 刷新档位内的文字布局，仅在SVIP样式下生效
     *
     * @param isSvip 是否为SVIP样式
     * @param hasChargeTip2 是否有首充档提示
     * @param hasSubTitle2 是否显示subTitle2
     */
    fun refreshActionLayout(isSvip: Boolean, hasChargeTip2: Boolean, hasSubTitle2: Boolean) {
        // For SVIP cards, only the text chain is rebuilt with the new flags. Height, charge-tip
        // layout, colours and sizes stay as the last binding() call left them.
        if (!isSvip) return
        updateTextLayouts(isSvip, hasChargeTip2, hasSubTitle2)
    }
}
