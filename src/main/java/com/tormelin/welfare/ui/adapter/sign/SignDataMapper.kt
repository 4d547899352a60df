/*
 * Turns a WelfareCenterSignInfoVo into the adapter's row list. Each date entry becomes one
 * WelfareSignItem, typed by its stat, with its NORMAL rewards cut down to a fixed number of cells.
 * One big-reward row is appended when fullSignReward is present. The giftNum set here chooses
 * which view group SignMultiHolder shows.
 */
package com.tormelin.welfare.ui.adapter.sign

import com.tormelin.welfare.data.WelfareCenterSignInfoVo
import com.tormelin.welfare.data.WelfareSignRewardInfoVo
import welfare.sign2.WelfareSignItem

object SignDataMapper {

    /**
     * 构建每天的签到数据
     */
    fun buildSignDays(data: WelfareCenterSignInfoVo): MutableList<WelfareSignItem> {
        val result = mutableListOf<WelfareSignItem>()
        val dateInfo = data.dateInfos
        val count = dateInfo.count()
        // 是否为大礼包
        val isBigReward = data.fullSignReward != null

        dateInfo.forEachIndexed { index, item ->
            val isLast = index == count - 1
            // 是否可以补签
            val canMakeUp = item.stat == 0

            // 已补签的状态
            val makeUp = 2 == item.stat
            // 正常签到
            val normalSign = 1 == item.stat

            // 奖励列表
            val itemList = item.rewardList
                .filter { it.rType == WelfareSignRewardInfoVo.RewardType.NORMAL }
                .map {
                    SignClientData(giftUrl = it.img, name = it.numStr)
                }.toMutableList()

            val list = mutableListOf<SignClientData>()
            // 规则：
            // 最后一天：有大礼包=2个item，无大礼包=4个item
            // 非最后一天：2个item
            val minimumItem = if (isLast) {
                if (isBigReward) 2 else 4
            } else {
                2
            }

            // 超出时保留前面的奖励，最后一格显示更多
            if (itemList.count() > minimumItem) {
                list.addAll(itemList.subList(0, minimumItem - 1))
                list.add(SignClientData.EMPTY)
            } else {
                list.addAll(itemList)
            }

            // stat 0 maps to TYPE_SIGN and stat 2 to TYPE_MAKE_UP. Stat 1 and any other value map
            // to TYPE_ALREADY.
            val type = when {
                canMakeUp -> {
                    WelfareSignAdapter.TYPE_SIGN
                }

                makeUp -> {
                    WelfareSignAdapter.TYPE_MAKE_UP
                }

                normalSign -> {
                    WelfareSignAdapter.TYPE_ALREADY
                }

                else -> {
                    WelfareSignAdapter.TYPE_ALREADY
                }
            }

            // itemCount永远不会大于minimumItem
            val itemCount = when {
                // On the last day with no big reward, giftNum stays 4 even with fewer rewards: one
                // reward gives giftNum 4 with a single item. Every other row uses the list size,
                // which is 0 when the day has no NORMAL reward.
                isLast -> {
                    if (isBigReward) list.count() else minimumItem
                }

                else -> {
                    list.count()
                }
            }

            result.add(
                WelfareSignItem(type, giftNum = itemCount).apply {
                    this.dateInfo = item
                    items = ArrayList(list)
                    // 是否签到的标志位
                    claimed = item.isToday
                }
            )
        }
        // Added after all day rows with giftNum 1. enabled is true only when hasGet is exactly
        // true.
        if (isBigReward) {
            result.add(
                WelfareSignItem(WelfareSignAdapter.TYPE_BIG_REWARD, giftNum = 1).apply {
                    fullReward = data.fullSignReward
                    enabled = data.fullSignReward?.hasGet == true
                })
        }
        return result
    }
}
