package com.tormelin.shennong.bean;

import java.net.HttpURLConnection;

/**
 * One answer of the collector: the HTTP code and body, with the last error and whether the request
 * was retried.
 */
public class ResponseData {
    public int code;
    public String result;
    public String errorMsg;
    public boolean isRetry;

    public ResponseData(int code, String result) {
        this.code = code;
        this.result = result;
    }

    /**
     * Transport success only: HTTP 200 with a body.
     */
    public boolean isOk() {
        return code == HttpURLConnection.HTTP_OK && result != null;
    }
}
