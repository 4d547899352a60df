/*
 * Hands a named JS request to the web view's bridge listener on the main thread and replies to the
 * page with the returned map.
 */
package com.tormelin.component.webviewcache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 返回js请求
 */
suspend fun receivedRequestCoroutine(data: CDJsInterfaceParamsData, cdji: CDJsInterface, name: String) {
    val paramsJson = data.paramsJson
    val respMap = withContext(Dispatchers.Main) {
        cdji.webView?.cdJsBridgeListener?.onReceiveJsBridgeRequest(name, paramsJson)
    }
    // A null map (no web view or listener) or an empty map means no reply is sent.
    if (!respMap.isNullOrEmpty()) {
        data.respData = respMap
        cdji.responseToWebView(data)
    }
}
