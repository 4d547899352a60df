/*
 * Wraps one recharge coin entry as a RechargeMixingAreaVo subclass, holding a coin count, an item
 * kind, an optional group and an optional source area whose display fields it copies when built.
 */
package com.tormelin.pay.shop

import app.pay.RechargeZoneWrapper
import com.tormelin.beandata.shop.RechargeGroupVo
import com.tormelin.beandata.shop.RechargeMixingAreaVo

// 充值金币area对应的数据类型
class PayCoinBundleData(
    // 充值金币item
    var coinCount: Int,
    val itemType: ItemType,
    val groupData: RechargeGroupVo? = null,
    val mixingArea: RechargeMixingAreaVo? = null
) :
    RechargeMixingAreaVo() {
    enum class ItemType {
        NORMAL,
        MULT
    }

    /**
     * Only these five fields come from mixingArea; without one they keep the superclass defaults.
     */
    init {
        mixingArea?.let {
            this.vip = it.vip
            this.svip = it.svip
            this.newBonus = it.newBonus
            this.style = it.style
            this.chargeItem = it.chargeItem
        }
    }

    /**
     * A group-only entry becomes MULT with coinCount -1; the next constructor gives NORMAL with a
     * real count.
     */
    constructor(groupData: RechargeGroupVo, mixingArea:RechargeMixingAreaVo?= null) : this(
        -1,
        ItemType.MULT,
        groupData = groupData,
        mixingArea = mixingArea
    )

    constructor(coinCount: Int, groupData: RechargeGroupVo, mixingArea:RechargeMixingAreaVo?= null) : this(
        coinCount,
        ItemType.NORMAL,
        groupData = groupData,
        mixingArea = mixingArea
    )

    constructor():this(0, ItemType.NORMAL)

    // 充值金币area(每一行)对应的子项列表
    var items: List<RechargeMixingAreaVo?>? = null
    var extraInfo: RechargeZoneWrapper? = null
}
