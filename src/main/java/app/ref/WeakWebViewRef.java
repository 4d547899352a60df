/*
 * Holds a WebView weakly, so it can still be collected while referenced here.
 */
package app.ref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * WebView弱引用
 */
public class WeakWebViewRef extends WeakReference<WebView> {

    public WeakWebViewRef(WebView webView) {
        super(webView);
    }

}
