package com.tormelin.welfare.data;

import annotation.Nullable2;

import java.util.Objects;

/**
 * hashCode is overridden without equals.
 */
public final class GameTaskInfoVo {
    private long appGameId;
    private boolean hasRed;
    private int taskStatus;
    @Nullable2
    private String btnNdaction;
    @Nullable2
    private String btnText;
    @Nullable2
    private String gameImg;
    @Nullable2
    private String gameName;
    @Nullable2
    private String playUserStr;

    public final long getAppGameId() {
        return this.appGameId;
    }

    @Nullable2
    public final String getBtnNdaction() {
        return this.btnNdaction;
    }

    @Nullable2
    public final String getBtnText() {
        return this.btnText;
    }

    @Nullable2
    public final String getGameImg() {
        return this.gameImg;
    }

    @Nullable2
    public final String getGameName() {
        return this.gameName;
    }

    /**
     * Named getHasRed instead of isHasRed; the field is a plain boolean.
     */
    public final boolean getHasRed() {
        return this.hasRed;
    }

    @Nullable2
    public final String getPlayUserStr() {
        return this.playUserStr;
    }

    public final int getTaskStatus() {
        return this.taskStatus;
    }

    @Override
    public int hashCode() {
        // Includes hasRed and taskStatus, so a change in status alone gives a different hash.
        return Objects.hash(this.appGameId, this.gameName, this.playUserStr, this.hasRed, this.gameImg, this.btnNdaction, this.taskStatus, this.btnText);
    }

    public final void setAppGameId(long appGameId) {
        this.appGameId = appGameId;
    }

    public final void setBtnNdaction(@Nullable2 String btnNdaction) {
        this.btnNdaction = btnNdaction;
    }

    public final void setBtnText(@Nullable2 String btnText) {
        this.btnText = btnText;
    }

    public final void setGameImg(@Nullable2 String gameImg) {
        this.gameImg = gameImg;
    }

    public final void setGameName(@Nullable2 String gameName) {
        this.gameName = gameName;
    }

    public final void setHasRed(boolean hasRed) {
        this.hasRed = hasRed;
    }

    public final void setPlayUserStr(@Nullable2 String playUserStr) {
        this.playUserStr = playUserStr;
    }

    public final void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
