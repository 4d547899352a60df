/*
 * Builds the server URLs the reporting code calls: the data upload endpoint, the switch endpoint
 * and the ad-status retry endpoint. Upload and switch URLs pick a host in this order: a host
 * passed to a setter, then a dev host when ReportAgent reports isSdkEnabled, then a built-in
 * production host. The production switch host and the retry host depend on the app's package name,
 * looked up in two maps. The getters read ReportAgent's application, so ReportAgent must be set up
 * before they are called.
 */
package com.tormelin.shennong.constant

import android.text.TextUtils
import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.utils.AppInfoUtils

object SnConstants {
    const val HOST_UPLOAD1 = "https://report-ft"
    const val HOST_UPLOAD2 = ".collector.example"
    const val UPLOAD_URL = "/shengnong/api/collection/receive/v2"
    const val SWITCH_URL = "/shengnong/api/collection/downByDeviceId"
    const val ADS_URL = "/shengnong/api/collection/adStatus"
    const val HOST_DEV_URL = "https://collect-leaf-cn-cn-dev.example"
    const val HOST_DEV_URL2 = "https://collector-ft-dev.example"
    // en
    const val pageName_C1_en: String = "com.tormelin.ereader"
    const val pageName_C2_en: String = "com.jr.cdxs.ereader"
    // fr
    const val pageName_C1_fr: String = "com.tormelin.frenchreader"
    const val pageName_C2_fr: String = "com.jr.cdxs.frreader"
    // ft
    const val pageName_C1_ft: String = "com.tormelin.stories"
    const val pageName_C2_ft: String = "com.jr.cdxs.stories"
    // id
    const val pageName_C1_id: String = "com.tormelin.idreader"
    const val pageName_C2_id: String = "com.jr.cdxs.idreader"
    // pt
    const val pageName_C1_pt: String = "com.tormelin.portugalreader"
    const val pageName_C2_pt: String = "com.jr.cdxs.ptreader"
    // ru
    const val pageName_C1_ru: String = "com.tormelin.rureader"
    const val pageName_C2_ru: String = "com.jr.cdxs.rureader"
    // sp
    const val pageName_C1_sp: String = "com.tormelin.spainreader"
    const val pageName_C2_sp: String = "com.jr.cdxs.spain"
    // th
    const val pageName_C1_th: String = "com.tormelin.threader"
    const val pageName_C2_th: String = "com.jr.cdxs.threader"
    // ja
    const val pageName_C1_ja: String = "com.tormelin.jareader"
    const val pageName_C2_ja: String = "com.jr.cdxs.jareader"

    /**
     * Maps each reader app package to the language code put into the switch host. Both package
     * variants of a language share one code.
     */
    val languageMap: MutableMap<String, String> = mutableMapOf(
        pageName_C2_en to "en",
        pageName_C1_en to "en",
        pageName_C2_fr to "fr",
        pageName_C1_fr to "fr",
        pageName_C2_ft to "ft",
        pageName_C1_ft to "ft",
        pageName_C2_id to "id",
        pageName_C1_id to "id",
        pageName_C2_pt to "pt",
        pageName_C1_pt to "pt",
        pageName_C2_ru to "ru",
        pageName_C1_ru to "ru",
        pageName_C2_sp to "sp",
        pageName_C1_sp to "sp",
        pageName_C2_th to "th",
        pageName_C1_th to "th"
    )
    /**
     * Override hosts, null until a setter runs. TextUtils.isEmpty treats null and empty alike, so
     * setting an empty string brings back the default choice.
     */
    private var hostUploadUrl: String? = null
    private var hostSwitchUrl: String? = null

    fun setHostUploadUrl(url: String) {
        hostUploadUrl = url
    }

    fun setHostSwitchUrl(url: String) {
        hostSwitchUrl = url
    }

    /**
     * 获取上传域名，按应用包名对应的语言替换域名中的占位符
     */
    fun getHostUrl(): String {
        val key: String? = languageMap[AppInfoUtils.getPackageName(ReportAgent.getInstance().application)]
        val language: String = if (key.isNullOrEmpty()) {
            "ft"
        } else {
            key
        }
        return "https://report-%.collector.example".replace("%", language)
    }

    fun getUploadUrl(): String {
        // The upload host never varies by language. With no override and the SDK flag off, it is
        // the ft production host joined from the two HOST_UPLOAD parts.
        return if (!TextUtils.isEmpty(hostUploadUrl)) {
            "$hostUploadUrl${UPLOAD_URL}"
        } else if (ReportAgent.getInstance().isSdkEnabled()) {
            "${HOST_DEV_URL2}${UPLOAD_URL}"
        } else {
            "${HOST_UPLOAD1}${HOST_UPLOAD2}${UPLOAD_URL}"
        }
    }

    fun getSwitchUrl(): String {
        // Uses the same order as getUploadUrl, but with a different dev host. Its production host
        // comes from getHostUrl, so it follows the app's language.
        return if (!TextUtils.isEmpty(hostSwitchUrl)) {
            "$hostSwitchUrl${SWITCH_URL}"
        } else if (ReportAgent.getInstance().isSdkEnabled()) {
            "${HOST_DEV_URL}${SWITCH_URL}"
        } else {
            "${getHostUrl()}${SWITCH_URL}"
        }
    }

    fun getAdsRetryUrl(): String {
        val retryHost: String? = retryUrlMap[AppInfoUtils.getPackageName(ReportAgent.getInstance().application)]
        // A package not in retryUrlMap uses the same host as the ft entries, and ADS_URL is added
        // either way.
        return (if (TextUtils.isEmpty(retryHost)) "https://203.0.113.3" else retryHost) + ADS_URL
    }

    /**
     * Only getAdsRetryUrl reads this map. The object finishes initializing before any call runs,
     * so declaring the map below that function is fine.
     */
    val retryUrlMap: MutableMap<String, String> = mutableMapOf(
        pageName_C2_en to "https://203.0.113.1",
        pageName_C1_en to "https://203.0.113.1",//en
        pageName_C2_fr to "https://203.0.113.2",
        pageName_C1_fr to "https://203.0.113.2",//fr
        pageName_C2_ft to "https://203.0.113.3",
        pageName_C1_ft to "https://203.0.113.3",//ft
        pageName_C2_id to "https://203.0.113.4",
        pageName_C1_id to "https://203.0.113.4",//id
        pageName_C2_pt to "https://203.0.113.5",
        pageName_C1_pt to "https://203.0.113.5",//pt
        pageName_C2_ru to "https://203.0.113.6",
        pageName_C1_ru to "https://203.0.113.6",//ru
        pageName_C2_sp to "https://203.0.113.7",
        pageName_C1_sp to "https://203.0.113.7",//sp
        pageName_C2_th to "https://203.0.113.8",
        pageName_C1_th to "https://203.0.113.8",//th
    )
}
