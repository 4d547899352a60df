/*
 * Binds one ChargeItem_3707 recharge tier into a coin-bundle item, showing the coin amount, bonus
 * coins, free-card text, current price and a struck-through original price. The top corner area is
 * handed to TopCornerChargeHolder. updateViews takes the item from getData() and resets the
 * visibility of every group on each call, so a reused view keeps no stale rows, and setNightMode
 * runs it again when the flag changes. Countdown and exposure calls all go to the single
 * rechargeHelper, which got the countdown listener held at construction time.
 */
package com.tormelin.bookread.text.readfile

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.tormelin.beandata.response.ChargeItem_3707
import com.tormelin.bookread.R
import com.tormelin.bookread.databinding.LayoutChapterPayCoinBundleStyle2Binding
import com.tormelin.bookread.text.readfile.recharge.TopCornerChargeHolder
import com.tormelin.commonlib.view.CountdownView
import com.tormelin.commonlib.view.CustomCountDowView
import com.tormelin.common.ActiveCountDownHelper
import com.tormelin.frame.AndroidUtils
import com.tormelin.pay.PriceTextUtils
import com.tormelin.utilfile.view.CoinBundleListener
import app.price.local.ChargeItemLocalPrice
import app.price.local.ChargeItemLocalPrice2
import app.util.strings.StringUtils

/**
 *
 * 充值档位价格展示的ViewHolder
 */
class ChapterPayCoinBundleHolder(
    val itemView: View,
    private val maxWidth: Int = AndroidUtils.dipToPx(8F),
    private var countdownHolder: CountdownView.CountdownListener<CustomCountDowView>? = null,
) : CoinBundleListener<ChargeItem_3707>(itemView) {

    companion object {
        /**
         * Drawable id that emptyPair uses to mean no icon.
         */
        const val NONE = -1
    }

    var countdownView: CountdownView.CountdownListener<CustomCountDowView>?
        get() = countdownHolder
        set(value) {
            countdownHolder = value
        }

    /**
     * Returns the maxWidth constructor value, which is 8dp converted to pixels when the default is
     * used.
     */
    val position: Int
        get() = maxWidth

    private val binding = LayoutChapterPayCoinBundleStyle2Binding.bind(itemView)
    /**
     * Built once from the listener and maxWidth present at construction; it drives the top area,
     * countdown, exposure and left time.
     */
    private val rechargeHelper =
        TopCornerChargeHolder(binding.topGroup, countdownHolder, maxWidth)
    private var night = false

    init {
        // Strike-through is set only here because updateViews changes just the text and visibility
        // of this view.
        binding.originPriceTv.paint.setStrikeThruText(true)
        // night starts true, so a first setNightMode(true) returns early without rebinding.
        night = true
    }

    private fun giftIconAndText(s: String) =
        (if (night) R.drawable.icon_chapter_pay_gift else R.drawable.icon_chapter_pay_gift_night) to s

    private fun coinIconAndText(s: String) =
        (if (night) R.drawable.icon_chapter_pay_coin else R.drawable.icon_chapter_pay_coin_night) to s

    /**
     * Index 0 tests detail: a non-empty value other than "0" moves on to index 1, otherwise it
     * gives the coin pair for detail. Index 1 gives emptyPair for a non-empty extStr other than
     * "0", otherwise the gift pair. Example: detail "100" with an empty extStr yields the gift
     * pair with empty text.
     */
    private fun resolveBonusText(item: ChargeItem_3707, index: Int): Pair<Int, String> {
        return when (index) {
            0 -> {
                if (!item.detail.isNullOrEmpty() && "0" != item.detail) {
                    resolveBonusText(item, 1)
                } else {
                    coinIconAndText(item.detail)
                }
            }

            1 -> {
                if (!item.extStr.isNullOrEmpty() && "0" != item.extStr) {
                    emptyPair()
                } else
                    giftIconAndText(item.extStr)
            }

            else -> emptyPair()
        }
    }

    private fun emptyPair(): Pair<Int, String> = NONE to ""

    override fun updateViews() {
        // Without data, the previously bound content stays as it is.
        val item = getData() ?: return

        // An empty string and the literal "0" both count as absent, so an extStr of "0" hides the
        // bonus.
        val noGift = StringUtils.isEmpty(item.extStr) || "0" == item.extStr

        val noCoin = StringUtils.isEmpty(item.detail) || "0" == item.detail

        val noFree = StringUtils.isEmpty(item.freeCardStr) || "0" == item.freeCardStr

        // 顶部充值信息
        rechargeHelper.bind(item)

        // There are three cases. With coins present, coins go in coinGroup and any bonus in
        // boundGroup. With only a bonus, it moves into the coin slot. With neither, both groups
        // are hidden.
        if (!noCoin) {
            binding.coinIconImg.setImageResource(coinIconAndText(item.detail).first)
            binding.coinTv.text = coinIconAndText(item.detail).second
            binding.coinGroup.visibility = View.VISIBLE

            if (!noGift) {
                giftIconAndText(item.extStr).apply {
                    binding.boundIconImg.setImageResource(first)
                    binding.boundTv.text = second
                    binding.boundGroup.visibility = View.VISIBLE
                }
            } else {
                binding.boundGroup.visibility = View.GONE
            }

        } else if (!noGift) {
            // 仅有赠币，单独展示
            giftIconAndText(item.extStr).apply {
                // The bonus reuses the coin row's views but keeps the gift icon chosen above.
                binding.coinIconImg.setImageResource(first)
                binding.coinTv.text = second
                binding.coinGroup.visibility = View.VISIBLE
            }

            binding.boundGroup.visibility = View.GONE
        } else {
            binding.coinGroup.visibility = View.GONE
            binding.boundGroup.visibility = View.GONE
        }

        if (!noFree) {
            binding.freeCardTv.text = item.freeCardStr
            binding.freeCardImg.setImageResource(
                if (night) R.drawable.icon_free_card_charge else R.drawable.icon_free_card_charge_night
            )
            binding.freeCardGroup.visibility = View.VISIBLE
        } else {
            binding.freeCardGroup.visibility = View.GONE
        }

        binding.currentPriceTv.text = PriceTextUtils.formatPriceAble(ChargeItemLocalPrice2(item))

        val priceData = item.straightDown
        // The original price shows only when straightDown exists with a non-empty
        // downOriginalPrice, and its text is formatted through ChargeItemLocalPrice, not taken
        // from that field.
        val showOriginPrice =
            (priceData != null && !StringUtils.isEmpty(priceData.downOriginalPrice))

        binding.originPriceTv.visibility =
            if (showOriginPrice) View.VISIBLE else View.GONE

        if (showOriginPrice) {
            val originPrice = PriceTextUtils.formatPriceAble(ChargeItemLocalPrice(item))
            binding.originPriceTv.text = originPrice
        }
    }

    fun setNightMode(nightMode: Boolean) {
        if (night == nightMode)
            return
        night = nightMode
        // 刷新
        updateViews()
    }

    /**
     * Replaces only the root's constraints with those of the big or normal layout, so view content
     * is kept and both layouts must share the same view ids.
     */
    fun setBigLayout(bigLayout: Boolean) {
        ConstraintSet().run {
            clone(
                getContext(),
                if (bigLayout) R.layout.layout_chapter_pay_coin_bundle_style_2_big else R.layout.layout_chapter_pay_coin_bundle_style_2
            )
            applyTo(binding.root)
        }
    }

    fun onRecharge() {
        rechargeHelper.onViewDestroyed()
    }

    fun onBuyClick() {
        // Tracks the active countdown with the helper's countdown view, passing null activeData
        // when there is no item, and then reports exposure.
        ActiveCountDownHelper.trackCountDown(
            getData()?.activeData,
            rechargeHelper.countDownView
        )
        rechargeHelper.onExposure()
    }

    fun getRechargeState() = rechargeHelper.leftTime

    fun refreshCountdown() {
        rechargeHelper.refresh()
    }
}
