/*
 * Holds the data for one welfare page as a mutable bean: an optional header, a list of modules, a
 * list of navigators, two task slots of the same type, a task list id and a string. Each field has
 * a plain getter and setter with no checks. The setters store the references they are given, so
 * later changes to a passed-in list show up through the matching getter.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class WelfarePageVo {

    @Nullable
    private WelfarePageHeaderVo header;

    @Nullable
    private ArrayList<WelfareModuleVo> modules;

    @Nullable
    private ArrayList<NavigatorVo> navigators;

    @Nullable
    private SuspensionTaskVo suspensionTask;

    /**
     * A primitive, so it reads 0 until setTaskListId is called; unlike the other fields it can
     * never be null.
     */
    private int taskListId;
    /**
     * Same type as suspensionTask, but kept separately, so either slot can be set or left null
     * without affecting the other.
     */
    @Nullable
    private SuspensionTaskVo waitClaimTask;
    @Nullable
    private String watchVideoTaskNdaction;


    @Nullable
    public final WelfarePageHeaderVo getHeader() {
        return this.header;
    }

    /**
     * Returns the stored list itself, not a copy, so callers should check it for null and can
     * change the page's contents through it.
     */
    @Nullable
    public final ArrayList<WelfareModuleVo> getModules() {
        return this.modules;
    }

    @Nullable
    public final ArrayList<NavigatorVo> getNavigators() {
        return this.navigators;
    }

    @Nullable
    public final SuspensionTaskVo getSuspensionTask() {
        return this.suspensionTask;
    }

    public final int getTaskListId() {
        return this.taskListId;
    }

    @Nullable
    public final SuspensionTaskVo getWaitClaimTask() {
        return this.waitClaimTask;
    }

    @Nullable
    public final String getWatchVideoTaskNdaction() {
        return this.watchVideoTaskNdaction;
    }

    public final void setHeader(@Nullable WelfarePageHeaderVo pageHeaderVo) {
        this.header = pageHeaderVo;
    }

    public final void setModules(@Nullable ArrayList<WelfareModuleVo> moduleVos) {
        this.modules = moduleVos;
    }

    public final void setNavigators(@Nullable ArrayList<NavigatorVo> navigatorVos) {
        this.navigators = navigatorVos;
    }

    public final void setSuspensionTask(@Nullable SuspensionTaskVo taskVo) {
        this.suspensionTask = taskVo;
    }

    public final void setTaskListId(int taskListId) {
        this.taskListId = taskListId;
    }

    public final void setWaitClaimTask(@Nullable SuspensionTaskVo waitClaimTask) {
        this.waitClaimTask = waitClaimTask;
    }

    public final void setWatchVideoTaskNdaction(@Nullable String watchVideoTaskNdaction) {
        this.watchVideoTaskNdaction = watchVideoTaskNdaction;
    }
}
