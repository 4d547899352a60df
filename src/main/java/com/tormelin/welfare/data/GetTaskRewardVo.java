/*
 * A Serializable reward result for a task, with public Gson-exposed popup, task id and task type
 * fields and private data type and game id fields reached through accessors.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public final class GetTaskRewardVo implements Serializable {
    /**
     * When rewardPopup is non-null, Java serialization of this object also requires RewardPopupVo
     * to be Serializable.
     */
    @Nullable
    @Expose
    public RewardPopupVo rewardPopup;
    @Expose
    public int taskId;
    @Expose
    public int taskType;
    private int dataType;
    private long gameId;

    public final int getDataType() {
        return this.dataType;
    }

    public final long getGameId() {
        return this.gameId;
    }

    public final void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public final void setGameId(long gameId) {
        this.gameId = gameId;
    }
}
