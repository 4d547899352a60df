/*
 * Renders a sign-in cell in its normal state. The item's rewards go into a one-, two- or four-slot
 * group through the SignMultiHolder hooks. One rounded-rect background is made per holder and made
 * translucent by config.ratioSmall. preBind then changes that same drawable's stroke and fill for
 * each item, so a claimed cell gets a border. Unlike the already-signed holder, slots 2 to 4 of
 * the four-slot group receive their addFlag views.
 */
package com.tormelin.welfare.ui.adapter.sign

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.R
import com.tormelin.welfare.databinding.WelfareSignGroupItemBinding
import welfare.sign.SignThemeApplier
import welfare.sign.WelfareFacade
import welfare.sign2.WelfareSignItem

/**
 * The theme and background are set once in init; the state of each item comes from preBind and the
 * group binders.
 */
class SignHolder(
    context: Context,
    viewGroup: ViewGroup,
    adapter: WelfareSignAdapter
) : SignMultiHolder(
    context,
    R.layout.welfare_sign_group_item,
    viewGroup,
    adapter.callback
) {
    /**
     * Binds to the itemView that the base class inflated from welfare_sign_group_item.
     */
    private val binding = WelfareSignGroupItemBinding.bind(itemView)
    /**
     * The alpha is applied to the drawable, not the view; for example, a ratioSmall of 0.5 gives
     * (0.5 * 255).toInt() = 127.
     */
    private val background = DrawableUtils.createRoundRect(
        context,
        WelfareFacade.config.tagBgColor,
        WelfareFacade.dpToPx(8f)
    ).apply {
        alpha = (WelfareFacade.config.ratioSmall * 255).toInt()
    }

    /**
     * This runs once per holder; the per-item changes happen to the same background instance in
     * preBind.
     */
    init {
        // 应用签到组主题
        SignThemeApplier.applySignGroupTheme(binding)
        // The view keeps a reference to this drawable, so later setStroke and setColor calls show
        // without assigning it again.
        itemView.background = background
    }

    override fun preBind(data: WelfareSignItem) {
        // A claimed item gets a 2dp border in borderColor and a dialogBgColor fill. Otherwise a
        // stroke width of 0 removes the border and the fill goes back to tagBgColor. Both branches
        // set the stroke and the color, so a recycled holder never keeps the border of an earlier
        // claimed item.
        if (data.claimed) {
            // 已签到时设置选中背景
            background.setStroke(
                WelfareFacade.dpToPx(2f),
                WelfareFacade.config.borderColor
            )
            background.setColor(
                WelfareFacade.config.dialogBgColor
            )
        } else {
            // 普通状态重置背景
            background.setStroke(0, 0)
            background.setColor(
                WelfareFacade.config.tagBgColor
            )
        }
    }

    /**
     * 绑定单格。
     */
    override fun bindFirstGroup(data: WelfareSignItem) {
        // Only index 0 is read; an empty items list passes null.
        bindSignData(
            iconView = binding.num1Group.num1Icon,
            titleView = binding.num1Group.num1Tv,
            item = data.items.getOrNull(0)
        )
    }

    /**
     * 绑定二格。
     */
    override fun bindSecondGroup(data: WelfareSignItem) {
        // The two slots take indices 0 and 1; with a single item, the second slot receives null.
        bindSignData(
            iconView = binding.num2Group.num21Icon,
            titleView = binding.num2Group.num21Tv,
            item = data.items.getOrNull(0)
        )
        bindSignData(
            iconView = binding.num2Group.num22Icon,
            titleView = binding.num2Group.num22Tv,
            item = data.items.getOrNull(1)
        )
    }

    /**
     * 绑定四格或单格补充。
     */
    override fun bindThirdGroup(data: WelfareSignItem) {
        // A one-item list shows the single layout through bindFirstGroup and hides the four-slot
        // group instead of leaving three slots empty.
        if (data.items.size == 1) {
            getFirstRoot().visibility = View.VISIBLE
            bindFirstGroup(data)
            getFlagView().visibility = View.GONE
        } else {
            // Every other size, including 0, reaches the four-slot group, and slots past the end
            // of the list receive null.
            getFlagView().visibility = View.VISIBLE
            // The first slot gets no iconFlag argument, so it uses bindSignData's default for that
            // parameter.
            bindSignData(
                iconView = binding.num4Group.num41Icon,
                titleView = null,
                item = data.items.getOrNull(0)
            )
            // Slots 2 to 4 pass their addFlag views, while slot 1 has no flag.
            bindSignData(
                iconView = binding.num4Group.num42Icon,
                titleView = null,
                item = data.items.getOrNull(1),
                iconFlag = binding.num4Group.addFlag1
            )
            // The third slot pairs index 2 with addFlag2.
            bindSignData(
                iconView = binding.num4Group.num43Icon,
                titleView = null,
                item = data.items.getOrNull(2),
                iconFlag = binding.num4Group.addFlag2
            )
            // The fourth slot pairs index 3 with addFlag3.
            bindSignData(
                iconView = binding.num4Group.num44Icon,
                titleView = null,
                item = data.items.getOrNull(3),
                iconFlag = binding.num4Group.addFlag3
            )
        }
    }

    /**
     * bindThirdGroup uses these roots to switch between the single and four-slot layouts.
     */
    override fun getFirstRoot(): View = binding.num1Group.root
    override fun getSecondRoot(): View = binding.num2Group.root
    override fun getFlagView(): View = binding.num4Group.root
    override fun getTitleView(): TextView = binding.titleTv
}
