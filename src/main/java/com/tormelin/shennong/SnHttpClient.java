/*
 * Posts a JSON body to a URL whose host is first rewritten by UrlHostMapper, returning the status
 * code and the body text. One lazily created instance is shared. For HTTPS each connection gets a
 * TlsSocketFactory wrapping the default factory, and the connection is disconnected in a finally
 * block whether the answer is read or an exception is thrown.
 */
package com.tormelin.shennong;

import com.tormelin.net.UrlHostMapper;
import com.tormelin.shennong.bean.ResponseData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Posts report bodies to the monitoring collector; the host goes through the app's host mapping (the
 * domains setting), and TLS connections are limited to TLSv1.1/1.2.
 */
public class SnHttpClient {
    private static final int TIMEOUT_MS = 15000;

    /**
     * The instance is created on the first getInstance call; class initialization makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        static final SnHttpClient instance = new SnHttpClient();
    }

    public static SnHttpClient getInstance() {
        return InstanceHolder.instance;
    }

    private SnHttpClient() {
    }

    /**
     * Sends data as a JSON body; the answer carries the HTTP code and the body text. Connection
     * failures are thrown to the caller.
     */
    public ResponseData post(String url, String data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(UrlHostMapper.rewriteUrl(url)).openConnection();
        try {
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                https.setSSLSocketFactory(new TlsSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory()));
            }
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A null body is sent as zero bytes.
            byte[] body = (data == null ? "" : data).getBytes(StandardCharsets.UTF_8);
            // Closing the stream here finishes the body before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Codes 400 and above are read from the error stream, which can be null; then result
            // is null and isOk is false.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String result = in == null ? null : readAll(in);
            return new ResponseData(code, result);
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        // The stream passed in is closed here, so callers need not close it.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole body is decoded once at the end, so a UTF-8 character split across two
            // buffer reads stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
