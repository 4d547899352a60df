package com.fenberen.pay.base;

/**
 * Outcome of one payment as the paying screen sees it.
 */
public interface IPayCallback {
    void cancel();

    void success();

    void failed(int errCode, String errMessage);
}
