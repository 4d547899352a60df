package com.tormelin.welfare.data;

import annotation.Nullable2;

import java.io.Serializable;

/**
 * Serializable, so the wrapped GetTaskRewardVo also has to be serializable for this to serialize.
 */
public final class Response_5231 implements Serializable {
    @Nullable2
    private GetTaskRewardVo data;

    @Nullable2
    public final GetTaskRewardVo getData() {
        return this.data;
    }

    public final void setData(@Nullable2 GetTaskRewardVo data) {
        this.data = data;
    }
}
