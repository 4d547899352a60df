/*
 * Base for sign rows that show one, two or four reward cells. The adapter calls bindData, which
 * runs the preBind hook and sets the title. It then shows one view group chosen by giftNum and
 * lets the subclass fill it through bindFirstGroup, bindSecondGroup or bindThirdGroup. Those use
 * bindSignData for each cell. Item clicks reach the SignCallback as either a check-in or a reward
 * click.
 */
package com.tormelin.welfare.ui.adapter.sign

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.tormelin.welfare.R
import welfare.sign.WelfareFacade
import welfare.sign2.WelfareSignItem

abstract class SignMultiHolder(
    context: Context?,
    @LayoutRes layoutRes: Int,
    group: ViewGroup? = null,
    listener: WelfareSignAdapter.SignCallback? = null,
) :
    SignBaseHolder(context, layoutRes, group, listener) {

    init {
        itemView.setOnClickListener {
            // Only SignMakeUpHolder rows trigger a check-in. Every other subclass reports the
            // bound day's reward list through onRewardClick.
            if (this is SignMakeUpHolder) {
                onCheckInClick(it)
            } else {
                notifyRewardClick(it)
            }
        }
    }

    override fun bindData(
        data: WelfareSignItem?,
        position: Int
    ) {
        // A null item leaves every view as the previous binding left it.
        data ?: return

        preBind(data)

        bindTitle(data)

        // giftNum selects the layout: 1 and 2 use the first and second groups, 4 uses the
        // flag view; any other value leaves visibilities from the previous binding unchanged.
        if (data.giftNum == 1) {
            getSecondRoot().visibility = View.GONE
            getFlagView()?.visibility = View.GONE
            getFirstRoot().visibility = View.VISIBLE
            bindFirstGroup(data)
        } else if (data.giftNum == 2) {
            getFirstRoot().visibility = View.GONE
            getFlagView()?.visibility = View.GONE
            getSecondRoot().visibility = View.VISIBLE
            bindSecondGroup(data)
        } else if (data.giftNum == 4) {
            getFirstRoot().visibility = View.GONE
            getSecondRoot().visibility = View.GONE
            getFlagView()?.visibility = View.VISIBLE
            bindThirdGroup(data)
        }
    }

    abstract fun getFirstRoot(): View

    abstract fun getSecondRoot(): View

    abstract fun getFlagView(): View?

    abstract fun getTitleView(): TextView

    abstract fun bindFirstGroup(data: WelfareSignItem)

    abstract fun bindSecondGroup(data: WelfareSignItem)

    abstract fun bindThirdGroup(data: WelfareSignItem)

    open fun preBind(data: WelfareSignItem) {

    }

    open fun onCheckInClick(view: View) {
        listener?.onCheckIn()
    }

    private fun bindTitle(data: WelfareSignItem) {
        // claimed is set from the date's isToday in SignDataMapper, so today's row shows a fixed
        // string instead of its day text.
        if (data.claimed) {
            getTitleView().text = itemView.context.getString(R.string.wc_checkin_today_info)
        } else {
            getTitleView().text = data.dateInfo?.days
        }
    }

    private fun notifyRewardClick(view: View) {
        listener?.onRewardClick(view, rewardList = getData()?.dateInfo?.rewardList)
    }

    fun bindSignData(
        iconView: ImageView,
        titleView: TextView?,
        item: SignClientData?,
        iconFlag: View? = null
    ) {
        // A missing slot hides the icon, title and flag together, so a two-cell group shows a
        // single icon when only one reward exists.
        if (item == null) {
            iconView.visibility = View.GONE
            titleView?.visibility = View.GONE
            iconFlag?.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
            iconFlag?.visibility = View.VISIBLE
            // The placeholder loads the local drawable with an empty URL and sets the local
            // string. Real rewards load by URL with resource 0 and use their own title.
            if (item == SignClientData.EMPTY) {
                WelfareFacade.loadImage(iconView, item.getLocalResId(), "")
                titleView?.setText(item.getLocalTitleId())
            } else {
                WelfareFacade.loadImage(iconView, 0, item.getImageUrl())
                titleView?.text = item.getTitle()
            }
        }
    }

}
