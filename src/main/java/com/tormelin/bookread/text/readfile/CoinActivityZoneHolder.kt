/*
 * Wraps an activity recharge view inside the coin bundle list. When the item view is bound for
 * clicks, it builds an ActRechargeView2Holder on the zone layout, and later exposure, content
 * binding and refresh calls are forwarded to that inner holder. The inner holder is created only
 * in bindClickListener, so any call made before that finds rechargeHolder null and does nothing.
 */
package com.tormelin.bookread.text.readfile

import android.view.View
import app.adapter.CardEventListener
import com.tormelin.analytics.CompleteCallback
import com.tormelin.beandata.shop.RechargeMixingAreaVo
import com.tormelin.bookread.databinding.LayoutShopCoinActivityZoneLayoutBinding
import com.tormelin.bookread.text.readfile.actrecharge.ActRechargeView2Holder
import com.tormelin.commonlib.view.CountdownView
import com.tormelin.commonlib.view.CustomCountDowView
import com.tormelin.pay.shop.PayCoinBundleData

class CoinActivityZoneHolder(
    countDownListener: CountdownView.CountdownListener<CustomCountDowView>,
    val callBack: CardEventListener<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder>,
    val isCompact: Boolean,
    private val layoutStyle: Int = 0,
) : PayCoinBundleAdapter.CoinBundleHolder(countDownListener), CompleteCallback {

    var rechargeHolder : ActRechargeView2Holder? = null

    private fun destroyHolder() {
        rechargeHolder?.onViewDestroyed()
    }

    /**
     * Exposure tracking through the base holder is turned off for this card, but onExposure still
     * forwards to the inner holder when it is called.
     */
    override fun isExposureEnabled(): Boolean{
        return false
    }

    override fun onExposure() {
        super.onExposure()
        rechargeHolder?.onExposure()
    }
    /**
     * This card reports no countdown, so its left time is always 0.
     */
    override fun getLeftTime(): Int = 0

    override fun bindClickListener(itemView: View) {
        super.bindClickListener(itemView)
        val binding = LayoutShopCoinActivityZoneLayoutBinding.bind(itemView)
        rechargeHolder = ActRechargeView2Holder(
            binding.avsLayoutActRechargeView,
            callBack,
            isCompact,
            layoutStyle,
        ).apply {
            countDown = countDownListener
        }
    }

    override fun refresh() {
        super.refresh()
        // Runs after the base refresh and tears down the inner holder through onViewDestroyed.
        destroyHolder()
    }

    override fun bindContent(content: View, data: RechargeMixingAreaVo) {
        (data as? PayCoinBundleData)?.let {
            rechargeHolder?.bindData(it.extraInfo)
        }
    }
}
