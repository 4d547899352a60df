/*
 * A mutable record of one game task entry: the game id, name, image and player-count text, a task
 * status, a red-dot flag, and the text and action string for its button. Accessors read and write
 * fields directly, and hashCode covers all eight fields.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class GameTaskInfoVo {
    private long appGameId;
    /**
     * Exposed as getHasRed rather than through an is-prefixed getter.
     */
    private boolean hasRed;
    /**
     * A raw int status; this class defines no set of allowed values.
     */
    private int taskStatus;
    @Nullable
    private String btnNdaction;
    @Nullable
    private String btnText;
    @Nullable
    private String gameImg;
    @Nullable
    private String gameName;
    @Nullable
    private String playUserStr;

    public final long getAppGameId() {
        return this.appGameId;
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
    public final String getGameImg() {
        return this.gameImg;
    }

    @Nullable
    public final String getGameName() {
        return this.gameName;
    }

    public final boolean getHasRed() {
        return this.hasRed;
    }

    @Nullable
    public final String getPlayUserStr() {
        return this.playUserStr;
    }

    public final int getTaskStatus() {
        return this.taskStatus;
    }

    @Override
    public int hashCode() {
        // appGameId is boxed to Long and hasRed to Boolean, which hashes true as 1231 and false as
        // 1237.
        return Objects.hash(this.appGameId, this.gameName, this.playUserStr, this.hasRed, this.gameImg, this.btnNdaction, this.taskStatus, this.btnText);
    }

    public final void setAppGameId(long appGameId) {
        this.appGameId = appGameId;
    }

    public final void setBtnNdaction(@Nullable String btnNdaction) {
        this.btnNdaction = btnNdaction;
    }

    public final void setBtnText(@Nullable String btnText) {
        this.btnText = btnText;
    }

    public final void setGameImg(@Nullable String gameImg) {
        this.gameImg = gameImg;
    }

    public final void setGameName(@Nullable String gameName) {
        this.gameName = gameName;
    }

    public final void setHasRed(boolean hasRed) {
        this.hasRed = hasRed;
    }

    public final void setPlayUserStr(@Nullable String playUserStr) {
        this.playUserStr = playUserStr;
    }

    public final void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
