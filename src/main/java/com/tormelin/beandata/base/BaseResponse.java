package com.tormelin.beandata.base;

import java.io.Serializable;

/**
 * A binary answer that reads itself from the bytes the server sent.
 */
public abstract class BaseResponse implements Serializable {
    public int resultState;
    public String errMsg;

    public BaseResponse() {
    }

    public BaseResponse(byte[] data) {
        parseData(data);
    }

    public abstract void parseData(byte[] data);
}
