/*
 * Tracks a full sign-in reward: a needed count, the current count, finished and claimed flags, and
 * a list of reward entries. Each value is set on its own; nothing here derives hasFinish from
 * currValue and needValue or clamps currValue.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 福利中心->签到滿紅包數据结构
 */
public final class WelfareFullSignRewardInfoVo {

    private int needValue;

    private int currValue;

    private boolean hasFinish;

    private boolean hasGet;

    /**
     * Starts null, not empty, unlike the lists in TaskVo.
     */
    @Nullable
    private ArrayList<WelfareSignRewardInfoVo> rewardList;

    public final int getCurrValue() {
        return this.currValue;
    }

    public final boolean getHasFinish() {
        return this.hasFinish;
    }

    public final boolean getHasGet() {
        return this.hasGet;
    }

    public final int getNeedValue() {
        return this.needValue;
    }

    @Nullable
    public final ArrayList<WelfareSignRewardInfoVo> getRewardList() {
        return this.rewardList;
    }


    @Override
    public int hashCode() {
        // Hashes all five fields; the list contributes through its elements in order, and a null
        // list adds 0.
        return Objects.hash(needValue, currValue, hasFinish, hasGet, rewardList);
    }

    public final void setCurrValue(int currValue) {
        this.currValue = currValue;
    }

    public final void setHasFinish(boolean hasFinish) {
        this.hasFinish = hasFinish;
    }

    public final void setHasGet(boolean hasGet) {
        this.hasGet = hasGet;
    }

    public final void setNeedValue(int needValue) {
        this.needValue = needValue;
    }

    public final void setRewardList(@Nullable ArrayList<WelfareSignRewardInfoVo> rewardList) {
        this.rewardList = rewardList;
    }
}
