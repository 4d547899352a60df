/*
 * Renders the steps of a ladder task, one LadderTaskProgressVo per item. The holder's bindData
 * uses taskStatus to choose the value background, the text colours, the title, the reward icon
 * tint and the state icon. Only the first entry of taskRewards is shown. Status 1 and status 2
 * each get their own styling, and every other status value shares the in-progress styling.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.tormelin.DrawableTintUtils
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import com.tormelin.welfare.R
import com.tormelin.welfare.data.LadderTaskProgressVo
import com.tormelin.welfare.data.TaskRewardVo
import com.tormelin.welfare.databinding.WelfareItemTaskProgressBinding
import app.welfare.callback.WelfareCallbacks

class WelfareTaskProgressAdapter(context: Context?, val callback: WelfareCallbacks) :
    AbsRecycleViewAdapter<LadderTaskProgressVo, WelfareTaskProgressAdapter.TaskProgressHolder>(context) {

    override fun onBindViewHolder(holder: TaskProgressHolder, position: Int) {
        super.onBindViewHolder(holder, position)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TaskProgressHolder {
        // No parent is passed, so the holder's default null group is the inflate root.
        return TaskProgressHolder(context)
    }


    class TaskProgressHolder(context: Context?, group: ViewGroup? = null) :
        AbsRecycleViewHolder<LadderTaskProgressVo>(
            LayoutInflater.from(context).inflate(R.layout.welfare_item_task_progress, group, false)
        ) {

        val binding = WelfareItemTaskProgressBinding.bind(itemView)
        /**
         * A null vo returns before any view is touched, so a recycled row keeps its previous
         * content.
         */
        override fun bindData(vo: LadderTaskProgressVo?, position: Int) {
            vo?:return;
            // Only the first reward is used; for example, a list of three shows only element 0,
            // and a null or empty list gives a null reward with null value text.
            val rewardList: MutableList<TaskRewardVo>? = vo.taskRewards
            val rewardListEmpty: Boolean = rewardList.isNullOrEmpty()
            val reward: TaskRewardVo? = when(rewardListEmpty){
                true->null
                false-> rewardList?.get(0)
            }
            // Status 1 is claimable, 2 is claimed, any other value is still in progress; the title
            // text set inside each branch is kept.
            when(vo.taskStatus){
                1->{
                    binding.bgValue.setBackgroundResource(R.drawable.bg_ffa551_10)
                    binding.value.setTextColor(Color.WHITE)
                    binding.title.text = vo.needValueText
                    binding.title.setTextColor(Color.parseColor("#ffa551"))
                    binding.title.text = binding.title.context.getString(R.string.wc_reward_task_button_claim)
                }
                2->{
                    binding.bgValue.setBackgroundResource(R.drawable.bg_f2f2f2_10)
                    binding.value.setTextColor(Color.parseColor("#bababa"))
                    binding.title.setTextColor(Color.parseColor("#bababa"))
                    binding.title.text = binding.title.context.getString(R.string.wc_rewards_get_title)
                }
                else->{
                    binding.bgValue.setBackgroundResource(R.drawable.bg_fff3cb_10)
                    binding.value.setTextColor(Color.parseColor("#666666"))
                    binding.title.setTextColor(Color.parseColor("#666666"))
                    binding.title.text = vo.needValueText
                }
            }
            binding.value.text = reward?.rewardText;
            // Status 1 tints the icon white and status 2 tints it light grey; every other status
            // passes 0 as the tint.
            var color = 0;
            when(vo.taskStatus){
                1-> color = Color.WHITE
                2-> color = Color.parseColor("#cfcfcf")
            }
            // A null reward compares unequal to 1, so it gets the gift icon just as any non-1
            // reward type does.
            binding.icon.setImageDrawable(
                when(reward?.rewardType == 1){
                    true-> {
                        DrawableTintUtils.getTintedDrawable(binding.icon, color, R.drawable.welfare_user_point_icon)
                    }
                    false->{
                        DrawableTintUtils.getTintedDrawable(binding.icon, color, R.drawable.welfare_user_gift_icon)
                    }
                }
            )
            // Only claimable steps, with status 1, show the claim state icon; claimed and
            // in-progress steps both show the normal icon.
            binding.progressState.setImageResource(
                when((vo.taskStatus == 1)){
                    true->R.drawable.icon_task_state_claim
                    false-> R.drawable.icon_task_state_normal
                }
            )
        }
    }

}
