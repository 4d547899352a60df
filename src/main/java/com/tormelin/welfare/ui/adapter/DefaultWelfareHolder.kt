/*
 * Fallback row for view types that have no holder of their own; it only writes a notice carrying
 * its own view type into the info text.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import app.welfare.callback.WelfareCallbacks
import com.tormelin.welfare.R
import com.tormelin.welfare.databinding.WelfareTmpItemBinding

class DefaultWelfareHolder(context: Context, viewCallBack: WelfareCallbacks) :
    WelfareHolder(context, R.layout.welfare_tmp_item) {
    val callBack = viewCallBack
    val binding = WelfareTmpItemBinding.bind(itemView)
    override fun bindData(item: WelfareItem?, position: Int) {
        binding.info.text = " item type not implement !!!" + getItemViewType()
    }

}
