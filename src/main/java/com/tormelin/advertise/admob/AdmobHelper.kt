/*
 * Holds process-wide AdMob state and two helpers. AdvertiseImpl.init fills the application context
 * and the key read from manifest metadata, and startTestAd turns on the test flag.
 * buildAdValueParams flattens a paid-event value and its response info into a map of report
 * parameters. getErrorCodeName turns an AdRequest error code into a readable name.
 */
package com.tormelin.advertise.admob

import android.content.Context
import com.tormelin.advertise.AdItem
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import java.util.HashMap

object AdmobHelper {
    /**
     * Backing field for testEnabled, which starts false and is set to true by
     * AdvertiseImpl.startTestAd.
     */
    private var testEnabledFlag = false

    internal const val MAX_SDK_KEY_NAME: String = "MAX_SDK_KEY"

    @JvmStatic
    internal var appContext: Context? = null

    @JvmStatic
    internal var sdkKey: String = ""

    var testEnabled: Boolean
        get() {
            return testEnabledFlag
        }
        set(v) {
            testEnabledFlag = v
        }

    /**
     * Scales valueMicros into valueMicrosSa: for example, 1500 micros becomes 15,000,000.
     */
    internal const val VALUE_MICROS_FACTOR = 10000

    // 把价值对象序列化为hash参数
    fun buildAdValueParams(ad: AdItem?, value: AdValue, info: ResponseInfo?): Map<String, Any?> {
        // Every key is written on each call, and country and platform are fixed strings whatever
        // the input.
        val result = HashMap<String, Any?>()
        result["precisionType"] = value.getPrecisionType()
        result["currencyCode"] = value.getCurrencyCode()
        result["country"] = "US"
        result["valueMicros"] = value.getValueMicros()
        result["valueMicrosSa"] = value.getValueMicros() * VALUE_MICROS_FACTOR

        // The adFormat entry takes the ad's unitId, and a null ad falls back to the empty literal.
        val adFormat = ad?.unitId ?: ""
        result["adFormat"] = adFormat
        result["platform"] = "Admob"
        // reading the mediation adapter name may throw; it is then left out
        try {
            result["mediationAdapterClassName"] = info?.mediationAdapterClassName
        } catch (e: Throwable) {
        }

        return result
    }

    /**
     * Only four AdRequest codes have names, and any other code, including new SDK codes, gets the
     * fallback string.
     */
    fun getErrorCodeName(errorCode: Int): String {
        return when (errorCode) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> "ERROR_CODE_INTERNAL_ERROR"
            AdRequest.ERROR_CODE_INVALID_REQUEST -> "ERROR_CODE_INVALID_REQUEST"
            AdRequest.ERROR_CODE_NETWORK_ERROR -> "ERROR_CODE_NETWORK_ERROR"
            AdRequest.ERROR_CODE_NO_FILL -> "ERROR_CODE_NO_FILL"
            else -> "UNKONWN"
        }
    }
}
