/*
 * Builds a row of reward item views inside a ConstraintLayout and lets a Flow helper place them
 * side by side, reusing the same Flow and container on every call. Item width, icon width, text
 * size and Flow gap all come from one count clamped to 0..4, so fewer rewards get larger items and
 * wider gaps. Each call removes the previous items and refills the caller's binding list for later
 * data binding.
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
import com.tormelin.welfare.databinding.WelfareSignGainItemLayout715Binding
import welfare.sign.WelfareFacade

/**
 * 复用可变宽/可变 gap 的奖励盒子行
 * 提供可重复填充数据并复用同一 Flow 视图。
 */
class SignRewardFlowLayout {

    /**
     * Negative counts become 0 and anything above 4 becomes 4, so the sizing tables below only
     * need cases 1 to 4.
     */
    private fun clampCount(raw: Int): Int = raw.coerceAtLeast(0).coerceAtMost(4)

    /**
     * Example: a count of 3 gives 81dp items, 50dp icons, an 11dp gap and text_size_11 across the
     * four lookups.
     */
    private fun itemWidth(count: Int): Int = when (count) {
        4 -> WelfareFacade.instance.dpToPx(65f)
        3 -> WelfareFacade.instance.dpToPx(81f)
        2, 1 -> WelfareFacade.instance.dpToPx(93f)
        else -> WelfareFacade.instance.dpToPx(65f)
    }

    private fun iconSize(count: Int): Int = when (count) {
        4 -> WelfareFacade.instance.dpToPx(42f)
        3 -> WelfareFacade.instance.dpToPx(50f)
        2, 1 -> WelfareFacade.instance.dpToPx(55f)
        else -> WelfareFacade.instance.dpToPx(42f)
    }

    private fun horizontalGap(count: Int): Int = when (count) {
        4 -> WelfareFacade.instance.dpToPx(7f)
        3 -> WelfareFacade.instance.dpToPx(11f)
        2, 1 -> WelfareFacade.instance.dpToPx(20f)
        else -> WelfareFacade.instance.dpToPx(7f)
    }

    private fun textSize(count: Int, ctx: Context): Float = when (count) {
        4 -> WelfareFacade.instance.getDimen(R.dimen.text_size_10,ctx)
        3 -> WelfareFacade.instance.getDimen(R.dimen.text_size_11,ctx)
        2, 1 -> WelfareFacade.instance.getDimen(R.dimen.text_size_12,ctx)
        else -> WelfareFacade.instance.getDimen(R.dimen.text_size_10,ctx)
    }

    fun populateRewards(
        rewardCount: Int,
        rewardViewList: ArrayList<WelfareSignGainItemLayout715Binding>,
        layoutInflater: LayoutInflater,
        constraintLayout: ConstraintLayout,
        flowReward: Flow
    ) {
        // 移除所有子控件，保留 Flow，避免回收后的残留
        constraintLayout.removeAllViews()
        // removeAllViews also detaches the Flow, so it is added back before the new items
        // reference it by id.
        constraintLayout.addView(flowReward)
        rewardViewList.clear()

        val count = clampCount(rewardCount)
        // A zero or negative count leaves only the empty Flow, with the binding list already
        // cleared.
        if (count < 1) return

        val itemW = itemWidth(count)
        val iconW = iconSize(count)
        val gap = horizontalGap(count)
        val size = textSize(count, constraintLayout.context)

        val viewIds = IntArray(rewardCount)
        for (index in 0 until rewardCount) {
            val binding = WelfareSignGainItemLayout715Binding.inflate(layoutInflater)
            val rootParams = binding.root.layoutParams
            if (rootParams != null) {
                rootParams.width = itemW
            } else {
                binding.root.layoutParams = ViewGroup.LayoutParams(itemW, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            binding.iconImg.layoutParams.width = iconW
            binding.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)

            // Each item needs a unique id because both the Flow and the ConstraintSet address
            // children only by id.
            val id = View.generateViewId()
            binding.root.id = id
            constraintLayout.addView(binding.root)

            viewIds[index] = id
            rewardViewList.add(binding)
        }

        flowReward.setHorizontalGap(gap)
        // The order of ids sets the left-to-right order of the rewards.
        flowReward.setReferencedIds(viewIds)

        ConstraintSet().apply {
            // Cloning after all items are added makes the set include every new id; applyTo then
            // pins each item's top to the parent while the Flow handles horizontal placement.
            clone(constraintLayout)
            for (index in 0 until rewardCount) {
                connect(viewIds[index], ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            }
        }.applyTo(constraintLayout)
    }
}
