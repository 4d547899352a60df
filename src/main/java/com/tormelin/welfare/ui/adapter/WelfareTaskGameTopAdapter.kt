/*
 * Renders the featured game cards, one GameTaskInfoVo per item. The holder's bindData stores each
 * game as a tag on the play background. The adapter registers itself as that view's click listener
 * on every bind, and its onClick reads the tag back to call viewCallBack.onGameTaskClick. A card
 * with a blank game name is drawn as a placeholder with its play button hidden. Non-placeholder
 * cards pick their background image by position.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.view.TextSpanHelper
import com.tormelin.welfare.R
import com.tormelin.welfare.data.GameTaskInfoVo
import com.tormelin.welfare.databinding.WelfareTaskGameTopItemBinding
import callback.WelfareGameCallback
import welfare.sign.WelfareFacade

class WelfareTaskGameTopAdapter(context: Context?, val viewCallBack: WelfareGameCallback) :
    AbsRecycleViewAdapter<GameTaskInfoVo, WelfareTaskGameTopAdapter.WelfareTaskGameTopHolder>(context),
     View.OnClickListener {

    /**
     * The same adapter instance serves as the listener for every card, so the tapped game is
     * identified through the view tag set in bindData.
     */
    override fun onBindViewHolder(holder: WelfareTaskGameTopHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.binding.bgPlay.setOnClickListener(this@WelfareTaskGameTopAdapter)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WelfareTaskGameTopHolder {
        return WelfareTaskGameTopHolder(context, R.layout.welfare_task_game_top_item,parent)
    }

    override fun onClick(v: View?) {
        if(v == null) return;
        if(viewCallBack == null) return;
        // The type check skips clicks whose tag is missing or holds another type, so the cast
        // below cannot fail.
        if(v.id == R.id.bg_play && v.getTag(R.id.style_click_wrap_data) is GameTaskInfoVo){
            val data = v.getTag(R.id.style_click_wrap_data) as GameTaskInfoVo
            viewCallBack.onGameTaskClick(v,data)
        }
    }


    class WelfareTaskGameTopHolder(context: Context?, @LayoutRes layoutRes: Int, group: ViewGroup? = null) : AbsRecycleViewHolder<GameTaskInfoVo>(LayoutInflater.from(context).inflate(layoutRes, group, false)){

        /**
         * The badge in init uses a 1dp stroke and a 12dp radius; it is set once per holder, not on
         * each bind.
         */
        val binding = WelfareTaskGameTopItemBinding.bind(itemView)
        init {
            binding.redPoint.background = DrawableUtils.createRoundRectWithStroke(itemView.context,WelfareFacade.config.badgeColor,-1, WelfareFacade.run {  dpToPx(1f) }, WelfareFacade.run { dpToPx(12f)})
        }

        override fun bindData(vo: GameTaskInfoVo, position: Int) {
            // A null or empty gameName marks the placeholder card.
            val isDefault: Boolean = vo.gameName.isNullOrEmpty()

            // The tag is set before the placeholder branch, so placeholder cards also carry their
            // data, though their play button is hidden.
            binding.bgPlay.setTag(R.id.style_click_wrap_data, vo)

            WelfareFacade.loadImage(binding.head,R.drawable.icon_default_game,vo.gameImg)
            binding.play.text = vo.btnText;

            // Status 1 gets the pink-red fill and any other status the light orange fill, both
            // with a 12dp radius.
            if(vo.taskStatus == 1){
                binding.bgPlay.background = DrawableUtils.createRoundRect(
                    itemView.context, WelfareFacade.config.redPink2, WelfareFacade.run { dpToPx(12f) }
                )
            }else{
                binding.bgPlay.background = DrawableUtils.createRoundRect(
                    itemView.context, WelfareFacade.config.orangeLight, WelfareFacade.run { dpToPx(12f) }
                )
            }

            binding.redPoint.visibility = when(vo.hasRed){
                true -> View.VISIBLE
                false -> View.GONE
            }

            // The placeholder clears the play text set from btnText above and uses a fixed
            // background and a string-resource name.
            if(isDefault){
                binding.bg.setImageResource(R.drawable.bg_game_top_00)
                binding.name.text = context?.getString(R.string.wc_reward_task_comingsoon)
                binding.bgPlay.visibility = View.GONE
                binding.play.text = ""
            }else{
                // With status 2 and a non-null context, the completed icon is put before the name;
                // otherwise the plain name is used.
                binding.name.text = if(vo.taskStatus ==2 && context != null) TextSpanHelper.prependImage(vo.gameName, AppCompatResources.getDrawable(context, R.drawable.icon_task_completed)) else vo.gameName
                binding.bgPlay.visibility = View.VISIBLE;
                binding.play.text = vo.btnText
                // Position 0 uses bg_game_top_01, position 1 uses bg_game_top_02, and position 2
                // and beyond share bg_game_top_03, so position 5 also gets bg_game_top_03.
                when(position){
                    0->{
                        binding.bg.setImageResource(R.drawable.bg_game_top_01)
                    }
                    1->{
                        binding.bg.setImageResource(R.drawable.bg_game_top_02)
                    }
                    else->{
                        binding.bg.setImageResource(R.drawable.bg_game_top_03)
                    }
                }
            }

        }
    }
}
