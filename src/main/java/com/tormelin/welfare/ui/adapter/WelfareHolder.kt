/*
 * Base holder for welfare list rows: it inflates the given layout against the parent without
 * attaching it. It provides empty bindData and onComplete2, so subclasses override only what they
 * need.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.tormelin.analytics.CompleteCallback
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder

abstract class WelfareHolder constructor(
    context: Context?,
    @LayoutRes layoutRes: Int,
    group: ViewGroup? = null
) :
    AbsRecycleViewHolder<WelfareItem>(LayoutInflater.from(context).inflate(layoutRes, group, false)),
    CompleteCallback {

    override fun bindData(item: WelfareItem?, position: Int) {
    }

    override fun onComplete2() {
    }
}
