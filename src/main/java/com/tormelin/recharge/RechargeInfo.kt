/*
 * Holds one charge item, card or VIP item, together with the pay options, title and pay source
 * that go with it. The companion factories build it from alert data, from tag charge data, or from
 * an existing object combined with a chosen ThirdPayInfo. Each factory fills one item slot and
 * sets a numeric type. The getters check the slots in the fixed order chargeItem, cardInfo,
 * vipItem and forward the values of the first slot that is set, so a filled earlier slot hides any
 * later ones.
 */
package com.tormelin.recharge

import androidx.annotation.Nullable
import com.tormelin.beandata.CardInfo
import com.tormelin.bookread.text.scorechapter.TagChargeInfoDto
import com.tormelin.beandata.response.ChargeItem_3707
import com.tormelin.beandata.response.LimitTimePopVo
import com.tormelin.beandata.response.StoreSvipDto
import com.tormelin.beandata.response.ThirdPayInfo
import com.tormelin.beandata.response.active.ActiveData
import com.tormelin.beandata.response.active.IActive2
import com.tormelin.beandata.response.charge.ChargeAlertBundleData
import com.tormelin.beandata.response.charge.ChargeAlertCoinData
import com.tormelin.beandata.response.charge.ChargeAlertData
import com.tormelin.beandata.response.charge.ChargeAlertVipData
import com.tormelin.bookread.text.readfile.RechargePayHelper
import app.annotation3.Keep2

/**
 * Because IActive2 is an interface, this class can be handed to code that expects IActive2. The
 * no-arg constructor leaves all three item slots null and type at 0.
 */
class RechargeInfo @Keep2 constructor() : IActive2 {
    @Nullable
    var payInfoList: ArrayList<ThirdPayInfo>? = null

    @Nullable
    var chargeItem: ChargeItem_3707? = null

    @Nullable
    var cardInfo: CardInfo? = null
    @Nullable
    var vipItem: StoreSvipDto? = null

    @Nullable
    var title: String? = null

    @Nullable
    var paySource: String? = null

    /**
     * type is stored separately from the item slots, so it can disagree with itemType. For
     * example, fromCoinData(null) leaves type 1 while itemType is 0.
     */
    @Nullable
    var type: Int? = 0

    var thirdNewStyle: Boolean = false
    /**
     * This starts as an empty string rather than null, but both factory paths copy the source's
     * value over it, and that value may be null.
     */
    @Nullable
    var thirdSensorsData: String? = ""

    @Keep2
    constructor(other: RechargeInfo?) : this() {
        other?.let {
            this.payInfoList = it.payInfoList
            this.chargeItem = it.chargeItem
            this.cardInfo = it.cardInfo
            this.type = it.type
            this.vipItem = it.vipItem
            this.title = it.title
            this.paySource = it.paySource
            this.thirdNewStyle = it.thirdNewStyle
            this.thirdSensorsData = it.thirdSensorsData
        }
    }

    @Nullable
    override fun getActiveData(): ActiveData? {
        // The elvis chain returns the first non-null slot. With only cardInfo and vipItem set, the
        // result is cardInfo.
        return chargeItem ?: cardInfo ?: vipItem
    }

    // The first present item decides, even when its own value is null.
    @get:Nullable
    val cornerMark: String?
        get() {
            if (chargeItem != null) {
                return chargeItem!!.cornerMark
            }
            if (cardInfo != null) {
                return cardInfo!!.cornerMark
            }
            if (vipItem != null) {
                return vipItem!!.cornerMark
            }
            return null
        }
    @get:Nullable
    val eleSensorsData: String?
        get() {
            if (chargeItem != null) {
                return chargeItem!!.eleSensorsData
            }
            if (cardInfo != null) {
                return cardInfo!!.eleSensorsData
            }
            if (vipItem != null) {
                return vipItem!!.eleSensorsData
            }
            return null
        }

    @get:Nullable
    val percent: String?
        get() {
            // Only a card carries a percent, so this is null whenever cardInfo is null, even if
            // another slot is filled.
            return cardInfo?.percent
        }

    @get:Nullable
    val rechargeSensorsData: String?
        get() {
            if (chargeItem != null) {
                return chargeItem!!.rechargeSensorsData
            }
            if (cardInfo != null) {
                return cardInfo!!.rechargeSensorsData
            }
            if (vipItem != null) {
                return vipItem!!.rechargeSensorsData
            }
            return null
        }

    @get:Nullable
    val sensorsData: String?
        get() {
            if (chargeItem != null) {
                return chargeItem!!.sensorsData
            }
            if (cardInfo != null) {
                return cardInfo!!.sensorsData
            }
            if (vipItem != null) {
                return vipItem!!.sensorsData
            }
            return null
        }

    // 1 = charge item, 2 = card, 3 = VIP item, 0 = none
    val itemType: Int
        get() {
            if (chargeItem != null) {
                return 0x1
            }
            if (cardInfo != null) {
                return 0x2
            }
            return if (vipItem != null) 0x3 else 0x0
        }

    val isTipNewStyle: Boolean
        get() {
            // Returns false when no slot is filled. Otherwise the first filled slot decides, as in
            // the string getters.
            if (chargeItem != null) {
                return chargeItem!!.isTipNewStyle()
            }
            if (cardInfo != null) {
                return cardInfo!!.isTipNewStyle()
            }
            if (vipItem != null) {
                return vipItem!!.isTipNewStyle()
            }
            return false
        }

    /**
     * These overrides call the IActive2 default implementations without adding any behaviour of
     * their own.
     */
    override fun getLimitPop(): LimitTimePopVo? {
        return super.getLimitPop()
    }

    override fun clearLimitPop() {
        super.clearLimitPop()
    }

    override fun hasOriginPrice(): Boolean {
        return super.hasOriginPrice()
    }

    override fun getLimitTimeType(): Int {
        return super.getLimitTimeType()
    }

    override fun getChargeType(): Int {
        return super.getChargeType()
    }

    companion object FACTORY {
        /**
         * type is set after fromAlertData returns, so it is 1 even when data is null and no item
         * could be attached.
         */
        fun fromCoinData(data: ChargeAlertCoinData?): RechargeInfo {
            val result = fromAlertData(data)
            result.chargeItem = data?.item
            result.type = 1
            return result
        }

        fun fromBundleData(data: ChargeAlertBundleData?): RechargeInfo {
            val result = fromAlertData(data)
            result.cardInfo = data?.item
            result.type = 2
            return result
        }

        fun fromVipData(data: ChargeAlertVipData?): RechargeInfo {
            val result = fromAlertData(data)
            result.vipItem = data?.item
            result.type = 3
            return result
        }

        // 私有通用方法
        private fun fromAlertData(data: ChargeAlertData?): RechargeInfo {
            val result = RechargeInfo()
            // For null data, the result is a blank object with thirdSensorsData "" and type 0. The
            // public callers then still set their own type.
            data ?: return result

            result.title = data.title
            result.paySource = data.paySource
            result.thirdNewStyle = data.thirdNewStyle
            result.thirdSensorsData = data.thirdSensorsData
            result.payInfoList = data.payInfoList

            return result
        }

        /**
         * Returns null when dto is null or when none of its four item fields is set. In every
         * other case, the header fields are copied onto the result.
         */
        fun fromTagChargeInfo(dto: TagChargeInfoDto?): RechargeInfo? {
            var result: RechargeInfo? = dto?.let{ dtoa ->
                var tmpResult: RechargeInfo? = null
                // Each later branch replaces tmpResult, so the priority runs svipItem, vipItem,
                // cardInfo, chargeItem, which is the reverse of the getters' order. For example, a
                // dto with both chargeItem and svipItem gives an object holding only the svipItem
                // in vipItem, with type 4.
                dtoa.chargeItem?.let { chargeItem ->
                    tmpResult = RechargeInfo().apply {
                        this.chargeItem = chargeItem
                        this.type = 1
                    }
                }
                dtoa.cardInfo?.let { cardInfo ->
                    tmpResult = RechargeInfo().apply {
                        this.cardInfo = cardInfo
                        this.type = 2
                    }
                }
                dtoa.vipItem?.let { vipItem ->
                    tmpResult = RechargeInfo().apply {
                        this.vipItem = vipItem
                        // Both VIP branches set type 4 here, while fromVipData sets 3, so type depends
                        // on which factory built the object.
                        this.type = 4
                    }
                }
                dtoa.svipItem?.let{ vipItem->
                    tmpResult = RechargeInfo().apply {
                        this.vipItem = vipItem
                        this.type = 4
                    }
                }

                tmpResult

            }
            result?.let{
                it.title = dto?.title
                it.paySource = dto?.paySource
                // Comparing with true turns a null dto flag into false, so the non-null Boolean
                // field can always be assigned.
                it.thirdNewStyle = dto?.thirdNewStyle == true
                it.thirdSensorsData = dto?.thirdSensorsData
                // The ArrayList constructor copies the element references into a new list, so
                // adding or removing entries in the dto's list afterwards does not change this
                // one.
                it.payInfoList = dto?.payInfoList?.let { list -> ArrayList(list) }
            }

            return result
        }
        /**
         * Starts from a shallow copy of base, then replaces each of the three slots with what
         * RechargePayHelper returns for info and that slot's current value. When base is null, the
         * helpers receive null items.
         */
        fun fromPayInfo(base: RechargeInfo?, info: ThirdPayInfo?): RechargeInfo {
            val result =RechargeInfo(base).apply {
                vipItem = RechargePayHelper.applySvipPayInfo(info, vipItem)
                cardInfo = RechargePayHelper.applyCardPayInfo(info, cardInfo)
                chargeItem = RechargePayHelper.applyChargeItemPayInfo(info, chargeItem)
            }
            return result
        }
    }
}
