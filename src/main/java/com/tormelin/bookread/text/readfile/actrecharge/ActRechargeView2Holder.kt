/*
 * Shows a recharge zone as a titled card that holds a two-column grid of purchase options,
 * inflated lazily from an async view stub. initView binds the layout and wires the grid layout
 * manager, adapter, spacing and backgrounds, and it stores the binding only at the very end, so
 * bindContent does nothing until the view exists. bindContent pushes the zone's options into the
 * adapter, carries the selection over by position and starts the zone's countdown. onHidden hands
 * the countdown to tracking and resets the list.
 */
package com.tormelin.bookread.text.readfile.actrecharge

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormelin.beandata.shop.RechargeMixingAreaVo
import com.tormelin.bookread.R
import com.tormelin.bookread.databinding.LayoutActRechargeViewBinding
import com.tormelin.bookread.text.readfile.PayCoinBundleAdapter
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.common.ActiveCountDownHelper
import com.tormelin.common.view.RecyclerViewUtils
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.view.CountdownView
import com.tormelin.commonlib.view.CustomCountDowView
import com.tormelin.frame.AndroidUtils
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.frame.inflate.InflateHolder
import com.tormelin.frameutil.ResourceUtils
import app.adapter.CardEventListener
import app.pay.RechargeZoneWrapper
import view.util.ViewUtils

class ActRechargeView2Holder(
    viewStub: AsyncViewStub,
    val selectListener: CardEventListener<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder>? = null,
    val multiSelect: Boolean,
    private val maxItems: Int = 0
) :
    InflateHolder<RechargeZoneWrapper>(viewStub) {
    private var binding: LayoutActRechargeViewBinding? = null

    /**
     * Read once in initView and passed to the adapter, so it must be set before the view is
     * inflated; a later assignment is not forwarded.
     */
    var countDown: CountdownView.CountdownListener<CustomCountDowView>? = null

    private val layoutManager by lazy {
        GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    }
    private val adapter by lazy {
        PayCoinBundleAdapter(context, selectListener, layoutManager, multiSelect).apply {
            setCardStyle(maxItems)
        }
    }

    /**
     * Keeps the selection by position across a refresh: the index of the first selected item among
     * the adapter's current items picks the entry at the same index in the new list. E.g. an old
     * selection at index 1 with a new list of 3 yields new[1]; a new list of 1, no selection, or
     * an index of -1 gives null.
     */
    private fun findSelectedItem(list: List<RechargeMixingAreaVo>): RechargeMixingAreaVo? {
        val selectedItem = adapter.getSelectItems().firstOrNull() ?: return null
        val itemIndex = adapter.items.indexOf(selectedItem)
        return list.getOrNull(itemIndex)
    }

    fun isItemSelected(item: RechargeMixingAreaVo): Boolean {
        return adapter.items.contains(item) && adapter.isSelected(item)
    }

    /**
     * Does nothing for items that are not shown or are already selected, so repeated calls trigger
     * no extra full redraws.
     */
    fun selectItem(item: RechargeMixingAreaVo) {
        if (adapter.items.contains(item) && !adapter.isSelected(item)) {
            adapter.setSelected(item)
            adapter.notifyDataSetChanged()
        }
    }

    override fun bindContent(view: View?, data: RechargeZoneWrapper?) {
        if (data == null) {
            return
        }

        this.binding?.apply {
            val list = data.zoneInfo.mixingArea.orEmpty()
            adapter.setItems(list, findSelectedItem(list))
            tvTitle.text = data.zoneName
            ActiveCountDownHelper.bindCountDown(data.activeData, this.countDownView)
        }
    }

    override fun onHidden() {
        val binding = binding ?: return
        ActiveCountDownHelper.trackCountDown(
            this.data?.activeData,
            binding.countDownView
        )
        RecyclerViewUtils.resetRecycler(binding.recyclerView)
    }

    /**
     * A zone with a null or empty option list is reported invalid.
     */
    override fun isDataValid(data: RechargeZoneWrapper?): Boolean {
        return data?.zoneInfo?.mixingArea?.isNotEmpty() == true
    }

    override fun initView(view: View) {
        val viewBinding = LayoutActRechargeViewBinding.bind(view)
        viewBinding.recyclerView.layoutManager = layoutManager

        val itemDecorator = SimpleHGapItemDecorator(
            0,
            AndroidUtils.dipToPx(9f),
            0
        ).apply {
            setTopGap(AndroidUtils.dipToPx(8f))
        }
        adapter.setCountDownListener(countDown)
        viewBinding.recyclerView.addItemDecoration(itemDecorator)
        viewBinding.recyclerView.adapter = adapter

        // Coin bundle items take the whole row, the rest one column each.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The cast assumes every adapter item is a RechargeMixingAreaVo; with a span count
                // of 2, a coin bundle spans 2 and the other items span 1, so those pair up two per
                // row.
                val item = adapter.getItem(position) as RechargeMixingAreaVo
                val spanCount = layoutManager.spanCount
                return if (adapter.isCoinBundleItem(item)) spanCount else 1
            }
        })

        viewBinding.root.background = DrawableUtils.createRoundRect(
            context, Color.parseColor("#ff4c5c"),
            AndroidUtils.dipToPx(9f)
        )
        viewBinding.viewMask.background = DrawableUtils.createRoundRect(
            context, ResourceUtils.getInt(R.color.color_night_mask),
            AndroidUtils.dipToPx(9f)
        )

        binding = viewBinding
    }

    override fun updateVisibility() {
        super.updateVisibility()
        binding?.let {
            // The mask is shown only outside day mode, dimming the card at night.
            val visible = !isDayMode()
            ViewUtils.setVisible(it.viewMask, visible)
        }
    }

}
