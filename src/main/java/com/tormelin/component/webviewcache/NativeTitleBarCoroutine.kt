/*
 * Reads the visible flag (default true), has the listener show or hide the native title bar on the
 * main thread, and returns its result to the web view.
 */
package com.tormelin.component.webviewcache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 设置原生titlebar的显示或者隐藏
 */
suspend fun nativeTitleBarCoroutine(
    data: CDJsInterfaceParamsData,
    cdji: CDJsInterface,
    listener: CDWebViewJsBridgeListener
) {
    val visible = data.paramsJson.optBoolean("visible", true)
    val result = withContext(Dispatchers.Main) { listener.nativeTitleBarVisible(visible) }
    data.respData = hashMapOf<String, Any?>().apply { put("result", result) }
    cdji.responseToWebView(data)
}
