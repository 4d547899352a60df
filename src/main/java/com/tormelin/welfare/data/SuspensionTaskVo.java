/*
 * Holds data for one floating widget task on the welfare center: icons, button texts, reward text
 * and task identifiers, plus a countdown. setCountDown turns a length in seconds into an absolute
 * end time, stored in the transient countEndTime and measured from the moment the setter runs.
 * setCountEndTime can replace that value directly. The other fields are plain state with getters
 * and setters.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

/**
 * 福利中心 - 挂件信息数据结构
 */
public final class SuspensionTaskVo {

    @Nullable
    private String icon;

    @Nullable
    private String collapseIcon;

    @Nullable
    private String btnText;

    @Nullable
    private String text;

    @Nullable
    private String sensorsData;

    @Nullable
    private String btnNdaction;

    /**
     * 任务id
     */
    private int taskId;

    /**
     * 奖励数
     */
    @Nullable
    private String rewardNumStr;

    private int taskStatus;

    /**
     * gameId is a long while taskId is an int, so copy it into a long to avoid narrowing.
     */
    private long gameId;

    /**
     * 挂件倒计时
     */
    private int countDown;

    // 在setCountDown中计算结束的时间戳
    private transient long countEndTime;

    /**
     * The end time is taken from the clock at call time, so calling this again restarts the
     * countdown. For example, countDown 30 set at 1,000,000 ms gives an end of 1,030,000 ms, and a
     * negative count gives an end already in the past.
     */
    public final void setCountDown(int countDown) {
        this.countDown = countDown;
        // 1000L makes the product a long; with int arithmetic, any count above 2,147,483 seconds
        // would overflow.
        countEndTime = System.currentTimeMillis() + 1000L * countDown;
    }

    /**
     * 定时器执行间隔
     */
    private int showInterval;

    /**
     * 任务类型
     */
    private int taskType;

    public final long getGameId() {
        return gameId;
    }

    public final int getShowInterval() {
        return showInterval;
    }

    public final int getTaskId() {
        return taskId;
    }

    public final int getTaskStatus() {
        return taskStatus;
    }

    public final int getTaskType() {
        return taskType;
    }

    @Nullable
    public final String getBtnNdaction() {
        return this.btnNdaction;
    }

    @Nullable
    public final String getBtnText() {
        return this.btnText;
    }

    @Nullable
    public final String getCollapseIcon() {
        return this.collapseIcon;
    }

    public final int getCountDown() {
        return this.countDown;
    }

    @Nullable
    public final String getIcon() {
        return this.icon;
    }

    @Nullable
    public final String getRewardNumStr() {
        return this.rewardNumStr;
    }

    @Nullable
    public final String getSensorsData() {
        return this.sensorsData;
    }

    @Nullable
    public final String getText() {
        return this.text;
    }

    public final void setBtnNdaction(@Nullable String btnNdaction) {
        this.btnNdaction = btnNdaction;
    }

    public final void setBtnText(@Nullable String btnText) {
        this.btnText = btnText;
    }

    public final void setCollapseIcon(@Nullable String collapseIcon) {
        this.collapseIcon = collapseIcon;
    }

    public final void setIcon(@Nullable String icon) {
        this.icon = icon;
    }

    public final void setRewardNumStr(@Nullable String rewardNumStr) {
        this.rewardNumStr = rewardNumStr;
    }

    public final void setSensorsData(@Nullable String sensorsData) {
        this.sensorsData = sensorsData;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }

    public final long getCountEndTime() {
        return this.countEndTime;
    }

    /**
     * Overwrites the end time without touching countDown, so the two values can disagree;
     * whichever of this method and setCountDown runs last wins.
     */
    public final void setCountEndTime(long countEndTime) {
        this.countEndTime = countEndTime;
    }

    public final void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public final void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public final void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public final void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public final void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
