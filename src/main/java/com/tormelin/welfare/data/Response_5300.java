package com.tormelin.welfare.data;

import annotation.Nullable2;

import java.io.Serializable;

/**
 * Serializable, so the wrapped WelfarePageVo also has to be serializable for this to serialize.
 */
public final class Response_5300 implements Serializable {
    @Nullable2
    private WelfarePageVo data;

    @Nullable2
    public final WelfarePageVo getData() {
        return this.data;
    }

    public final void setData(@Nullable2 WelfarePageVo data) {
        this.data = data;
    }
}
