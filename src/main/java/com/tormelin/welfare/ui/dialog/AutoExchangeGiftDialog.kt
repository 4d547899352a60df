/*
 * Shows when the last automatic gift exchange happened and counts down to the next one, closing
 * itself when the count ends. bindView creates the binding and the CountDownDisplay, then calls
 * refreshView, which copies the header's texts into the views and restarts the countdown.
 * updateHeader only stores new data; a later refreshView is what shows it.
 */
package com.tormelin.welfare.ui.dialog

import android.view.View
import com.tormelin.welfare.R
import com.tormelin.welfare.data.WelfarePageHeaderVo
import com.tormelin.welfare.databinding.WelfareGiftMoneyAutoExchangeDialogBinding
import com.tormelin.welfare.ui.view.holder.CountDownDisplay

/**
 * 自动兑换礼品提醒弹窗: the last automatic exchange and the countdown to the next one, from the page
 * header.
 */
class AutoExchangeGiftDialog() : BaseDialogFragment() {

    private var header: WelfarePageHeaderVo? = null
    private var layoutBind: WelfareGiftMoneyAutoExchangeDialogBinding? = null
    private var countDown: CountDownDisplay? = null

    constructor(header: WelfarePageHeaderVo) : this() {
        this.header = header
    }

    override fun getLayoutRes() = R.layout.welfare_gift_money_auto_exchange_dialog

    override fun bindView(root: View?) {
        // A header comes only from the one-argument constructor or from updateHeader, so an
        // instance made with the empty constructor closes at once.
        if (root == null || header == null) {
            dismissAllowingStateLoss()
            return
        }
        widthRatio = 0.8611111f
        bottomAnimation = false
        val bind = WelfareGiftMoneyAutoExchangeDialogBinding.bind(root)
        layoutBind = bind
        countDown = CountDownDisplay(bind.cdvView)
        bind.close.setOnClickListener { dismissAllowingStateLoss() }
        bind.okBtn.setOnClickListener { dismissAllowingStateLoss() }
        refreshView()
    }

    fun updateHeader(data: WelfarePageHeaderVo) {
        header = data
    }

    fun refreshView() {
        val bind = layoutBind ?: return
        val data = header ?: return
        bind.titleTv.text = data.lastExchangeText
        bind.giftLabel.text = data.lastExchangeGift.toString()
        bind.timeLabel.text = data.nextExchangeText
        bind.tipTv.text = data.exchangePopupContent
        bind.okBtn.text = data.popupButtonText
        // Stopping first keeps at most one countdown running across repeated refreshes. Example:
        // an end time 90,000 ms after now starts a 90,000 ms count. An end time that has already
        // passed gives left ≤ 0, so no count runs and the dialog stays open until closed.
        countDown?.stop()
        val left = data.countDownEndTime - System.currentTimeMillis()
        if (left > 0) {
            countDown?.start(left, object : CountDownDisplay.EndCallback {
                override fun onEnd() {
                    dismissAllowingStateLoss()
                }
            })
        }
    }

    override fun onDestroyView() {
        countDown?.stop()
        super.onDestroyView()
    }
}
