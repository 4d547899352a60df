/*
 * Forwards a JS bridge event to the web view's listener for Firebase reporting on the main thread.
 * A blank eventName drops the call, and any exception is swallowed.
 */
package com.tormelin.component.webviewcache

import com.tormelin.component.webviewcache.util.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Firebase 埋点
 */
suspend fun firebaseDataReportCoroutine(cdji: CDJsInterface, data: CDJsInterfaceParamsData) {
    try {
        val paramsJson = data.paramsJson
        val eventName = paramsJson.optString("eventName", "")
        if (eventName.isBlank()) {
            return
        }
        val eventParams = paramsJson.optJSONObject("eventParams") ?: JSONObject()
        // If the map conversion throws, an empty map is sent so the event is still reported.
        val params = try {
            JsonUtils.jsonToMap(eventParams)
        } catch (e: Exception) {
            HashMap()
        }
        withContext(Dispatchers.Main) {
            cdji.webView?.cdJsBridgeListener?.firebaseDataReport(eventName, params)
        }
    } catch (e: Exception) {
    }
}
