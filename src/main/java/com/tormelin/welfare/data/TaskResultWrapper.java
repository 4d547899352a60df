package com.tormelin.welfare.data;

import androidx.annotation.NonNull;

/**
 * A finished task step's reward answer, with the task it belongs to; isShowWatchIcon marks an
 * answer whose reward can be raised by watching a video.
 */
public final class TaskResultWrapper {
    private final int taskId;
    private final int taskType;
    @NonNull
    private final GetTaskRewardVo data;
    private final boolean isShowWatchIcon;

    public TaskResultWrapper(int taskId, int taskType, @NonNull GetTaskRewardVo data, boolean isShowWatchIcon) {
        this.taskId = taskId;
        this.taskType = taskType;
        this.data = data;
        this.isShowWatchIcon = isShowWatchIcon;
    }

    public final int getTaskId() {
        return this.taskId;
    }

    public final int getTaskType() {
        return this.taskType;
    }

    @NonNull
    public final GetTaskRewardVo getData() {
        return this.data;
    }

    public final boolean isShowWatchIcon() {
        return this.isShowWatchIcon;
    }
}
