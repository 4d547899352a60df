/*
 * Refuses every WebView SSL error, whatever the view or error passed in.
 */
package com.tormelin.reader.common;

import android.net.http.SslError;
import android.webkit.WebView;

public class WebSslPolicy {
    public static boolean allowSslError(WebView webView, SslError error) {
        return false;
    }
}
