/*
 * Renders a sign-in cell in its already-signed look, spreading the item's rewards over a one-,
 * two- or four-slot group. The shared SignMultiHolder works with this class through the overridden
 * group binders and root getters. The background, the theme and the hidden add-flag markers are
 * set once in init, and no flag view is ever passed to bindSignData here. Each binder reads items
 * by index with getOrNull, so a shorter list hands null to the missing slots.
 */
package com.tormelin.welfare.ui.adapter.sign

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tormelin.welfare.R
import com.tormelin.welfare.databinding.WelfareSignAlreadyGroupItemBinding
import welfare.sign.SignThemeApplier
import welfare.sign2.WelfareSignItem

/**
 * 已签到状态的签到视图 Holder。
 */
class SignAlreadyHolder(
    context: Context,
    viewGroup: ViewGroup,
    adapter: WelfareSignAdapter
) : SignMultiHolder(
    context,
    R.layout.welfare_sign_already_group_item,
    viewGroup,
    adapter.callback
) {
    /**
     * Binds to the itemView that the base class inflated from welfare_sign_already_group_item.
     */
    private val binding = WelfareSignAlreadyGroupItemBinding.bind(itemView)
    /**
     * Created once per holder and never rebuilt on bind.
     */
    private val background = SignThemeApplier.createFlagBackground(context)

    init {
        // Set once here, so every bound item in this holder shares the same flag background.
        itemView.background = background
        // 已签到状态下隐藏各格的 addFlag 标记
        binding.num2Group.addFlag.visibility = View.INVISIBLE
        binding.num4Group.addFlag1.visibility = View.INVISIBLE
        binding.num4Group.addFlag2.visibility = View.INVISIBLE
        binding.num4Group.addFlag3.visibility = View.INVISIBLE
        // 应用已签到状态主题
        SignThemeApplier.applyAlreadySignTheme(binding)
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
     * 绑定四格。
     */
    override fun bindThirdGroup(data: WelfareSignItem) {
        // A one-item list falls back to the single layout: the first group is shown and filled
        // through bindFirstGroup, and the four-slot group is hidden. For example, items of size 1
        // never reach the num4 icons.
        if (data.items.size == 1) {
            getFirstRoot().visibility = View.VISIBLE
            bindFirstGroup(data)
            getFlagView().visibility = View.GONE
        } else {
            // Every other size, including 0, uses the four-slot group; with 2 items, slots 3 and 4
            // receive null.
            getFlagView().visibility = View.VISIBLE

            // Four-slot cells have no title views, so titleView is null for all four.
            bindSignData(
                iconView = binding.num4Group.num41Icon,
                titleView = null,
                item = data.items.getOrNull(0)
            )
            bindSignData(
                iconView = binding.num4Group.num42Icon,
                titleView = null,
                item = data.items.getOrNull(1)
            )
            bindSignData(
                iconView = binding.num4Group.num43Icon,
                titleView = null,
                item = data.items.getOrNull(2)
            )
            bindSignData(
                iconView = binding.num4Group.num44Icon,
                titleView = null,
                item = data.items.getOrNull(3)
            )
        }
    }

    /**
     * These getters let other code choose a group by its root view; bindThirdGroup above uses
     * getFirstRoot and getFlagView itself.
     */
    override fun getFirstRoot(): View = binding.num1Group.root
    override fun getSecondRoot(): View = binding.num2Group.root
    override fun getFlagView(): View = binding.num4Group.root
    override fun getTitleView(): TextView = binding.titleTv
}
