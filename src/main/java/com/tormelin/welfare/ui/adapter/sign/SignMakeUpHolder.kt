/*
 * Binds make-up rows. It inflates the make-up layout and applies the make-up theme to the binding
 * once. It fills only icons, passing null title views, so reward labels are never set.
 */
package com.tormelin.welfare.ui.adapter.sign

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tormelin.welfare.R
import com.tormelin.welfare.databinding.WelfareSignMakeUpGroupItemBinding
import welfare.sign.SignThemeApplier
import welfare.sign2.WelfareSignItem

class SignMakeUpHolder(context: Context, viewGroup: ViewGroup, adapter: WelfareSignAdapter) :
    SignMultiHolder(context, R.layout.welfare_sign_make_up_group_item, viewGroup, adapter.callback) {

    private val binding = WelfareSignMakeUpGroupItemBinding.bind(itemView).apply {
        SignThemeApplier.applyMakeUpTheme(this)
    }

    override fun bindFirstGroup(data: WelfareSignItem) {
        bindSignData(binding.num1Group.num1Icon, null, item = data.items.getOrNull(0))
    }

    override fun bindSecondGroup(data: WelfareSignItem) {
        bindSignData(binding.num2Group.num21Icon, null, item = data.items.getOrNull(0))
        // The add flag shows and hides together with the second icon, so it appears only when a
        // second reward exists.
        bindSignData(
            binding.num2Group.num22Icon,
            null,
            data.items.getOrNull(1),
            binding.num2Group.addFlag
        )
    }

    /**
     * Because getFlagView is null, giftNum 4 hides both groups here and leaves only the title.
     */
    override fun bindThirdGroup(data: WelfareSignItem) {
    }

    override fun getFirstRoot(): View = binding.num1Group.root

    override fun getSecondRoot(): View = binding.num2Group.root

    override fun getFlagView(): View? {
        return null
    }

    override fun getTitleView(): TextView {
        return binding.titleTv
    }
}
