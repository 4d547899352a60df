/*
 * Contract between a WebView and native code: intercepting URLs, running a named native action
 * with JSON arguments, calling a JS function and sending a result code back.
 */
package com.tormelin.reader.webview;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface WebJsBridge {
    boolean shouldHandleUrl(WebView view, String url);

    HashMap invokeNative(String actionName, JSONObject jsonObject);

    void callJs(String functionName, Map<String, ?> map);

    void sendResult(int code, HashMap map);
}
