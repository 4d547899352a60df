package com.tormelin.welfare.data;

import annotation.Nullable2;

/**
 * Unlike the other response wrappers this one does not implement Serializable.
 */
public final class Response_5303 {
    @Nullable2
    private WelfareSignGetRewardDataVo extRewardData;

    @Nullable2
    public final WelfareSignGetRewardDataVo getExtRewardData() {
        return this.extRewardData;
    }

    public final void setExtRewardData(@Nullable2 WelfareSignGetRewardDataVo extRewardData) {
        this.extRewardData = extRewardData;
    }
}
