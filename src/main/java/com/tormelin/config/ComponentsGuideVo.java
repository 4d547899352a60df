/*
 * Serializable value object that holds six int counters in two groups of three, one group for
 * reading chapters and one for check-ins. Each group has a num, a daily-times and an all-times
 * value, read and written through plain getters and setters. toString prints all six for logging
 * or debugging.
 */
package com.tormelin.config;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class ComponentsGuideVo implements Serializable {

    /**
     * Like the other five counters, this stays 0 until set, and its setter accepts any int without
     * a range check.
     */
    private int readChapterNum;

    private int readChapterDailyTimes;

    private int readChapterAllTimes;

    /**
     * The check-in group mirrors the reading group field for field: num, daily times, then all
     * times.
     */
    private int checkinNum;

    private int checkinDailyTimes;

    private int checkinAllTimes;

    public final int getCheckinAllTimes() {
        return this.checkinAllTimes;
    }

    public final int getCheckinDailyTimes() {
        return this.checkinDailyTimes;
    }

    public final int getCheckinNum() {
        return this.checkinNum;
    }

    public final int getReadChapterAllTimes() {
        return this.readChapterAllTimes;
    }

    public final int getReadChapterDailyTimes() {
        return this.readChapterDailyTimes;
    }

    public final int getReadChapterNum() {
        return this.readChapterNum;
    }

    /**
     * All six setters overwrite the stored value directly, so callers must keep the daily and
     * all-times values consistent themselves.
     */
    public final void setCheckinAllTimes(int checkinAllTimes) {
        this.checkinAllTimes = checkinAllTimes;
    }

    public final void setCheckinDailyTimes(int checkinDailyTimes) {
        this.checkinDailyTimes = checkinDailyTimes;
    }

    public final void setCheckinNum(int checkinNum) {
        this.checkinNum = checkinNum;
    }

    public final void setReadChapterAllTimes(int readChapterAllTimes) {
        this.readChapterAllTimes = readChapterAllTimes;
    }

    public final void setReadChapterDailyTimes(int readChapterDailyTimes) {
        this.readChapterDailyTimes = readChapterDailyTimes;
    }

    public final void setReadChapterNum(int readChapterNum) {
        this.readChapterNum = readChapterNum;
    }

    @Override
    @NotNull
    public String toString() {
        // With no setters called, this prints "ComponentsGuideVo{readChapterNum=0,
        // readChapterDailyTimes=0, readChapterAllTimes=0, checkinNum=0, checkinDailyTimes=0,
        // checkinAllTimes=0}".
        return "ComponentsGuideVo{readChapterNum=" + this.readChapterNum + ", readChapterDailyTimes=" + this.readChapterDailyTimes + ", readChapterAllTimes=" + this.readChapterAllTimes + ", checkinNum=" + this.checkinNum + ", checkinDailyTimes=" + this.checkinDailyTimes + ", checkinAllTimes=" + this.checkinAllTimes + '}';
    }
}
