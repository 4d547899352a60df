/*
 * Mutable holder for the sign-in section of the welfare centre, set field by field and read back
 * through plain getters with no checks or copies. Ids and flags default to 0 and false. Texts and
 * objects are null until set, except dateInfos, which starts as an empty list.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * The sign-in block of the welfare centre: the week's days, the button and the rewards.
 */
public final class WelfareCenterSignInfoVo {
    private int signId;
    private int taskId;
    private int taskType;
    @Nullable
    private String title;
    @Nullable
    private String subTitle;
    /**
     * hasSignToday and hasReSign are separate flags; nothing here ties one to the other or to the
     * stat values of the day entries.
     */
    private boolean hasSignToday;
    private boolean hasReSign;
    @Nullable
    private String sensorsData;
    /**
     * Day entries in the order given; the list is shared with callers of getDateInfos and
     * setDateInfos, not copied.
     */
    private ArrayList<WelfareCenterDateInfoVo> dateInfos = new ArrayList<>();
    /**
     * The type that WelfareRewardHelper.toRewardData reads to build the full sign-in reward
     * dialog; null until set.
     */
    @Nullable
    private WelfareFullSignRewardInfoVo fullSignReward;
    @Nullable
    private WelfareCenterBtnInfoVo btnInfo;
    /**
     * Same type that WelfareRewardHelper.toRewardData produces; here it is only stored.
     */
    @Nullable
    private WelfareSignGetRewardDataVo signGetReward;
    /**
     * Unlike dateInfos it has no default, so callers must handle null.
     */
    @Nullable
    private ArrayList<WelfareSignRewardInfoVo> autoCheckInRewardList;

    public final int getSignId() {
        return this.signId;
    }

    public final int getTaskId() {
        return this.taskId;
    }

    public final int getTaskType() {
        return this.taskType;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    public final boolean getHasSignToday() {
        return this.hasSignToday;
    }

    public final boolean getHasReSign() {
        return this.hasReSign;
    }

    @Nullable
    public final String getSensorsData() {
        return this.sensorsData;
    }

    public final ArrayList<WelfareCenterDateInfoVo> getDateInfos() {
        return this.dateInfos;
    }

    @Nullable
    public final WelfareFullSignRewardInfoVo getFullSignReward() {
        return this.fullSignReward;
    }

    @Nullable
    public final WelfareCenterBtnInfoVo getBtnInfo() {
        return this.btnInfo;
    }

    @Nullable
    public final WelfareSignGetRewardDataVo getSignGetReward() {
        return this.signGetReward;
    }

    @Nullable
    public final ArrayList<WelfareSignRewardInfoVo> getAutoCheckInRewardList() {
        return this.autoCheckInRewardList;
    }

    public final void setSignId(int signId) {
        this.signId = signId;
    }

    public final void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public final void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setSubTitle(@Nullable String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setHasSignToday(boolean hasSignToday) {
        this.hasSignToday = hasSignToday;
    }

    public final void setHasReSign(boolean hasReSign) {
        this.hasReSign = hasReSign;
    }

    public final void setSensorsData(@Nullable String sensorsData) {
        this.sensorsData = sensorsData;
    }

    public final void setDateInfos(ArrayList<WelfareCenterDateInfoVo> dateInfos) {
        this.dateInfos = dateInfos;
    }

    public final void setFullSignReward(@Nullable WelfareFullSignRewardInfoVo fullSignReward) {
        this.fullSignReward = fullSignReward;
    }

    public final void setBtnInfo(@Nullable WelfareCenterBtnInfoVo btnInfo) {
        this.btnInfo = btnInfo;
    }

    public final void setSignGetReward(@Nullable WelfareSignGetRewardDataVo signGetReward) {
        this.signGetReward = signGetReward;
    }

    public final void setAutoCheckInRewardList(@Nullable ArrayList<WelfareSignRewardInfoVo> autoCheckInRewardList) {
        this.autoCheckInRewardList = autoCheckInRewardList;
    }
}
