/*
 * Shows a subscribe card in the coin bundle list by wrapping a PayCardView built on the layout's
 * stub. bindClickListener creates and configures that view once. Exposure, left time, content and
 * refresh calls are then forwarded to it, and each does nothing or yields 0 while it is still
 * null. Clicks on the inner card are reported as clicks on this list item.
 */
package com.tormelin.bookread.text.readfile

import android.view.View
import app.adapter.CardEventListener
import com.tormelin.analytics.CompleteCallback
import com.tormelin.beandata.CardInfo
import com.tormelin.beandata.shop.RechargeMixingAreaVo
import com.tormelin.bookread.databinding.LayoutShopCoinSubscribeCardLayoutBinding
import com.tormelin.commonlib.view.CountdownView
import com.tormelin.commonlib.view.CustomCountDowView
import com.tormelin.frame.inflate.InflateHolder

/**
 * Subscribe card item of the coin bundle list.
 */
class SubscribeCardHolder(
    countDownListener: CountdownView.CountdownListener<CustomCountDowView>?,
    val hasBonus: Boolean,
    /**
     * Passed to [CardInfoHolder.setCardStyle].
     */
    private val cardStyle: Int = 0
) : PayCoinBundleAdapter.CoinBundleHolder(countDownListener), CompleteCallback {
    private var cardHolder: PayCardView? = null

    private fun destroyCardHolder() {
        cardHolder?.onViewDestroyed()
    }

    override fun onExposure() {
        super.onExposure()
        getData()
        cardHolder?.onExposure()
    }

    /**
     * Returns 0 while no card view exists.
     */
    override fun getLeftTime(): Int = cardHolder?.leftTime ?: 0

    override fun bindClickListener(itemView: View) {
        super.bindClickListener(itemView)

        // whether the adapter has this item selected
        fun isAdapterReady() : Boolean {
            return adapter?.isSelected(data) ?: false
        }

        val binding = LayoutShopCoinSubscribeCardLayoutBinding.bind(itemView)
        cardHolder = PayCardView(
            binding.cardInfoStub, countDownListener
        ).apply {
            setCardStyle(cardStyle)
            if (hasBonus){
                // Only cards with a bonus are set to position 2. Others keep the view's default
                // position.
                setPosition(2)
            }
            // Checked lazily, so the card reads the adapter's current selection each time instead
            // of once at setup.
            setSelectedChecker { isAdapterReady() }
            setCardEventListener(object : CardEventListener<CardInfo, InflateHolder<CardInfo>> {
                override fun onItemClick(holder: InflateHolder<CardInfo>) {
                    // Forwards the inner click so it counts as a click on this list item.
                    notifyItemClicked()
                }

                // Exposure of the inner card is not reported here; onExposure forwards it instead.
                override fun onItemExposed(holder: InflateHolder<CardInfo>) {
                }
            })
        }
    }

    override fun refresh() {
        super.refresh()
        destroyCardHolder()
    }

    override fun bindContent(content: View, data: RechargeMixingAreaVo) {
        // Binds newBonus from the holder's current data. With no data, the card gets null.
        cardHolder?.bindData(this.data?.newBonus)
    }
}
