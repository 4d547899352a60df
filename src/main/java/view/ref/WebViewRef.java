/*
 * Weak WebView reference; get returns null after the WebView is collected.
 */
package view.ref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * webview的引用
 */
public class WebViewRef extends WeakReference<WebView> {
    public WebViewRef(WebView referent) {
        super(referent);
    }
}
