package com.tormelin.welfare.data;

import annotation.Nullable2;

import java.util.Objects;

/**
 * 福利中心->奖励信息数据结构
 */
public final class TaskRewardVo {

    /**
     * Describes one reward of a task; the text may be null.
     */
    @Nullable2
    private String rewardText;

    private int rewardType;

    @Nullable2
    public final String getRewardText() {
        return this.rewardText;
    }

    public final int getRewardType() {
        return this.rewardType;
    }

    @Override
    public int hashCode() {
        // Hashes the type and the text together; equals is not overridden, so it still compares
        // identity.
        return Objects.hash(rewardType,rewardText);
    }

    public final void setRewardText(@Nullable2 String rewardText) {
        this.rewardText = rewardText;
    }

    public final void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }
}
