package com.tormelin.download;

import java.io.IOException;

/**
 * A download answer that was not successful: the HTTP status (-1 without a response), the reason
 * and the requested URL.
 */
public class ConnectException extends IOException {
    public int code;
    private String url;

    public ConnectException(int code, String msg, String url) {
        super(msg);
        this.code = code;
        this.url = url;
    }

    @Override
    public String toString() {
        return "ConnectException{code=" + code + ", message='" + getMessage() + "', url='" + url + "'}";
    }
}
