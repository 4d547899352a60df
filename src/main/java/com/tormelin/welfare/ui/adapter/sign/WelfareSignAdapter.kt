/*
 * RecyclerView adapter for sign rows. Each item's itemType picks the holder, and the TYPE_
 * constants are the values SignDataMapper assigns. Holders get the adapter so they can reach
 * callback, which receives check-in and reward clicks.
 */
package com.tormelin.welfare.ui.adapter.sign

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.welfare.data.WelfareFullSignRewardInfoVo
import com.tormelin.welfare.data.WelfareSignRewardInfoVo
import welfare.sign2.WelfareSignItem

class WelfareSignAdapter(context: Context?, type: Int = TYPE_SIGN, val callback: SignCallback) :
    AbsRecycleViewAdapter<WelfareSignItem, SignBaseHolder>(context) {

    /**
     * onCreateViewHolder does not read this; the holder choice depends only on viewType.
     */
    var type = TYPE_SIGN

    init {
        this.type = type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SignBaseHolder {
        return when (viewType) {
            TYPE_SIGN -> SignHolder(context, parent, this)
            TYPE_ALREADY -> SignAlreadyHolder(context, parent, this)
            TYPE_MAKE_UP -> SignMakeUpHolder(context, parent, this)
            TYPE_BIG_REWARD -> SignBigRewardHolder(context, parent, this)
            else -> SignHolder(context, parent, this)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

    interface SignCallback {
        /**
         * 领取每日的奖励
         */
        fun onRewardClick(view: View, rewardList: ArrayList<WelfareSignRewardInfoVo>?): Boolean

        /**
         * 领取当周大奖
         */
        fun onFullRewardClick(view: View, info: WelfareFullSignRewardInfoVo)

        /**
         * 点击签到
         */
        fun onCheckIn()
    }

    companion object {
        const val TYPE_SIGN = 0
        const val TYPE_ALREADY = 1
        const val TYPE_MAKE_UP = 2
        const val TYPE_BIG_REWARD = 3
    }
}
