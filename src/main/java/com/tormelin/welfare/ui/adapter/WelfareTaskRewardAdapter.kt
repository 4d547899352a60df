/*
 * Shows task rewards as RecyclerView rows: the base adapter keeps the TaskRewardVo items,
 * onCreateViewHolder builds one holder per row, and bindData sets an icon by reward type and the
 * reward text styled in the configured highlight colour.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import com.tormelin.commonlib.view.TextSpanHelper
import com.tormelin.welfare.R
import com.tormelin.welfare.data.TaskRewardVo
import com.tormelin.welfare.databinding.WelfareTaskRewardBinding
import welfare.sign.WelfareFacade

class WelfareTaskRewardAdapter(context: Context?) :
    AbsRecycleViewAdapter<TaskRewardVo, WelfareTaskRewardAdapter.WelfareTaskRewardHolder>(context) {
    /**
     * Inflation passes attachToRoot false, so the RecyclerView adds the row to the parent, not the
     * inflater.
     */
    class WelfareTaskRewardHolder(context: Context?, @LayoutRes layoutId: Int, parent: ViewGroup? = null) :
        AbsRecycleViewHolder<TaskRewardVo>(
            LayoutInflater.from(context).inflate(layoutId, parent, false)
        ) {
        val binding = WelfareTaskRewardBinding.bind(itemView)
        override fun bindData(data: TaskRewardVo, position: Int) {
            // Reward type 1 is points, anything else is shown as a gift
            binding.icon.setImageResource(
                if (data.rewardType == 1)
                    R.drawable.welfare_user_point_icon
                else
                    R.drawable.welfare_user_gift_icon
            )
            // The string concatenation always hands over a String; colour and the text_size_13
            // dimension, truncated to Int, are read from WelfareFacade on each bind.
            binding.text.text = TextSpanHelper.bracketStyled(itemView.context, "" + data.rewardText,
                WelfareFacade.instance.config.highlightColor,
                false,
                false,
                WelfareFacade.instance.getDimen(R.dimen.text_size_13,binding.text.context).toInt())
        }
    }

    /**
     * Every view type gets the same holder and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelfareTaskRewardHolder {
        return WelfareTaskRewardHolder(context, R.layout.welfare_task_reward, parent)
    }
}
