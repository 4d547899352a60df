package com.tormelin.facebooksdk

import com.alibaba.fastjson.JSONObject

/**
 * One row of a Meta install referrer provider: the referrer, the install time and the
 * click-through flag (1 for a click, 0 for a view).
 */
class MetaInstallReferrerDetail(
    installReferrerUrl: String?,
    installTimestamp: Long,
    @JvmField val isCt: Int
) {
    @JvmField
    val installReferrer: String? = installReferrerUrl

    @JvmField
    val actualTimestamp: Long = installTimestamp

    /** The row as JSON, under the provider's own column names. */
    fun toJsonStr(): String = JSONObject().apply {
        put("install_referrer", installReferrer)
        put("actual_timestamp", actualTimestamp)
        put("is_ct", isCt)
    }.toJSONString()
}
