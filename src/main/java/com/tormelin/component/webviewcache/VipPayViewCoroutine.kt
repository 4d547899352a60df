/*
 * Shows the VIP pay view through the given listener on the main thread, passing the request JSON
 * and selectIndex, which defaults to 0 when absent.
 */
package com.tormelin.component.webviewcache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 显示vipPay
 */
suspend fun vipPayViewCoroutine(data: CDJsInterfaceParamsData, listener: CDWebViewJsBridgeListener) {
    val paramsJson = data.paramsJson
    val selectIndex = paramsJson.optInt("selectIndex", 0)
    withContext(Dispatchers.Main) { listener.showVipPayView(paramsJson, selectIndex) }
}
