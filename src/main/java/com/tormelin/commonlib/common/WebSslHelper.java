package com.tormelin.commonlib.common;

import android.net.http.SslError;
import android.webkit.WebView;

import javax.net.ssl.SSLSession;

public class WebSslHelper {

    // Whether to bypass any SSL-related check for WebView usage.
    public static boolean isSslBypassEnabled() {
        // No SSL bypass is ever configured in this app, so WebView SSL checks always apply.
        return false;
    }

    /**
     * Decide whether WebView should proceed for a given SslError.
     *
     * @param view  The WebView that received the SSL error event.
     * @param error The SslError details.
     * @return true  -> caller should call handler.proceed() to continue
     *                  (i.e., ignore the SSL error and load the bad cert).
     *         false -> caller should call handler.cancel() to stop loading.
     */
    public static boolean shouldIgnoreSslError(WebView view, SslError error) {
        // Certificate errors are never ignored; WebView's default handling applies.
        return false;
    }

    /**
     * Decide whether HostnameVerifier usage should bypass hostname check.
     *
     * @param hostname The host being verified.
     * @param session  The SSLSession (not used here).
     * @return true  -> caller should return true from HostnameVerifier.verify(...)
     *         false -> caller should perform default hostname verification.
     */
    public static boolean shouldIgnoreHostname(String hostname, SSLSession session) {
        // Hostname checks are always left to the default verification.
        return false;
    }
}
