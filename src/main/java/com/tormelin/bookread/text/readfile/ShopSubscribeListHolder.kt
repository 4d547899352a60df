/*
 * Shows a bundle's items as horizontally paged cards inside one list holder. bindClickListener
 * finds the ViewPager2, attaches the lazily built SubAdapter and installs a page transformer, and
 * bindContent later pushes a PayCoinBundleData's items into that same adapter. The pager is
 * refreshed through RecyclerViewUtils.refreshPager both on exposure and whenever a page settles.
 * bindClickListener has to run before bindContent; until then pager is null and bindContent only
 * fills the adapter.
 */
package com.tormelin.bookread.text.readfile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.tormelin.analytics.CompleteCallback
import com.tormelin.beandata.shop.RechargeMixingAreaVo
import com.tormelin.bookread.R
import com.tormelin.common.view.RecyclerViewUtils
import com.tormelin.commonlib.view.CountdownView
import com.tormelin.commonlib.view.CustomCountDowView
import com.tormelin.commonlib.view.OnPageChangeCallBack2
import com.tormelin.frame.AndroidUtils
import com.tormelin.pay.shop.PayCoinBundleData
import com.tormelin.widgets.ViewPager2Utils
import com.tormelin.zone.adapter.AsyncRecycleViewHolder2
import app.adapter.CardEventListener

class ShopSubscribeListHolder(
    context: Context,
    val callBack: CardEventListener<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder>,
    countDownListener: CountdownView.CountdownListener<CustomCountDowView>?,
    enableExposure: Boolean,
    private val displayMode: Int = 0
) : PayCoinBundleAdapter.CoinBundleHolder(countDownListener), CompleteCallback {
    /**
     * Built on first access, normally from bindClickListener, and reused for every later bind. It
     * gets the holder's countdown listener, and displayMode becomes its card style.
     */
    private val subAdapter by lazy {
        SubAdapter(
            context,
            callBack,
            enableExposure
        ).apply {
            setCountDownListener(countDownListener)
            setCardStyle(displayMode)
        }
    }

    override fun isExposureEnabled(): Boolean = false

    /**
     * Stays null until bindClickListener finds R.id.recyclerview_list, so every use goes through a
     * safe call.
     */
    private var pager: ViewPager2? = null

    override fun onExposure() {
        super.onExposure()
        RecyclerViewUtils.refreshPager(pager)
    }

    override fun bindClickListener(itemView: View) {
        super.bindClickListener(itemView)
        pager = itemView.findViewById(R.id.recyclerview_list)
        pager?.apply {
            offscreenPageLimit = 1
            adapter = subAdapter
            // The current page stays in place and each later page moves left by 25dp times its
            // offset, so the next card shows beside the current one. For example, position 1
            // shifts by -25dp in pixels and position 2 by -50dp. Pages already passed (negative
            // position) are not shifted.
            setPageTransformer { page, position ->
                page.translationX = if (position < 0)
                    0f
                else
                    -position * AndroidUtils.dipToPx(25f)
            }
            orientation = ViewPager2.ORIENTATION_HORIZONTAL

            registerOnPageChangeCallback(object : OnPageChangeCallBack2() {
                override fun onPageSettled(position: Int) {
                    RecyclerViewUtils.refreshPager(pager)
                }
            })
        }
        ViewPager2Utils.bindPagerRecycledViewPool(pager, PayInfoSubModuleAdapter::class.java)
    }

    private fun clearContent() {

    }

    override fun refresh() {
        super.refresh()
        clearContent()
    }

    override fun bindContent(content: View, mixingAreaVo: RechargeMixingAreaVo) {
        // Only PayCoinBundleData content updates the pager. Any other RechargeMixingAreaVo leaves
        // the previous items shown.
        if (mixingAreaVo is PayCoinBundleData) {
            subAdapter.setItems(mixingAreaVo.items)
            pager?.adapter = subAdapter
        }
    }

    private class SubAdapter(
        context: Context,
        callBack: CardEventListener<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder>,
        enableExposure: Boolean
    ) : PayCoinBundleAdapter(context, callBack, null, enableExposure) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AsyncRecycleViewHolder2<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder?> {
            // ViewPager2 requires its pages to fill the pager, so the item height is forced to
            // MATCH_PARENT after the parent adapter inflates it.
            val holder = super.onCreateViewHolder(parent, viewType)
            holder.itemView.layoutParams.height =
                ViewGroup.LayoutParams.MATCH_PARENT
            return holder
        }

        override fun onBindItem(
            holder: AsyncRecycleViewHolder2<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder?>,
            item: RechargeMixingAreaVo,
            pos: Int,
            id: Int
        ) {
            super.onBindItem(holder, item, pos, id)

            // For example, with three items, positions 0 and 1 get 15dp start and 21dp end
            // padding, and position 2 gets 15dp on both sides. The wider end gap on earlier cards
            // leaves room for the next card pulled in by the page transformer.
            val startPadding = AndroidUtils.dipToPx(15f)
            val endPadding = AndroidUtils.dipToPx(21f)

            // 最后一项两侧使用相同的内边距
            holder.itemView.setPadding(
                startPadding,
                0,
                if (pos == itemCount - 1)
                    startPadding
                else
                    endPadding,
                0
            )
        }
    }
}
