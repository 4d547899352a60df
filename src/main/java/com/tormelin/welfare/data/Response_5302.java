/*
 * A Serializable response holding the welfare center sign-in info and a list of check-in rewards;
 * each is nullable and set independently.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public final class Response_5302 implements Serializable {
    @Nullable
    private WelfareCenterSignInfoVo welfareCenterSignInfo;
    /**
     * Declared as ArrayList, so the setter accepts only that class, and Java serialization needs
     * each non-null WelfareSignRewardInfoVo element to be Serializable.
     */
    @Nullable
    private ArrayList<WelfareSignRewardInfoVo> checkInRewardList;

    @Nullable
    public final ArrayList<WelfareSignRewardInfoVo> getCheckInRewardList() {
        return this.checkInRewardList;
    }

    @Nullable
    public final WelfareCenterSignInfoVo getWelfareCenterSignInfo() {
        return this.welfareCenterSignInfo;
    }

    public final void setCheckInRewardList(@Nullable ArrayList<WelfareSignRewardInfoVo> checkInRewardList) {
        this.checkInRewardList = checkInRewardList;
    }

    public final void setWelfareCenterSignInfo(@Nullable WelfareCenterSignInfoVo welfareCenterSignInfo) {
        this.welfareCenterSignInfo = welfareCenterSignInfo;
    }
}
