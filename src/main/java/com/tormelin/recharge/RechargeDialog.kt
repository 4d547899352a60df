/*
 * Shows a recharge offer dialog and drives its purchase. initView builds the binding, the
 * pay-method row, the four offer panels and the price presenter. bindData then merges the raw
 * RechargeInfo with the selected pay method, fills the views and stores the result in data, which
 * onShow, clicks and analytics all read. A pay click hands data and the selected method to
 * RechargePayHelper, then waits on GoogleRechargeObservable to dismiss the dialog and notify the
 * listener. When the countdown ends on an active offer, fresh cost data is requested and written
 * back into the raw info.
 */
package com.tormelin.recharge

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenberen.pay.base.GoogleRechargeObservable
import com.tormelin.analytics.AnalyticsConstants
import com.tormelin.analytics.ReadElementAnalytics
import com.tormelin.beandata.readend.Response_3721
import com.tormelin.beandata.response.AbsMoneyPrice
import com.tormelin.beandata.response.LimitTimePopVo
import com.tormelin.beandata.response.ThirdPayInfo
import com.tormelin.bookread.R
import com.tormelin.bookread.bundle.BundleRequest
import com.tormelin.bookread.common.view.ViewUtils
import com.tormelin.bookread.databinding.DialogRechargeBaseBinding
import com.tormelin.bookread.text.readfile.BookChapterInfo
import com.tormelin.bookread.text.readfile.ChapterInfoUtil
import com.tormelin.bookread.text.readfile.RechargePayHelper
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.common.ActiveCountDownHelper
import com.tormelin.common.recharge.RechargeTrackHelper
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.view.CountdownView
import com.tormelin.commonlib.view.CustomCountDowView
import com.tormelin.commonlib.view.TextSpanHelper
import com.tormelin.frame.AndroidUtils
import com.tormelin.frame.RtlUtils
import com.tormelin.frame.inflate.ViewHolderBase
import com.tormelin.frameutil.ResourceUtils
import com.tormelin.localprice.LocalPriceChangeManager
import com.tormelin.pay.ThirdPayChecker
import com.tormelin.widgets.RollingTextView
import com.tormelin.frameutil.FormatUtils as TextUtil
import app.util.strings.StringUtils
import view.util.ViewUtils as ViewTintHelper
import java.lang.ref.WeakReference
import java.util.Observer

/**
 * The constructor force-unwraps activity for the base class, so a null activity throws at once,
 * even though the property itself is nullable.
 */
class RechargeDialog(
    private val activity: FragmentActivity?,
    private val position: String,
    private val listener: RechargeDialogListener?
) : ViewHolderBase<RechargeInfo>(
    activity!!, R.layout.dialog_recharge_base
),
    CountdownView.CountdownListener<CustomCountDowView>,
    RollingTextView.OnScrollEndListener, View.OnClickListener, DiscountCallBack {
    /**
     * Created on first use, which is the addListener call at the end of initView.
     */
    private val priceListenerHolder = lazy { PriceChangeListener() }
    private var binding: DialogRechargeBaseBinding? = null
    private var coinPanel: RechargeCoinHolder? = null
    private var cardPanel: RechargeListPage? = null
    private var vipPanel: SvipViewHolder? = null
    private var vipInstallPanel: InstallmentViewHolder? = null
    /**
     * Holds the pay methods and the current selection; selectedPayInfo reads the selection back
     * when the user pays.
     */
    private var payAdapter: com.tormelin.bookread.text.readfile.ThirdPayInfo2Adapter? = null

    private var presenter: RechargeDiscountBinder? = null

    /**
     * Merged info for the selected pay method, set only by bindData. It is distinct from
     * getData(), which the item click and applyResponse read as the raw source.
     */
    private var data: RechargeInfo? = null
    private val rechargeSource = RechargeDiscountHelper(activity, position)

    /**
     * Chosen once at construction: a position equal to returnPushPosition gives READER_BACK_PUSH,
     * and any other position gives RECHARGE_POPUP.
     */
    private val pageInfo: AnalyticsConstants.ChannelInfo =
        if (isCurrentPosition()) AnalyticsConstants.READER_BACK_PUSH else AnalyticsConstants.RECHARGE_POPUP
    /**
     * Captured once from the activity and may be null; both analytics reports pass it through as
     * is.
     */
    private val chapterInfo: BookChapterInfo? =
        ChapterInfoUtil.fromActivity(activity)

    override fun getActivity() = activity
    fun getRechargePosition() = position
    fun getRechargeSource() = rechargeSource

    /**
     * Does nothing until bindData has stored data. It then tracks the countdown and sends the
     * exposure and detailed reports before discounts are applied, with this dialog as the
     * DiscountCallBack.
     */
    override fun onShow() {
        val data = this.data ?: return
        ActiveCountDownHelper.trackActiveCountDown(data, binding?.countDown)

        val positionId = pageInfo.positionId
        trackExpose(positionId, true)
        trackClick()

        ActiveCountDownHelper.applyRechargeDiscounts(data, rechargeSource, this)
    }

    /**
     * Reports the countdown's left time truncated to Int only while the countdown is visible, so a
     * leftTime of 125 gives 125. It gives 0 when the countdown is hidden or before initView.
     */
    override fun getLeftTime(): Int = binding?.countDown?.run {
        if (visibility == View.VISIBLE)
            leftTime.toInt()
        else 0
    } ?: 0

    /**
     * Ignores a null or dead view. When the offer is still active, it hides the countdown and asks
     * the server for replacement items through exposeActive.
     */
    override fun onFinish(countDownView: CustomCountDowView?) {
        val data = this.data ?: return

        if (countDownView == null || AndroidUtils.isViewDead(countDownView)) return

        if (ActiveCountDownHelper.isActive(data)) {
            countDownView.setVisibility(View.GONE)

            exposeActive()
        }
    }

    override fun onTick(view: CustomCountDowView?, leftTime: Long) {
    }

    /**
     * The binding is stored first because bindData returns early without it. The price listener is
     * registered last and removed in onViewDestroyed.
     */
    override fun initView(view: View) {
        val binding = DialogRechargeBaseBinding.bind(view)
        this.binding = binding
        adjustPriceLayout(binding)

        payAdapter = com.tormelin.bookread.text.readfile.ThirdPayInfo2Adapter(view.getContext(), null, true)
        payAdapter!!.showSelectedState = true
        binding.payWay.setAdapter(payAdapter)
        binding.payWay.setLayoutManager(
            LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false)
        )
        // Adds a 12dp horizontal gap between pay-method items.
        binding.payWay.addItemDecoration(SimpleHGapItemDecorator(0, AndroidUtils.dipToPx(12f), 0))

        cardPanel = RechargeListPage(binding.card)
        coinPanel = RechargeCoinHolder(binding.coin)
        vipPanel = SvipViewHolder(binding.vip)
        vipInstallPanel = InstallmentViewHolder(binding.vipInstall)

        // The presenter writes the prefix, the price, the struck-through original price and the
        // sub text into these four views.
        presenter = RechargeDiscountBinder(
            rechargeSource,
            binding.preText,
            binding.price,
            binding.origin,
            binding.subText
        )

        binding.origin.getPaint().setStrikeThruText(true)
        presenter?.setShowPeriodWithOrigin(true)

        binding.countDown.setTimeBgWidth(AndroidUtils.dipToPx(18f))
        binding.price.setScrollEndCallBack(this)
        // The clicked item's tag must be a ThirdPayInfo. Clicking the already selected method does
        // nothing. A new selection rebinds from the raw getData(), so the prices are recomputed
        // for that method.
        payAdapter!!.setItemClickListener { v: View ->
            val tag: Any? = v.getTag() as? ThirdPayInfo
            if (tag is ThirdPayInfo) {
                val adapter: com.tormelin.bookread.text.readfile.ThirdPayInfo2Adapter? = payAdapter
                if (adapter == null) {
                    return@setItemClickListener
                }

                if (!adapter.isSelected(tag))
                {
                    adapter.setSelectItem(tag)
                    adapter.notifyDataSetChanged()

                    bindData(getData(), tag)
                }
            }
        }
        binding.closeIm.setOnClickListener(this)
        binding.countDown.setTickListener(1000, this)

        // Before adjustCornerRadii, the eight values are x/y pairs in GradientDrawable's top-left,
        // top-right, bottom-right, bottom-left order, so only the bottom-left corner of the tip is
        // square.
        val radius = AndroidUtils.dipToPx(10f).toFloat()
        val bgDraw = DrawableUtils.createGradientDrawable(
            getContext(),
            intArrayOf(
                Color.parseColor("#ffeab2"),
                Color.parseColor("#ffd178")
            ),
            GradientDrawable.Orientation.LEFT_RIGHT,
            0,
            0,
            0
        ).apply {
            setCornerRadii(
                DrawableUtils.adjustCornerRadii(
                    floatArrayOf(
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        0f,
                        0f
                    )
                )
            )
        }
        binding.rechargeTip.background = bgDraw

        // One tinted stop followed by six white stops keeps the tint at the top edge of the
        // dialog. The corners are rounded by 20dp.
        binding.mainRoot.setBackground(
            DrawableUtils.createLinearGradient(
                getContext(), intArrayOf(
                    Color.parseColor("#ffe9dd"),
                    Color.WHITE,
                    Color.WHITE,
                    Color.WHITE,
                    Color.WHITE,
                    Color.WHITE,
                    Color.WHITE,
                ), GradientDrawable.Orientation.TOP_BOTTOM
            ).apply {
                cornerRadius = AndroidUtils.dipToPx(20f).toFloat()
            })

        // The pay button gets a rounded background from the helper, and its colors and orientation
        // are then replaced with a left-to-right red gradient.
        binding.panelPrice.setBackground(
            ViewUtils.createButtonBackground(getContext(), true, AndroidUtils.dipToPx(37f).toFloat()).apply {
                colors = intArrayOf(
                    Color.parseColor("#F52E69"),
                    Color.parseColor("#ff2120")
                )
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
            })

        binding.panelPrice.setOnClickListener(this)

        // Outside day mode, the whole dialog is darkened by drawing a mask drawable as the root's
        // foreground.
        binding.getRoot().foreground =
            if (isDayMode()) null else ResourceUtils.getDrawable(R.drawable.night_dialog_mask)

        LocalPriceChangeManager.addListener(getPriceListener())
    }

    /**
     * Runs only in RTL layouts. It drops every horizontal anchor of the three price views so that
     * the old constraints cannot conflict with the new chain. The views are then chained between
     * the parent's absolute left and right edges, with subText on the left and price on the right.
     * panelPrice must be a ConstraintLayout for clone and applyTo.
     */
    private fun adjustPriceLayout(binding: DialogRechargeBaseBinding) {
        if (!RtlUtils.isRtl()) return
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.panelPrice)

        intArrayOf(binding.preText.id, binding.price.id, binding.subText.id).forEach {
            constraintSet.clear(it, ConstraintSet.START)
            constraintSet.clear(it, ConstraintSet.END)
            constraintSet.clear(it, ConstraintSet.LEFT)
            constraintSet.clear(it, ConstraintSet.RIGHT)
        }
        constraintSet.createHorizontalChain(
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            intArrayOf(binding.subText.id, binding.preText.id, binding.price.id),
            null,
            ConstraintSet.CHAIN_SPREAD
        )
        constraintSet.setHorizontalChainStyle(binding.price.id, ConstraintSet.CHAIN_PACKED)
        constraintSet.applyTo(binding.panelPrice)
    }

    /**
     * The first pay method is the default selection, and a null or empty list gives a null method.
     */
    protected override fun onBind(view: View?, rechargeInfo: RechargeInfo?) {
        if (rechargeInfo == null) return
        val selectedPayInfo = if (rechargeInfo.payInfoList == null || rechargeInfo.payInfoList!!.isEmpty()) null else rechargeInfo.payInfoList!![0]
        bindData(rechargeInfo, selectedPayInfo)
    }

    /**
     * Builds the merged price for one pay method and pushes it to every panel, the pay row, the
     * price presenter, the tip, the countdown and the sale label. It is called with the first
     * method from onBind and with the clicked method from the pay-row listener.
     */
    private fun bindData(rechargeInfo: RechargeInfo?, payInfo: ThirdPayInfo?) {

        val rechargePrice = RechargeInfo.FACTORY.fromPayInfo(rechargeInfo, payInfo)

        // The merged price is built before this check, but nothing is stored or shown until the
        // views exist, so binding before initView leaves data null and onShow does nothing.
        val binding = binding ?: return
        data = rechargePrice

        // card
        cardPanel?.setData(rechargePrice.cardInfo)
        coinPanel?.setData(rechargePrice.chargeItem)
        vipPanel?.setData(rechargePrice.vipItem)
        // Both the SVIP panel and the installment panel get the same vipItem.
        vipInstallPanel?.setData(rechargePrice.vipItem)

        // The pay-method row is shown only when some method other than the default exists;
        // otherwise the adapter keeps its previous list and selection, which payment uses.
        val hasNonDefaultCode = ThirdPayChecker.INSTANCE.hasNonDefaultCode(rechargePrice.payInfoList)
        ViewTintHelper.setVisible(binding.payWay, hasNonDefaultCode)
        if (hasNonDefaultCode) {
            payAdapter?.setDataArray(rechargePrice.payInfoList)
            payAdapter?.setSelectItem(payInfo)
        }

        binding.title.text = rechargePrice.title

        // This is the initial bind. onDiscountVisibilityChanged later rebinds the same data with
        // the second flag set to true and the current shown state.
        presenter?.bindData(rechargePrice, false, false, this)
        val cornerMark = rechargePrice.cornerMark
        val isEmptyCornerMark = StringUtils.isEmpty(cornerMark)
        ViewTintHelper.setVisible(binding.rechargeTip, !isEmptyCornerMark)
        if (!isEmptyCornerMark) {
            binding.rechargeTip.text = cornerMark
        }

        ActiveCountDownHelper.bindRechargePopCountDown(rechargePrice, binding.countDown)

        // When percent is not empty, it is formatted and its numbers are rendered bold at 1.3
        // times the size. When it is empty, the label is hidden.
        val percent = rechargePrice.percent
        val isEmptyPercent = StringUtils.isEmpty(percent)
        ViewTintHelper.setVisible(binding.saleTv, !isEmptyPercent)
        if (!isEmptyPercent) {
            binding.saleTv.text = TextSpanHelper.applyNumberSpans(
                TextUtil.format(percent!!), TextSpanHelper.SpanStyle().apply {
                    styleType = Typeface.BOLD
                    relativeSize = 1.3f
                })
            binding.saleTv.setBackgroundResource(R.drawable.dialog_saleoff_bg_day)
        }
    }

    /**
     * The animated price view serves as the pop view and is null before initView.
     */
    override fun createPopView(vo: LimitTimePopVo?): View? = binding?.price

    override fun onScrollEnd() {
    }

    private fun getPriceListener(): PriceChangeListener = priceListenerHolder.value

    /**
     * The price listener is lazily made once, so removal here passes the same instance that
     * initView added.
     */
    override fun onViewDestroyed() {
        LocalPriceChangeManager.removeListener(getPriceListener())
        super.onViewDestroyed()
    }

    /**
     * A click goes on only when isRepeatedAction returns true for this view id and 800; any other
     * result drops the click.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        if (!AndroidUtils.isRepeatedAction(v.id, 800)) {
            return
        }

        val id = v.id
        if (id == R.id.close_im) {
            onCloseClicked(v)
        } else if (id == R.id.panel_price) {
            onPayClicked()
        }
    }

    /**
     * Rebinds the price only after data exists, passing on whether the discount is shown.
     */
    override fun onDiscountVisibilityChanged(isDiscountShown: Boolean) {
        val rechargePrice = data ?: return
        presenter?.bindData(rechargePrice, true, isDiscountShown, this)
    }

    // Shown when the offer the dialog shows (charge item, else card, else SVIP) is the default one.
    override fun isDiscountShown(): Boolean = (data?.activeData as? AbsMoneyPrice)?.isDefault == true

    private fun isCurrentPosition(): Boolean =
        position == RechargeDiscountHelper.returnPushPosition

    /**
     * Gives an empty string when there is no data or when the field is null.
     */
    private val desc: String?
        get() = data?.eleSensorsData ?: ""

    /**
     * The exposure flag is true when the dialog is shown and false when the user pays.
     */
    private fun trackExpose(positionId: String?, expose: Boolean) {
        val leftTime = getLeftTime()
        binding?.root?.apply {
            ReadElementAnalytics.reportOperationPositionView(
                this,
                chapterInfo,
                leftTime,
                desc,
                extraText,
                positionId,
                expose
            )
        }
    }

    /**
     * Runs from onShow and reports the detailed recharge exposure with the sale tip text.
     */
    private fun trackClick() {
        val leftTime = getLeftTime()
        val positionId = pageInfo.positionId
        binding?.root?.apply {
            ReadElementAnalytics.reportRechargeExposureDetailed(
                this,
                chapterInfo,
                leftTime,
                saleTip,
                positionId
            )
        }
    }

    /**
     * Requests cost data for the active offer's expose key and item type. The callback holds only
     * a weak reference, so a response that arrives after the dialog is gone is dropped.
     */
    private fun exposeActive() {
        val data = this.data ?: return
        val exposeKey = data.activeData?.exposeKey
        val itemType = data.itemType

        BundleRequest.requestCostDataNoExtra(
            exposeKey,
            itemType,
            ActiveResponseCallback(WeakReference(this))
        )
    }

    private val selectedPayInfo: ThirdPayInfo?
        get() {
            // The method selected in the row, whose price the dialog shows; null before initView
            // or when the row holds no method.
            val payAdapter = payAdapter ?: return null
            return payAdapter.getSelectItem()
        }


    private val extraText: String?
        get() = data?.sensorsData ?: ""

    private val saleTip: String?
        get() = data?.rechargeSensorsData ?: ""

    /**
     * The order of steps is: start the purchase with the merged data and the selected method, send
     * the back-push click report for the return-push position only, then report the exposure.
     * Finally, it registers the observer whose notification closes the dialog.
     */
    private fun onPayClicked() {
        val data = this.data ?: return
        val payInfo = selectedPayInfo

        RechargePayHelper.startRechargePop(
            activity, data, payInfo, data.paySource, pageInfo
        )

        if (isCurrentPosition())
            RechargeTrackHelper.trackBackPushClick(getContext())
        trackExpose(pageInfo.positionId, false)
        // Weak reference so the pending recharge observer does not keep the dialog alive
        val reference = WeakReference(this)
        GoogleRechargeObservable.getInstance().setTempObserver(Observer { _, _ ->
            reference.get()?.onPayFinished()
        })
    }

    /**
     * Dismisses first, then reports the confirmation to the listener, if one was given.
     */
    private fun onPayFinished() {
        dismiss()
        listener?.onConfirm()
    }

    /**
     * Dismisses first, then reports the close to the listener, if one was given.
     */
    private fun onCloseClicked(v: View) {
        dismiss()
        listener?.onClose()
    }

    class PriceChangeListener : LocalPriceChangeManager.PriceListener {
        override fun onPriceChanged(changed: Boolean) {
        }
    }

    /**
     * Passes any result to the dialog whatever the error code; applyResponse itself drops a null
     * result.
     */
    class ActiveResponseCallback (private val reference: WeakReference<RechargeDialog>) :
        BundleRequest.DataCallback {
        override fun onResult(result: Response_3721?, errorCode: Int) {
            reference.get()?.applyResponse(result)
        }
    }

    /**
     * Writes the server's charge, card, SVIP and pay-method data into the raw info object in
     * place. It then hands that object back through setData, so the dialog shows the replacement
     * offer.
     */
    private fun applyResponse(result: Response_3721?) {
        if (result == null) return
        result.isEmpty

        val data = getData() ?: return

        data.run {
            chargeItem = result.chargeItem
            cardInfo = result.cardInfo
            vipItem = result.svipItem
            payInfoList = result.payInfoList
            this@RechargeDialog.setData(this)
        }
    }

}
