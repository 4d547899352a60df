/*
 * Binds an expand row whose background is a rounded, stroked drawable. The drawable is built from
 * two colours and the 1dp and 15dp sizes. A tap on that background passes the view and the bound
 * data to the callback's bindAdapter.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import app.welfare.callback.WelfareCallbacks
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.R
import com.tormelin.welfare.databinding.WelfareItemTaskExpandBinding
import welfare.sign.WelfareFacade

class WelfareTaskExpandViewHolder(
    context: Context,
    viewCallBack: WelfareCallbacks
) : WelfareHolder(context, R.layout.welfare_item_task_expand), View.OnClickListener {
    val callBack: WelfareCallbacks
    var binding: WelfareItemTaskExpandBinding

    init {
        callBack = viewCallBack
        binding = WelfareItemTaskExpandBinding.bind(itemView)
        binding.bg.setOnClickListener(this)
        binding.bg.background = DrawableUtils.createRoundRectWithStroke(
            itemView.context,
            Color.parseColor("#73ffffff"),
            Color.parseColor("#eae8f3"),
            WelfareFacade.dpToPx(1f),
            WelfareFacade.dpToPx(15f)
        )
    }

    override fun onClick(view: View?) {
        // A null view ends the click without calling the callback.
        view ?: return
        callBack.bindAdapter(view, getData())
    }
}
