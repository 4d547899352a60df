package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import serialization.Exposed;

public final class GetTaskRewardVo {
    @Nullable
    @Exposed
    public RewardPopupVo rewardPopup;
    @Exposed
    public int taskId;
    @Exposed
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
