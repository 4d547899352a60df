/*
 * Builds the welfare navigation tab row from NavigatorVo items, with one of two widths picked from
 * the number of tabs. getItemViewType turns the item count into a style. onCreateViewHolder maps
 * that style to one of two thin subclasses, which differ only in the big flag they pass to
 * WelfareTabHolder. Both styles inflate the same layout, so the init block of the shared holder
 * makes the whole difference, and it runs once per holder. bindData then sets the icon, the title
 * and a gradient background chosen by position each time a holder is bound.
 */
package com.tormelin.welfare.ui.adapter.navigationtab

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintSet
import app.welfare.callback.WelfareCallbacks
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import com.tormelin.welfare.R
import com.tormelin.welfare.data.NavigatorVo
import com.tormelin.welfare.databinding.WelfareTabItemLayoutBinding
import welfare.sign.SignThemeApplier
import welfare.sign.WelfareFacade

/**
 * 福利 Tab 导航适配器。
 */
class WelfareTabAdapter(
    context: Context?,
    val viewCallBack: WelfareCallbacks
) : AbsRecycleViewAdapter<NavigatorVo, WelfareTabAdapter.WelfareTabHolder>(context) {
    
    /**
     * These values only need to match between getItemViewType and onCreateViewHolder; they carry
     * no layout meaning of their own.
     */
    companion object {
        const val VIEW_TYPE_BIG = 0
        const val VIEW_TYPE_SMALL = 1
    }

    /**
     * 创建 Tab ViewHolder（大/小样式）。
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelfareTabHolder {
        // Any viewType other than VIEW_TYPE_BIG, including unexpected values, gets the small
        // holder.
        return if (viewType == VIEW_TYPE_BIG) {
            BigWelfareTabHolder(context, R.layout.welfare_tab_item_layout, parent, viewCallBack)
        } else {
            SmallWelfareTabHolder(context, R.layout.welfare_tab_item_layout, parent, viewCallBack)
        }
    }

    /**
     * 根据 Tab 数量决定样式。
     */
    override fun getItemViewType(position: Int): Int {
        // The result depends on the total count, not on position, so every tab in a list shares
        // one style: with 1 or 2 tabs all are big, and with 3 or more all are small.
        return if (itemCount > 2) VIEW_TYPE_SMALL else VIEW_TYPE_BIG
    }

    /**
     * 大样式 Tab ViewHolder。
     */
    class BigWelfareTabHolder(
        context: Context?,
        @LayoutRes layoutRes: Int,
        parent: ViewGroup? = null,
        viewCallBack: WelfareCallbacks
    ) : WelfareTabHolder(context, layoutRes, parent, true, viewCallBack)

    /**
     * 小样式 Tab ViewHolder。
     */
    class SmallWelfareTabHolder(
        context: Context?,
        @LayoutRes layoutRes: Int,
        parent: ViewGroup? = null,
        viewCallBack: WelfareCallbacks
    ) : WelfareTabHolder(context, layoutRes, parent, false, viewCallBack)

    /**
     * Tab 基础 ViewHolder，根据大小样式调整尺寸。
     */
    open class WelfareTabHolder(
        context: Context?,
        @LayoutRes layoutRes: Int,
        parent: ViewGroup? = null,
        big: Boolean,
        val viewCallBack: WelfareCallbacks
    ) : AbsRecycleViewHolder<NavigatorVo>(LayoutInflater.from(context).inflate(layoutRes, parent, false)) {
        
        /**
         * itemView is already inflated by the superclass constructor, so the binding can be used
         * in init.
         */
        val binding = WelfareTabItemLayoutBinding.bind(itemView)
        
        init {
            // The width is written into the existing layoutParams before any bind, and design
            // widths are converted to pixels through WelfareFacade.designWidthToPx.
            if (big) {
                // 大样式宽度 165
                binding.root.layoutParams.width = WelfareFacade.designWidthToPx(165f)
            } else {
                // 小样式宽度 107
                binding.root.layoutParams.width = WelfareFacade.designWidthToPx(107f)
                // 小样式下调整图标位置，稍微向上偏移一点
                val constraintSet = ConstraintSet()
                // Cloning copies every current constraint of the root ConstraintLayout, so only
                // the icon's vertical anchoring changes below.
                constraintSet.clone(binding.root)
                // With the bottom anchor removed, only the top connection below decides the icon's
                // vertical position.
                constraintSet.clear(binding.iconImg.id, ConstraintSet.BOTTOM)
                // The margin is the negative pixel value of 12 design units, so it offsets the
                // icon upward from the parent's top edge.
                constraintSet.connect(binding.iconImg.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, -WelfareFacade.designWidthToPx(12f))
                // The changed constraints only take effect once they are applied back to the root.
                constraintSet.applyTo(binding.root)
            }
        }
        
        /**
         * 绑定 Tab 数据并设置渐变背景。
         */
        override fun bindData(data: NavigatorVo, position: Int) {
            // The icon is reloaded on every bind, so a recycled holder shows the new item's image.
            WelfareFacade.loadImageDefault(binding.iconImg, data.image)
            binding.myTitleTv.text = data.title
            
            // 使用 SignThemeApplier 设置渐变背景
            SignThemeApplier.applyGradientBackground(binding.root, position)
        }
    }
}
