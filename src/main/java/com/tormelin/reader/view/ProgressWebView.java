package com.tormelin.reader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tormelin.component.webviewcache.CDWebView;

/**
 * The in-app browser's web view; it keeps the screen's script listener.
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
    }

    public WebViewJsListener getWebViewJSInterface() {
        return webViewJsListener;
    }
}
