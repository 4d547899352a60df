/*
 * Turns an AdItem and a revenue map into string parameters and logs them as one "AdImpression"
 * analytics event through the app context.
 */
package com.tormelin.analytics

import com.tormelin.advertise.AdItem
import com.tormelin.advertise.AdSdkType
import com.tormelin.commonlib.analytics.AnalyticsApiProvider
import com.tormelin.frame.UiTasks

object ReportHelper {
    const val TAG = "AdReportHelper"


    private fun getPlatformName(adItem: AdItem): String {
        // ADMOB maps to "admob", MAX to "applovin", any other type to its enum name, and a null
        // type to "unknown".
        return when (adItem.sdkType) {
            AdSdkType.ADMOB -> "admob"
            AdSdkType.MAX -> "applovin"
            else -> adItem.sdkType?.name ?: "unknown"
        }
    }

    /**
     * 上报广告收益（适用于所有广告类型）
     * @param adItem Ad object
     * @param payInfo Ad revenue information
     * @param adPlace Ad placement identifier
     */
    fun reportImpression(
        adItem: AdItem?,
        payInfo: Map<String, Any?>,
        adPlace: Int
    ) {
        // With no ad item, nothing is logged.
        if (adItem == null) return
        val args = HashMap<String, String>().apply {
            // Missing or null map entries fall back to defaults: value "0", currency "USD",
            // country "US", format empty. For example, {"valueMicros": 1500} gives "1500" with USD
            // and US.
            put("impressionValue", payInfo["valueMicros"]?.toString() ?: "0")
            put("currency", payInfo["currencyCode"]?.toString() ?: "USD")
            put("country", payInfo["country"]?.toString() ?: "US")
            put("ad_source", adItem.placement)
            put("ad_platform", getPlatformName(adItem))
            put("ad_unit_name", adItem.unitId.toString())
            put("ad_format", payInfo["adFormat"]?.toString() ?: "")
            // The numeric placement is sent as text, so 3 becomes "3".
            put("ad_place", adPlace.toString())
        }
        AnalyticsApiProvider.getApi()
            .logEvent(
                UiTasks.appContext,
                "AdImpression",
                args
            )
    }
}
