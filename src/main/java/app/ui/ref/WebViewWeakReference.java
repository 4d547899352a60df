/*
 * Weak reference to a WebView, whose get returns null once the WebView has been collected.
 */
package app.ui.ref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewWeakReference extends WeakReference<WebView> {

    public WebViewWeakReference(WebView referent) {
        super(referent);
    }
}
