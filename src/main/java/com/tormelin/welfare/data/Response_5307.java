/*
 * Holds one nullable reward result in data, null until setData assigns it, so readers must handle
 * a missing value.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

/**
 * 领取任务奖励时返回的数据结构
 */
public final class Response_5307 {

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
