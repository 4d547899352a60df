package com.tormelin.reader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tormelin.component.webviewcache.CDWebView;
import com.tormelin.component.webviewcache.CDWebViewJsBridgeListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * The in-app browser's web view; it keeps the screen's script listener and hands it what the page
 * asks for through its bridge (window.CDJsBridge): an ndaction to run, the title bar shown or
 * hidden, and any other request by name.
 */
public class ProgressWebView extends CDWebView {

    private WebViewJsListener webViewJsListener;

    public ProgressWebView(Context context) {
        super(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebViewJSInterface(WebViewJsListener listener) {
        this.webViewJsListener = listener;
        setCdJsBridgeListener(listener == null ? null : new CDWebViewJsBridgeListener() {
            @Override
            public void ndAction(JSONObject params, String ndAction) {
                listener.dispatchNdAction(params, ndAction);
            }

            @Override
            public boolean nativeTitleBarVisible(boolean visible) {
                return listener.setNavigationBarVisible(visible);
            }

            @Override
            public Map<String, Object> onReceiveJsBridgeRequest(String name, JSONObject params) {
                return listener.invokeNative(name, params);
            }
        });
    }

    public WebViewJsListener getWebViewJSInterface() {
        return webViewJsListener;
    }
}
