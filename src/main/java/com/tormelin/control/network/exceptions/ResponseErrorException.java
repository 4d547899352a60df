/*
 * Exception for an unusable server response that keeps the HTTP status code, given with either a
 * message or a cause, for callers to read through getHttpCode.
 */
package com.tormelin.control.network.exceptions;

/**
 * Description: 返回了错误的数据
 */

public class ResponseErrorException extends Exception {

    private int httpCode;

    public ResponseErrorException(String message, int httpCode) {
        super(message);
        this.httpCode = httpCode;
    }

    public ResponseErrorException(Throwable e, int httpCode) {
        super(e);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

}
