/*
 * Decorates another HttpRequest with a single host-substitution retry. A GET or POST is tried
 * once; on failure, or always when DownloadFactory.FORCE_RETRY is set, the URL's host is swapped
 * for its mapped value in DownloadFactory.URL_RETRY_MAP and the request is sent once more. get and
 * post both funnel into execute, which calls executeImpl for each attempt.
 */
package com.tormelin.download;

import android.net.Uri;

import com.tormelin.commonlib.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * 此类跟主版本{@link com.tormelin.download.OkHttpRequest} 区别的地方是，
 * 多了个重试机制，如果执行失败，会自动按照{@link DownloadFactory#URL_RETRY_MAP}的配置进行重试
 *
 */
public class HttpProxyRequest implements HttpRequest {
    public static final String TAG = "HttpProxyRequest";
    public static final String HTTP_HEAD = "http://";
    public static final String HTTPS_HEAD = "https://";

    private HttpRequest httpRequest;

    public HttpProxyRequest(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    private InputStream execute(String method, String url, Map<String, String> headers, String contentType, byte[] rawBody) throws IOException {


        InputStream rt = null;
        IOException e = null;
        try {
            rt = executeImpl(method, url, headers, contentType, rawBody);
        } catch (IOException ex) {
            e = ex;
        }

        // With FORCE_RETRY, even a successful first stream is replaced by the retry, and it is
        // closed before the retry is made.
        if (rt != null && !DownloadFactory.FORCE_RETRY) {
            return rt;
        }

        //重试
        String newUrl = null;

        Iterator iter = DownloadFactory.URL_RETRY_MAP.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            // Keys are matched as a host prefix right after the scheme, and the first matching
            // entry in iteration order wins.
            if (url.startsWith(HTTPS_HEAD + key) || url.startsWith(HTTP_HEAD + key)) {
                Uri uri = Uri.parse(url);
                String scheme = url.startsWith(HTTPS_HEAD) ? HTTPS_HEAD : HTTP_HEAD;
                int pathIndex = url.indexOf("/", HTTPS_HEAD.length());
                newUrl = scheme + val + (pathIndex < 0 ? "" : url.substring(pathIndex));
                break;
            }
        }

        // With no mapped host there is nothing to retry: the first failure is rethrown, or under
        // FORCE_RETRY the first stream is returned.
        if (newUrl == null || newUrl.equalsIgnoreCase(url)) {
            if (e != null) {
                throw e;
            } else {
                return rt;
            }
        }

        Uri uri = Uri.parse(url);
        // The original host is put into the headers for the retry, which writes into the caller's
        // map, so that map must allow put.
        headers.put("Host", uri.getHost());

        if (DownloadFactory.FORCE_RETRY) {
            Uri replaceUri = Uri.parse(newUrl);
            // Uri.getPort gives -1 when the URL has no explicit port, so these values can read
            // host:-1.
            headers.put("oldHost", uri.getHost() + ":" + uri.getPort());
            headers.put("replaceHost", replaceUri.getHost() + ":" + replaceUri.getPort());

            Logger.log("URL_RETRY=" + url + "--->" + newUrl);
        }

        if (rt != null) {
            try {
                rt.close();
            } catch (IOException ignored) {
            }
        }
        // An IOException from the retry propagates, and the first attempt's exception is dropped.
        return executeImpl(method, newUrl, headers, contentType, rawBody);
    }

    private InputStream executeImpl(String method, String url, Map<String, String> headers, String contentType, byte[] rawBody) throws IOException {
        InputStream rt;
        switch (method) {
            case METHOD_GET:
                rt = httpRequest.get(url, headers);
                break;
            case METHOD_POST:
                rt = httpRequest.post(url, headers, contentType, rawBody);
                break;
            default:
                // Any method name other than the two constants fails as an IOException, so callers
                // handle it like a network error.
                throw new IOException("Unsupport method:" + method);
        }
        return rt;
    }

    @Override
    public InputStream get(String url, Map<String, String> headers) throws IOException {
        return execute(METHOD_GET, url, headers, null, null);
    }

    @Override
    public InputStream post(String url, Map<String, String> headers, String contentType, byte[] rawBody) throws IOException {
        return execute(METHOD_POST, url, headers, contentType, rawBody);
    }
}
