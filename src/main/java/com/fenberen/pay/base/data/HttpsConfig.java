package com.fenberen.pay.base.data;

import com.tormelin.shennong.TlsSocketFactory;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sets up a connection before it opens: an https one gets sockets limited to TLSv1.1/1.2, as the
 * app's other clients do; a plain http one is left as it is.
 */
public class HttpsConfig {
    public static void config(String url, HttpURLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(
                    new TlsSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory()));
        }
    }
}
