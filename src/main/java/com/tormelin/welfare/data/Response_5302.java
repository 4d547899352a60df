package com.tormelin.welfare.data;

import annotation.Nullable2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable; both fields may be null, and the reward list may also be empty.
 */
public final class Response_5302 implements Serializable {
    /**
     * The sign info and the reward list are set separately; nothing here ties one to the other.
     */
    @Nullable2
    private WelfareCenterSignInfoVo welfareCenterSignInfo;
    @Nullable2
    private ArrayList<WelfareSignRewardInfoVo> checkInRewardList;

    @Nullable2
    public final ArrayList<WelfareSignRewardInfoVo> getCheckInRewardList() {
        return this.checkInRewardList;
    }

    @Nullable2
    public final WelfareCenterSignInfoVo getWelfareCenterSignInfo() {
        return this.welfareCenterSignInfo;
    }

    public final void setCheckInRewardList(@Nullable2 ArrayList<WelfareSignRewardInfoVo> checkInRewardList) {
        this.checkInRewardList = checkInRewardList;
    }

    public final void setWelfareCenterSignInfo(@Nullable2 WelfareCenterSignInfoVo welfareCenterSignInfo) {
        this.welfareCenterSignInfo = welfareCenterSignInfo;
    }
}
