/*
 * Hosts a ChapterPaySvipHolder inside a coin-bundle row to show svip or vip subscription data,
 * chosen by the row's style. bindClickListener builds the inner holder and wires its countdown
 * listener, action clicks and selection check, and bindContent then sets its position and binds
 * the data. Exposure and left time are passed through to it, and refresh calls its
 * onViewDestroyed.
 */
package com.tormelin.bookread.text.readfile

import android.view.View
import com.tormelin.analytics.CompleteCallback
import com.tormelin.beandata.shop.RechargeMixingAreaVo
import com.tormelin.bookread.databinding.LayoutShopCoinSubscribeVipLayoutBinding
import com.tormelin.commonlib.view.CountdownView
import com.tormelin.commonlib.view.CustomCountDowView

class CoinSubscribeVipHolder(
    countDownListener: CountdownView.CountdownListener<CustomCountDowView>?,
    val compact: Boolean
) :
    PayCoinBundleAdapter.CoinBundleHolder(countDownListener),
    CompleteCallback {

    /**
     * Null until bindClickListener runs; before that, exposure and bind are skipped and
     * getLeftTime returns 0.
     */
    private var vipHolder: ChapterPaySvipHolder? = null

    private fun releaseVipHolder() {
        vipHolder?.let {
            it.onViewDestroyed()
        }
    }

    /**
     * Returns false when no adapter is attached.
     */
    private fun canBindItem(holder: CoinSubscribeVipHolder) =
        holder.adapter?.isSelected(holder.data) ?: false

    override fun onExposure() {
        super.onExposure()
        getData()
        vipHolder?.onExposure()
    }

    override fun getLeftTime(): Int {
        return vipHolder?.leftTime ?: 0
    }

    override fun bindClickListener(itemView: View) {
        super.bindClickListener(itemView)

        LayoutShopCoinSubscribeVipLayoutBinding.bind(itemView).run {
            ChapterPaySvipHolder(vipStub).also { vipHolder = it }.let {
                it.setCountDownListener(countDownListener)
                it.setActionListener(object :
                    SvipCountdownItemHolder.SvipActionListener {
                    override fun onActionClick(holder: SvipCountdownItemHolder) {
                        // A tap on the inner action counts as a click on this row.
                        notifyItemClicked()
                    }

                    override fun onShown(holder: SvipCountdownItemHolder) {

                    }

                })
                it.setSelectionChecker { canBindItem(this@CoinSubscribeVipHolder) }
            }
        }
    }

    override fun refresh() {
        super.refresh()
        releaseVipHolder()
    }

    override fun bindContent(content: View, mixingAreaVo: RechargeMixingAreaVo) {
        // style 3 展示 svip 数据，style 4、5 展示 vip 数据
        val vipData = when ((data as RechargeMixingAreaVo).style) {
            3 -> (data as RechargeMixingAreaVo).svip
            4, 5 -> (data as RechargeMixingAreaVo).vip
            else -> null
        }

        // Example: a non-compact style-3 row gets 5, while compact takes priority over style and
        // gives 2.
        vipHolder?.position = when {
            compact -> 2
            (data as RechargeMixingAreaVo?)?.style == 5 -> 4
            else -> 5
        }

        vipHolder?.bind(vipData)
    }
}
