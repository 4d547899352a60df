/*
 * Passes a non-blank ndaction and the full parameter JSON to the web view's bridge listener on the
 * main thread; nothing is sent back to the page.
 */
package com.tormelin.component.webviewcache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在主线程执行 ndaction
 */
suspend fun ndActionCoroutine(data: CDJsInterfaceParamsData, cdji: CDJsInterface) {
    val paramsJson = data.paramsJson
    val ndaction = paramsJson.optString("ndaction")
    if (ndaction.isBlank()) {
        return
    }
    withContext(Dispatchers.Main) { cdji.webView?.cdJsBridgeListener?.ndAction(paramsJson, ndaction) }
}
