/*
 * Describes one welfare center task: its type and style, progress toward a condition value,
 * status, texts, rewards, ladder progress, books and floating game tasks, plus an optional
 * countdown. String fields start as empty strings and three list fields as empty lists, but
 * setters accept null, so @Nullable still holds. setCountDown derives countDownEndTime from the
 * current clock, and clearCountDown resets the three countdown fields in an order that leaves the
 * end time at 0. hashCode folds in most fields, including the list contents.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 福利中心->任务信息数据结构
 */
public final class TaskVo {

    /**
     * Plain int; TaskStyleType in this package defines values 1 to 7, and an unset field stays 0,
     * outside that range.
     */
    private int taskStyleType;

    private int taskType;

    /**
     * Nothing here ties taskProgress to taskConditionValue; both are set independently and neither
     * is clamped.
     */
    private int taskConditionValue;

    private int taskProgress;

    /**
     * Plain int; TaskStatus lists 0, 1 and 2, so an unset status equals TaskStatus.NORMAL.
     */
    private int taskStatus;

    private long getTime;

    private int getCount;

    @Nullable
    private String name = "";

    @Nullable
    private String title = "";

    @Nullable
    private String subhead = "";

    @Nullable
    private String cornerMark = "";

    @Nullable
    private String btnText = "";

    /**
     * Starts as an empty list, so a task built in code has no rewards rather than null, until
     * setRewards(null) is called.
     */
    @Nullable
    private ArrayList<TaskRewardVo> rewards = new ArrayList<>();

    @Nullable
    private ArrayList<LadderTaskProgressVo> ladderTaskProgress = new ArrayList<>();

    @Nullable
    private ArrayList<BookInfoViewDto> books = new ArrayList<>();

    private int sort;

    private int taskId;

    private int browsingSeconds;

    @Nullable
    private String btnNdaction;

    @Nullable
    private String sensorsData;

    /**
     * 任务倒计时结束时间
     */
    private long countDownEndTime;

    /**
     * 任务是否存在倒计时
     */
    private boolean hasCountDown;

    /**
     * 任务倒计时时长（秒）
     */
    private int countDown;

    /**
     * 悬浮窗任务信息
     */
    private @Nullable List<GameTaskInfoVo> gameTasks;

    /**
     * 清除倒计时数据
     */
    public final void clearCountDown() {
        // setCountDown(0) computes an end time of now plus 0 ms, so the end time must be zeroed
        // afterwards; reversing these two calls would leave the current clock value in
        // countDownEndTime.
        setCountDown(0);
        setCountDownEndTime(0);
        setHasCountDown(false);
    }

    public final int getTaskStyleType() {
        return this.taskStyleType;
    }

    public final int getTaskType() {
        return this.taskType;
    }

    public final int getTaskConditionValue() {
        return this.taskConditionValue;
    }

    public final int getTaskProgress() {
        return this.taskProgress;
    }

    public final int getTaskStatus() {
        return this.taskStatus;
    }

    @Nullable
    public final ArrayList<BookInfoViewDto> getBooks() {
        return this.books;
    }

    public final int getBrowsingSeconds() {
        return this.browsingSeconds;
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
    public final String getCornerMark() {
        return this.cornerMark;
    }

    public final int getCountDown() {
        return this.countDown;
    }


    public final long getCountDownEndTime() {
        return this.countDownEndTime;
    }


    @Nullable
    public final List<GameTaskInfoVo> getGameTasks() {
        return this.gameTasks;
    }

    public final int getGetCount() {
        return this.getCount;
    }

    public final long getGetTime() {
        return this.getTime;
    }

    public final boolean getHasCountDown() {
        return this.hasCountDown;
    }

    @Nullable
    public final ArrayList<LadderTaskProgressVo> getLadderTaskProgress() {
        return this.ladderTaskProgress;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final ArrayList<TaskRewardVo> getRewards() {
        return this.rewards;
    }

    @Nullable
    public final String getSensorsData() {
        return this.sensorsData;
    }

    public final int getSort() {
        return this.sort;
    }

    @Nullable
    public final String getSubhead() {
        return this.subhead;
    }

    public final int getTaskId() {
        return this.taskId;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Covers 20 of the 24 fields and leaves out getCount, browsingSeconds, countDown and
        // countDownEndTime. A countdown restarted by setCountDown therefore keeps the same hash,
        // while a change to hasCountDown alters it. The list fields hash by their elements in
        // order.
        return Objects.hash(name, taskType, taskStyleType, title, subhead, cornerMark, btnText,
                taskConditionValue, taskProgress, taskStatus, getTime, rewards, ladderTaskProgress, books,
                sort, taskId, btnNdaction, gameTasks, sensorsData, hasCountDown);
    }

    public final void setBooks(@Nullable ArrayList<BookInfoViewDto> books) {
        this.books = books;
    }

    public final void setBrowsingSeconds(int browsingSeconds) {
        this.browsingSeconds = browsingSeconds;
    }

    public final void setBtnNdaction(@Nullable String btnNdaction) {
        this.btnNdaction = btnNdaction;
    }

    public final void setBtnText(@Nullable String btnText) {
        this.btnText = btnText;
    }

    public final void setCornerMark(@Nullable String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public final void setCountDown(int countDown) {
        // The end time is fixed at call time: setCountDown(60) at 5,000,000 ms gives 5,060,000 ms.
        // 1000L keeps the product in long arithmetic. hasCountDown is left as it was, so set it
        // separately.
        this.countDownEndTime = 1000L * countDown + System.currentTimeMillis();
        this.countDown = countDown;
    }

    /**
     * Overwrites the end time without changing countDown; calling setCountDown later recomputes it
     * from the clock.
     */
    public final void setCountDownEndTime(long countDownEndTime) {
        this.countDownEndTime = countDownEndTime;
    }


    public final void setGameTasks(@Nullable List<GameTaskInfoVo> gameTasks) {
        this.gameTasks = gameTasks;
    }

    public final void setGetCount(int getCount) {
        this.getCount = getCount;
    }

    public final void setGetTime(long getTime) {
        this.getTime = getTime;
    }

    public final void setHasCountDown(boolean hasCountDown) {
        this.hasCountDown = hasCountDown;
    }

    public final void setLadderTaskProgress(@Nullable ArrayList<LadderTaskProgressVo> ladderTaskProgress) {
        this.ladderTaskProgress = ladderTaskProgress;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    /**
     * Stores the given list reference itself, so later changes by the caller show up in this task
     * and in its hashCode.
     */
    public final void setRewards(@Nullable ArrayList<TaskRewardVo> rewards) {
        this.rewards = rewards;
    }

    public final void setSensorsData(@Nullable String sensorsData) {
        this.sensorsData = sensorsData;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final void setSubhead(@Nullable String subhead) {
        this.subhead = subhead;
    }

    public final void setTaskConditionValue(int taskConditionValue) {
        this.taskConditionValue = taskConditionValue;
    }

    public final void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public final void setTaskProgress(int taskProgress) {
        this.taskProgress = taskProgress;
    }

    public final void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public final void setTaskStyleType(int taskStyleType) {
        this.taskStyleType = taskStyleType;
    }

    public final void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}
