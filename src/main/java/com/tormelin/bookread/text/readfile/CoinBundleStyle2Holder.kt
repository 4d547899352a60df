/*
 * Draws a coin bundle card in style 2 and hands its price and countdown content to a
 * ChapterPayCoinBundleHolder. bindClickListener sets up the binding, backgrounds, icons and
 * optional dark colors once, then creates the inner holder. bindContent needs that binding and
 * returns early until it exists. Both the first setup and every refresh end with stopCountdown,
 * which forwards to the inner holder's onRecharge.
 */
package com.tormelin.bookread.text.readfile

import android.graphics.Color
import android.view.View
import com.tormelin.analytics.CompleteCallback
import com.tormelin.beandata.shop.RechargeMixingAreaVo
import com.tormelin.bookread.R
import com.tormelin.bookread.bundle.CardTextHelper
import com.tormelin.bookread.databinding.LayoutChapterPayCoinBundleStyle2Binding
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.view.CountdownView
import com.tormelin.commonlib.view.CustomCountDowView
import com.tormelin.frame.AndroidUtils
import com.tormelin.pay.shop.PayCoinBundleData
import view.util.ViewUtils

/**
 * Coin bundle card in style 2, bound to [LayoutChapterPayCoinBundleStyle2Binding].
 */
class CoinBundleStyle2Holder(
    countDownListener: CountdownView.CountdownListener<CustomCountDowView>? = null,
    /** Uses darker gradient colors for the amount texts. */
    val darkMode: Boolean = false,
) : PayCoinBundleAdapter.CoinBundleHolder(countDownListener), CompleteCallback {

    private var payHolder: ChapterPayCoinBundleHolder? = null

    private var binding: LayoutChapterPayCoinBundleStyle2Binding? = null

    override fun bindClickListener(itemView: View) {
        super.bindClickListener(itemView)

        val b = LayoutChapterPayCoinBundleStyle2Binding.bind(itemView)
        // The white card background and the stroke layer use the same 8dp radius, so their
        // outlines match.
        val cornerPx = AndroidUtils.dipToPx(8f)
        b.bg.background = DrawableUtils.createRoundRectWithStroke(
            getContext(),
            Color.WHITE,
            0,
            0,
            cornerPx,
        )
        // Two gradient stops, from white to light yellow, drawn with a stroke on the selection
        // layer. bindContent shows this layer only for the selected item.
        val strokeGrad = intArrayOf(
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffd990"),
        )
        CardTextHelper.applyGradientBackground(
            b.strokeBg,
            cornerPx,
            Color.parseColor("#ffbc3b"),
            strokeGrad
        )
        b.coinIconImg.setImageResource(R.drawable.icon_chapter_pay_coin)
        b.boundIconImg.setImageResource(R.drawable.icon_chapter_pay_gift)
        b.freeCardImg.setImageResource(R.drawable.icon_free_card_charge)
        if (darkMode) {
            val darkAmount = intArrayOf(
                Color.parseColor("#a24d00"),
                Color.parseColor("#602e00"),
            )
            // Each amount text gets its own copy of the two dark colors, passed as varargs.
            b.coinTv.setTextColors(*darkAmount.copyOf(darkAmount.size))
            b.boundTv.setTextColors(*darkAmount.copyOf(darkAmount.size))
            b.freeCardTv.setTextColors(*darkAmount.copyOf(darkAmount.size))
        }
        // Stored only after all the setup above, so bindContent always sees a fully styled
        // binding.
        binding = b
        payHolder = ChapterPayCoinBundleHolder(itemView, 0, countDownListener)

        stopCountdown()
    }

    override fun refresh(){
        super.refresh()
        stopCountdown()
    }

    override fun bindContent(content: View, data: RechargeMixingAreaVo) {
        val b = binding ?: return
        // Data of any other type leaves the card unchanged.
        val bundleData = data as? PayCoinBundleData ?: return
        payHolder?.bind(bundleData.chargeItem)
        // The stroke layer marks the selection and is visible only while this item is selected.
        ViewUtils.setVisible(b.strokeBg, isItemSelected())
    }

    private fun stopCountdown(){
        // Does nothing until bindClickListener has set the binding.
        binding ?: return
        payHolder?.onRecharge()
    }
}
