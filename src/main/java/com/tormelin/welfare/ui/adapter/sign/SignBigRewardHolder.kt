/*
 * Shows the full-reward card of the sign-in list, with a currValue/needValue progress line. A
 * click forwards the item's fullReward to the sign callback. The two rounded backgrounds are built
 * once per holder. bindData swaps between them, together with the text colors, the image alpha and
 * the complete and highlight markers, depending on data.enabled. The click handler reads getData()
 * only when a click happens, so it always acts on the item that was bound last.
 */
package com.tormelin.welfare.ui.adapter.sign

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.R
import com.tormelin.welfare.databinding.WelfareSignBigRewardItemBinding
import welfare.sign.WelfareFacade
import welfare.sign2.WelfareSignItem

/**
 * 满额奖励视图 Holder。
 */
class SignBigRewardHolder(
    context: Context,
    viewGroup: ViewGroup,
    adapter: WelfareSignAdapter
) : SignBaseHolder(
    context,
    R.layout.welfare_sign_big_reward_item,
    viewGroup,
    adapter.callback
) {
    /**
     * Binds to the itemView that the base class inflated from welfare_sign_big_reward_item.
     */
    private val binding = WelfareSignBigRewardItemBinding.bind(itemView)
    /**
     * This is a top-to-bottom gradient over config.lineColors with an 8dp corner radius, used when
     * enabled is false.
     */
    private val normalBackground = DrawableUtils.createRoundGradient(
        context,
        WelfareFacade.config.lineColors,
        GradientDrawable.Orientation.TOP_BOTTOM,
        0,
        0,
        WelfareFacade.dpToPx(8f)
    )
    /**
     * This is a single-color array of config.disabledColor with the same 8dp radius, used when
     * enabled is true.
     */
    private val completedBackground = DrawableUtils.createRoundGradient(
        context,
        intArrayOf(WelfareFacade.config.disabledColor),
        GradientDrawable.Orientation.TL_BR,
        0,
        0,
        WelfareFacade.dpToPx(8f)
    )

    init {
        // The listener is registered once, not on each bind, so it must look the data up when a
        // click happens.
        binding.root.setOnClickListener {
            // An item without a fullReward swallows the click, and with no listener nothing
            // happens.
            val fullReward = getData().fullReward ?: return@setOnClickListener
            listener?.onFullRewardClick(it, fullReward)
        }

        // 设置 title 字符尺寸自适应
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.titleTv,
            5,
            9,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )

        // The image resource comes from the config and is set only once, so bindData changes only
        // its alpha.
        binding.bigRewardImg.setImageResource(WelfareFacade.config.bigRewardRes)
    }

    /**
     * 绑定大额奖励数据。
     */
    override fun bindData(data: WelfareSignItem?, position: Int) {
        // A null item, or one without a fullReward, returns early and leaves the holder showing
        // its previous binding, progress text included.
        data ?: return
        val fullReward = data.fullReward ?: return
        val config = WelfareFacade.config

        // When enabled is true the card takes the completed styling: subtle text, the disabled
        // background, the image dimmed to 20% and the complete mark shown.
        if (data.enabled) {
            binding.titleTv.setTextColor(config.subtleColor)
            binding.progressTv.setTextColor(config.subtleColor)
            binding.root.background = completedBackground

            binding.bigRewardImg.alpha = 0.2f
            binding.completeImg.visibility = View.VISIBLE
            binding.highLight.visibility = View.GONE
        } else {
            binding.titleTv.setTextColor(config.darkRed)
            binding.progressTv.setTextColor(config.tagColor)
            // Each branch sets every property the other one changes, so a recycled holder keeps no
            // styling from the last item. The progress then reads, for example, "3/7" for
            // currValue 3 and needValue 7.
            binding.bigRewardImg.alpha = 1f
            binding.root.background = normalBackground

            binding.completeImg.visibility = View.GONE
            binding.highLight.visibility = View.VISIBLE
        }
        // 更新进度显示
        binding.progressTv.text = "${fullReward.currValue}/${fullReward.needValue}"
    }
}
