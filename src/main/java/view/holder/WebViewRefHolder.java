/*
 * Weak reference to a WebView, letting the garbage collector reclaim it while held.
 */
package view.holder;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * webview的引用
 */
public class WebViewRefHolder extends WeakReference<WebView> {
    public WebViewRefHolder(WebView referent) {
        super(referent);
    }
}
