package com.tormelin.component.webviewcache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * WebView with the app's JS bridge: pages reach the host through {@link CDJsInterface}
 * (window.CDJsBridge) and a {@link CDWebViewJsBridgeListener}; the host calls page functions with
 * {@link #runJavaScript} and tells the page when it is shown or hidden with {@link #notifyVisible}.
 */
public class CDWebView extends WebView {

    private CDWebViewJsBridgeListener cdJsBridgeListener;
    private CDJsInterface cdJsInterface;
    private String firstUrl;
    private boolean pageVisible = true;

    public CDWebView(Context context) {
        super(context);
        init();
    }

    public CDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CDWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        if (isInEditMode()) {
            return;
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        cdJsInterface = new CDJsInterface(this);
        addJavascriptInterface(cdJsInterface, CDJsInterface.JS_NAME);
    }

    public CDWebViewJsBridgeListener getCdJsBridgeListener() {
        return cdJsBridgeListener;
    }

    public void setCdJsBridgeListener(CDWebViewJsBridgeListener listener) {
        this.cdJsBridgeListener = listener;
    }

    public CDJsInterface getCdJsInterface() {
        return cdJsInterface;
    }

    /** The first URL loaded into this view (what "reload from start" goes back to). */
    public String getFirstUrl() {
        return firstUrl;
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    /**
     * Tells the page it became visible or hidden by calling window.onPageVisibleChange(visible)
     * when the page defines it. Repeating the current state does nothing.
     */
    public void notifyVisible(boolean visible) {
        if (pageVisible == visible) {
            return;
        }
        pageVisible = visible;
        evaluateJavascript("(function(){if(typeof window.onPageVisibleChange==='function'){window.onPageVisibleChange("
                + visible + ");}})()", null);
    }

    /**
     * Calls the page function functionName with the given arguments, each encoded as a JS value
     * (strings quoted, maps and lists as JSON, null as null). A blank name does nothing.
     */
    public void runJavaScript(String functionName, Object... params) {
        if (TextUtils.isEmpty(functionName)) {
            return;
        }
        StringBuilder script = new StringBuilder();
        script.append("(function(){if(typeof ").append(functionName).append("==='function'){")
                .append(functionName).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    script.append(',');
                }
                script.append(toJsValue(params[i]));
            }
        }
        script.append(");}})()");
        final String js = script.toString();
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }

    private static String toJsValue(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        if (value instanceof Map || value instanceof Iterable) {
            return com.tormelin.component.webviewcache.util.JsonUtils.toJsonValue(value).toString();
        }
        return JSONObject.quote(String.valueOf(value));
    }

    @Override
    public void destroy() {
        if (cdJsInterface != null) {
            cdJsInterface.release();
            removeJavascriptInterface(CDJsInterface.JS_NAME);
        }
        cdJsBridgeListener = null;
        super.destroy();
    }

    /**
     * Adds each of params to url's query unless the query already has that key; the fragment
     * stays at the end. Null values are skipped. A blank url is returned unchanged.
     */
    public static String parseHtmlUrl(String url, Map<String, ?> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        String fragment = "";
        String base = url;
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            base = url.substring(0, hash);
        }
        int q = base.indexOf('?');
        String query = q >= 0 ? base.substring(q + 1) : "";
        StringBuilder sb = new StringBuilder(base);
        boolean needSeparator = q >= 0 && !query.isEmpty() && !base.endsWith("&");
        if (q < 0) {
            sb.append('?');
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (TextUtils.isEmpty(key) || value == null || hasQueryKey(query, key)) {
                continue;
            }
            if (needSeparator) {
                sb.append('&');
            }
            sb.append(Uri.encode(key)).append('=').append(Uri.encode(String.valueOf(value)));
            needSeparator = true;
        }
        String result = sb.toString();
        if (result.endsWith("?")) {
            result = result.substring(0, result.length() - 1);
        }
        return result + fragment;
    }

    private static boolean hasQueryKey(String query, String key) {
        if (query.isEmpty()) {
            return false;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            if (name.equals(key) || Uri.decode(name).equals(key)) {
                return true;
            }
        }
        return false;
    }
}
