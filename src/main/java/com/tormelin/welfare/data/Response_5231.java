/*
 * A Serializable response wrapper whose only payload is a nullable GetTaskRewardVo; callers must
 * treat a missing data field as null.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class Response_5231 implements Serializable {
    @Nullable
    private GetTaskRewardVo data;

    @Nullable
    public final GetTaskRewardVo getData() {
        return this.data;
    }

    public final void setData(@Nullable GetTaskRewardVo data) {
        this.data = data;
    }
}
