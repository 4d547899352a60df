package com.tormelin.component.webviewcache

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.tormelin.component.webviewcache.util.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The object a CDWebView exposes to its pages as `window.CDJsBridge`.
 *
 * A page calls `CDJsBridge.postMessage(JSON.stringify({name, params, callbackId}))`. Each message
 * is handled off the main thread by the coroutine for its name ("ndAction", "nativeTitleBar",
 * "vipPayView", "firebaseDataReport"; any other name goes to the host's
 * onReceiveJsBridgeRequest). Answers go back through [responseToWebView], which calls
 * `window.CDJsBridge.onResponse(callbackId, data)` in the page when it defines that function.
 */
class CDJsInterface(webView: CDWebView) {

    private val webViewRef = WeakReference(webView)
    private val scope = CoroutineScope(Dispatchers.IO)
    private val mainHandler = Handler(Looper.getMainLooper())

    val webView: CDWebView?
        get() = webViewRef.get()

    @JavascriptInterface
    fun postMessage(message: String?) {
        val data = CDJsInterfaceParamsData.parse(message) ?: return
        dispatch(data)
    }

    /** Runs the handler for the request's name; unknown names go to the host listener. */
    fun dispatch(data: CDJsInterfaceParamsData) {
        scope.launch {
            try {
                when (data.name) {
                    NAME_ND_ACTION -> ndActionCoroutine(data, this@CDJsInterface)
                    NAME_NATIVE_TITLE_BAR -> {
                        val listener = webView?.cdJsBridgeListener
                        if (listener != null) {
                            nativeTitleBarCoroutine(data, this@CDJsInterface, listener)
                        }
                    }
                    NAME_VIP_PAY_VIEW -> {
                        val listener = webView?.cdJsBridgeListener
                        if (listener != null) {
                            vipPayViewCoroutine(data, listener)
                        }
                    }
                    NAME_FIREBASE_REPORT -> firebaseDataReportCoroutine(this@CDJsInterface, data)
                    else -> receivedRequestCoroutine(data, this@CDJsInterface, data.name)
                }
            } catch (e: Exception) {
                // a failing handler must not break the page's later requests
            }
        }
    }

    /** Sends data.respData back to the page under data.callbackId (main thread). */
    fun responseToWebView(data: CDJsInterfaceParamsData) {
        val callbackId = data.callbackId
        val resp = JsonUtils.mapToJson(data.respData ?: emptyMap<String, Any?>())
        val script = "(function(){var b=window.CDJsBridge;if(b&&typeof b.onResponse==='function'){b.onResponse(" +
                JSONObject.quote(callbackId ?: "") + "," + resp.toString() + ");}})()"
        mainHandler.post { webView?.evaluateJavascript(script, null) }
    }

    /** Stops handling; requests still running are cancelled. */
    fun release() {
        scope.cancel()
    }

    companion object {
        const val JS_NAME = "CDJsBridge"
        const val NAME_ND_ACTION = "ndAction"
        const val NAME_NATIVE_TITLE_BAR = "nativeTitleBar"
        const val NAME_VIP_PAY_VIEW = "vipPayView"
        const val NAME_FIREBASE_REPORT = "firebaseDataReport"
    }
}
