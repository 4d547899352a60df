/*
 * One reward entry made of an int type and a nullable display text; TaskVo keeps a list of these.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * 福利中心->奖励信息数据结构
 */
public final class TaskRewardVo {

    @Nullable
    private String rewardText;

    private int rewardType;

    @Nullable
    public final String getRewardText() {
        return this.rewardText;
    }

    public final int getRewardType() {
        return this.rewardType;
    }

    @Override
    public int hashCode() {
        // The hash depends on the type, then the text; Objects.hash tolerates a null text, and
        // TaskVo.hashCode reaches this method through its rewards list.
        return Objects.hash(rewardType,rewardText);
    }

    public final void setRewardText(@Nullable String rewardText) {
        this.rewardText = rewardText;
    }

    public final void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }
}
