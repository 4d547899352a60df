package com.tormelin.welfare.data;

import annotation.Nullable2;

/**
 * 领取任务奖励时返回的数据结构
 */
public final class Response_5307 {

    /**
     * Payload of a task reward claim; null when the response carried no reward data.
     */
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
