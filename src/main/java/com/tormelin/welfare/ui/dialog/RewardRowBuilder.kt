/*
 * Builds a row of up to five reward items inside a ConstraintLayout that a Flow helper arranges,
 * and sizes each item, its icon, its name text and the gap between items from how many rewards
 * there are. layoutRewards wipes the parent and puts the Flow back. It then inflates one binding
 * per reward, gives each root a generated id, hands those ids to the Flow and pins every item to
 * the parent's top with a ConstraintSet. The caller's rewardViewList is emptied and refilled with
 * the new bindings in order.
 */
package com.tormelin.welfare.ui.dialog

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tormelin.welfare.R
import com.tormelin.welfare.databinding.WelfareSignDialogMakeUpRewardListItemBinding
import welfare.sign.WelfareFacade

class RewardRowBuilder {
    /**
     * Limits the count used for sizing to 0..5, so 7 becomes 5 and -2 becomes 0.
     */
    private fun clampRewardCount(count: Int): Int {
        return count.coerceAtMost(5).coerceAtLeast(0)
    }

    /**
     * Item root width in pixels: one reward gets 120dp, two get 96dp, three get 87dp, and four,
     * five or any other count get 50dp.
     */
    private fun getItemWidth(count: Int): Int {
        return when (count) {
            5 -> WelfareFacade.dpToPx(50f)
            4 -> WelfareFacade.dpToPx(50f)
            3 -> WelfareFacade.dpToPx(87f)
            1 -> WelfareFacade.dpToPx(120f)
            2 -> WelfareFacade.dpToPx(96f)
            else -> WelfareFacade.dpToPx(50f)
        }
    }

    /**
     * Icon width is 39dp for one to three rewards and 33dp otherwise.
     */
    private fun getItemIconWidth(count: Int): Int {
        return when (count) {
            5 -> WelfareFacade.dpToPx(33f)
            4 -> WelfareFacade.dpToPx(33f)
            3 -> WelfareFacade.dpToPx(39f)
            1 -> WelfareFacade.dpToPx(39f)
            2 -> WelfareFacade.dpToPx(39f)
            else -> WelfareFacade.dpToPx(33f)
        }
    }

    /**
     * Gap between items is 14dp for one or two rewards, 8dp for three and 7dp otherwise.
     */
    private fun getItemSpacing(count: Int): Int {
        return when (count) {
            5 -> WelfareFacade.dpToPx(7f)
            4 -> WelfareFacade.dpToPx(7f)
            3 -> WelfareFacade.dpToPx(8f)
            1 -> WelfareFacade.dpToPx(14f)
            2 -> WelfareFacade.dpToPx(14f)
            else -> WelfareFacade.dpToPx(7f)
        }
    }

    /**
     * Name text uses the text_size_13 dimen for one to three rewards and text_size_9 otherwise.
     */
    private fun getNameTextSize(count: Int, context: Context): Float {
        return when (count) {
            5 -> WelfareFacade.getDimen(R.dimen.text_size_9, context)
            4 -> WelfareFacade.getDimen(R.dimen.text_size_9, context)
            3 -> WelfareFacade.getDimen(R.dimen.text_size_13, context)
            1 -> WelfareFacade.getDimen(R.dimen.text_size_13, context)
            2 -> WelfareFacade.getDimen(R.dimen.text_size_13, context)
            else -> WelfareFacade.getDimen(R.dimen.text_size_9, context)
        }
    }

    fun layoutRewards(
        totalCount: Int,
        rewardViewList: ArrayList<WelfareSignDialogMakeUpRewardListItemBinding>,
        layoutInflater: LayoutInflater,
        parent: ConstraintLayout,
        flow: Flow
    ) {
        // A zero or negative count returns before touching the parent, so the existing items and
        // the list stay as they were.
        if (totalCount <= 0) return

        // 清空子 View
        parent.removeAllViews()

        // removeAllViews also detached the Flow, which must be a child of the parent to lay out
        // the items it references.
        parent.addView(flow)

        // 清空旧引用
        rewardViewList.clear()

        // Only the sizing lookups use the clamped value; the loop below runs totalCount times.
        val validTotalCount = clampRewardCount(totalCount)

        val itemWidth = getItemWidth(validTotalCount)             // 每个 item 的总宽度
        val itemIconWidth = getItemIconWidth(validTotalCount)    // icon 宽度
        val horizontalGap = getItemSpacing(validTotalCount)  // 水平间距
        val nameTvTextSize = getNameTextSize(validTotalCount, parent.context)

        val itemIds = IntArray(totalCount)

        for (i in 0 until totalCount) {
            val binding = WelfareSignDialogMakeUpRewardListItemBinding.inflate(layoutInflater)
            // 设置根布局宽度
            val lp = binding.root.layoutParams
            // Inflating without a parent can leave the root with no layout params, so in that case
            // new ones with wrap-content height are created.
            if (lp != null) {
                lp.width = itemWidth
            } else {
                binding.root.layoutParams = ViewGroup.LayoutParams(
                    itemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            // 设置图标宽度
            val iconLp = binding.icon.layoutParams
            iconLp.width = itemIconWidth
            // The dimen value is applied as raw pixels, so no further density scaling happens
            // here.
            binding.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTvTextSize)

            // Each root needs a unique id because the Flow and the ConstraintSet refer to items
            // only by id.
            val viewId = View.generateViewId()
            binding.root.id = viewId
            parent.addView(binding.root)

            itemIds[i] = viewId
            rewardViewList.add(binding)
        }

        // 配置 Flow
        flow.apply {
            setHorizontalGap(horizontalGap)
            referencedIds = itemIds
        }

        // 每个 item 顶部对齐父布局
        val constraintSet = ConstraintSet().apply {
            // The clone is taken after all items are added, so it holds their current constraints
            // and applying the set only adds the top connections.
            clone(parent)
            for (i in itemIds.indices) {
                connect(itemIds[i], ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            }
        }
        constraintSet.applyTo(parent)
    }
}
