package com.tormelin.net;

/**
 * The outcome codes of the network layer itself, beside the HTTP status.
 */
public enum ResultCode {
    OK_0(0),
    UNKNOWN(-1);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
