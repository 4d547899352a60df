/*
 * One step of a tiered task: the value needed, its display text, a status and the rewards for that
 * step, all mutable. hashCode mixes all four fields, and the rewards list contributes through each
 * TaskRewardVo's hashCode.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

public final class LadderTaskProgressVo {
    /**
     * needValue and needValueText are set separately; nothing keeps the text in step with the
     * number.
     */
    private int needValue;
    private int taskStatus;
    @Nullable
    private String needValueText;
    /**
     * Null and empty lists hash differently: null counts as 0, an empty list as 1.
     */
    @Nullable
    private List<TaskRewardVo> taskRewards;

    public final int getNeedValue() {
        return this.needValue;
    }

    @Nullable
    public final String getNeedValueText() {
        return this.needValueText;
    }

    @Nullable
    public final List<TaskRewardVo> getTaskRewards() {
        return this.taskRewards;
    }

    public final int getTaskStatus() {
        return this.taskStatus;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.needValue, this.needValueText, this.taskStatus, this.taskRewards);
    }

    public final void setNeedValue(int needValue) {
        this.needValue = needValue;
    }

    public final void setNeedValueText(@Nullable String needValueText) {
        this.needValueText = needValueText;
    }

    public final void setTaskRewards(@Nullable List<TaskRewardVo> taskRewards) {
        this.taskRewards = taskRewards;
    }

    public final void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
