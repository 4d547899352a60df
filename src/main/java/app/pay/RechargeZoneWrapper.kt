/*
 * Wraps a recharge group and, when a limit is requested, trims its mixed-area items to fit two
 * lines in vertical mode or three otherwise. It then always rebuilds the items through
 * RechargeBundleBuilder. The passed group's mixingArea is replaced in place, so anyone sharing
 * that object sees the change. selectedIndex holds the counted line total after trimming, or -1
 * when no limit was applied.
 */
package app.pay

import app.recharge.RechargeBundleBuilder
import com.tormelin.beandata.response.active.ActiveData
import com.tormelin.beandata.shop.RechargeGroupVo
import com.tormelin.beandata.shop.RechargeMixingAreaVo

class RechargeZoneWrapper(
    private val zoneInfoVo: RechargeGroupVo,
    needLimit: Boolean? = false,
    isVerticalScreen: Boolean? = false
) {

    private var selectedIndex = -1

    init {
        val mixingArea = zoneInfoVo.mixingArea

        if (needLimit == true) {
            val lineSize = if (isVerticalScreen == true) 2 else 3
            var tempSize = 0
            val tempLIst = mutableListOf<RechargeMixingAreaVo>()
            var tempLineNum = 0
            for (i in mixingArea) {
                if (i.style == 1) {
                    ++tempSize
                    if (tempSize % 2 == 0) {
                        ++tempLineNum
                    }
                } else {
                    // A pending single style-1 item is counted as its own line first; if that
                    // reaches the limit, the current item is dropped without being added.
                    if (tempSize % 2 == 1) {
                        ++tempLineNum
                        if (tempLineNum >= lineSize) {
                            break
                        }
                    }
                    ++tempLineNum
                    tempSize = 0
                }
                tempLIst.add(i)
                if (tempLineNum >= lineSize) {
                    break
                }
            }
            selectedIndex = tempLineNum
            zoneInfoVo.mixingArea = tempLIst
        }
        // Runs whether or not trimming happened, so the bundle build sees the final list.
        zoneInfoVo.mixingArea = RechargeBundleBuilder.buildMixedBundles(zoneInfoVo)

    }

    val activeData: ActiveData? get() = zoneInfoVo

    val zoneName: String get() = zoneInfoVo.zoneName ?: ""

    val zoneInfo: RechargeGroupVo get() = zoneInfoVo

    fun getSelectedIndex(): Int = selectedIndex
}
