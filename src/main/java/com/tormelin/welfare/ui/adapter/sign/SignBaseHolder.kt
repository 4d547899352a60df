package com.tormelin.welfare.ui.adapter.sign

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import welfare.sign2.WelfareSignItem

/**
 * 签到布局 ViewHolder 基类，持有回调引用。
 *
 * @param context 上下文。
 * @param layoutRes 布局资源 id。
 * @param parent 父容器。
 * @param listener 签到交互回调。
 */
abstract class SignBaseHolder(
    context: Context?,
    @LayoutRes layoutRes: Int,
    parent: ViewGroup? = null,
    val listener: WelfareSignAdapter.SignCallback? = null
) : AbsRecycleViewHolder<WelfareSignItem>(LayoutInflater.from(context).inflate(layoutRes, parent, false))
