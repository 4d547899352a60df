/*
 * Turns a MaxAd's revenue into a map of report parameters and stores it on an AdItem. The banner
 * and rewarded loaders call attachRevenueData from their load callbacks, and both use
 * placeholderValue as the third field of their ads and errors.
 */
package com.tormelin.maxadvertise

import android.annotation.SuppressLint
import android.content.Context
import com.applovin.mediation.MaxAd
import com.tormelin.advertise.AdItem
import java.text.NumberFormat
import java.util.Locale

object MaxAdHelper {

    @SuppressLint("StaticFieldLeak")
    @JvmStatic
    internal var context: Context? = null

    @JvmStatic
    internal var placeholderValue  = "max_no_has"

    const val REVENUE_SCALE = 10000

    /**
     * 把 MAX 广告的收益信息整理成上报参数，ad 为空时返回 null。
     */
    fun buildRevenueParams(ad: MaxAd?): Map<String, Any?>? {
        ad ?: return null
        val map = hashMapOf<String, Any?>()
        // An English-locale formatter with grouping off and up to 30 fraction digits writes plain
        // decimals, so 1234.5 becomes "1234.5" rather than "1,234.5", and small revenues keep
        // their digits instead of being cut to three decimals.
        val formatter = NumberFormat.getInstance(Locale.ENGLISH)
        formatter.isGroupingUsed = false
        formatter.maximumFractionDigits = 30

        map.put("valueMicros", formatter.format(ad.revenue))
        // Revenue is multiplied by REVENUE_SCALE before formatting, so a revenue of 0.5 gives
        // "5000".
        map.put(
            "valueMicrosSa",
            formatter.format(ad.revenue * REVENUE_SCALE)
        )
        map.put("precisionType", ad.revenuePrecision)
        map.put(
            "currencyCode",
            "USD"
        )
        map.put(
            "country",
            "US"
        )
        map.put("mediationAdapterClassName", ad.networkName)
        map.put("adFormat", ad.format.label)
        map.put("platform", "Max")
        return map
    }

    /**
     * Overwrites any earlier reportParams on dest; a null dest is skipped, and a null ad sets the
     * params to null.
     */
    internal fun attachRevenueData(dest: AdItem?, ad: MaxAd?) {
        dest?.apply {
            reportParams = buildRevenueParams(ad)
        }
    }
}
