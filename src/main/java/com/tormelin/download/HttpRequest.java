/*
 * Declares GET and POST calls that return the response body as an InputStream, plus the method
 * names HttpProxyRequest dispatches on.
 */
package com.tormelin.download;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

interface HttpRequest {
    String METHOD_GET = "Get";
    String METHOD_POST = "Post";


    InputStream get(String url, Map<String, String> headers) throws IOException;

    InputStream post(String url,Map<String, String> headers, String contentType, byte[] rawBody) throws IOException;
}
