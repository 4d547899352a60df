/*
 * A response wrapper for one nullable extra reward payload; unlike the other numbered responses,
 * it does not implement Serializable.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

public final class Response_5303 {
    @Nullable
    private WelfareSignGetRewardDataVo extRewardData;

    @Nullable
    public final WelfareSignGetRewardDataVo getExtRewardData() {
        return this.extRewardData;
    }

    public final void setExtRewardData(@Nullable WelfareSignGetRewardDataVo extRewardData) {
        this.extRewardData = extRewardData;
    }
}
