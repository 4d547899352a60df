/*
 * Mutable holder for one day's sign-in state, filled through its setters.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * One day of the welfare sign-in week: stat 0 can still be signed (or made up), 1 signed, 2 made up.
 */
public final class WelfareCenterDateInfoVo {
    private int stat;
    private boolean isToday;
    /**
     * Day label text; null until set.
     */
    @Nullable
    private String days;
    /**
     * Starts as an empty list, so a new object reads as having no rewards. The getter and setter
     * pass the list itself with no copy, so edits through either are shared.
     */
    private ArrayList<WelfareSignRewardInfoVo> rewardList = new ArrayList<>();

    public final int getStat() {
        return this.stat;
    }

    public final boolean isToday() {
        return this.isToday;
    }

    @Nullable
    public final String getDays() {
        return this.days;
    }

    public final ArrayList<WelfareSignRewardInfoVo> getRewardList() {
        return this.rewardList;
    }

    public final void setStat(int stat) {
        this.stat = stat;
    }

    public final void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public final void setDays(@Nullable String days) {
        this.days = days;
    }

    public final void setRewardList(ArrayList<WelfareSignRewardInfoVo> rewardList) {
        this.rewardList = rewardList;
    }
}
