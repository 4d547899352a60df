package com.tormelin.welfare.data;

import annotation.Nullable2;

import java.util.ArrayList;

/**
 * Holds one welfare page's data; every reference field may be null, so callers must check each
 * getter's result before use.
 */
public final class WelfarePageVo {

    @Nullable2
    private WelfarePageHeaderVo header;

    @Nullable2
    private ArrayList<WelfareModuleVo> modules;

    @Nullable2
    private ArrayList<NavigatorVo> navigators;

    @Nullable2
    private SuspensionTaskVo suspensionTask;

    /**
     * Plain int with no nullable marker, so it reads 0 until setTaskListId is called.
     */
    private int taskListId;
    @Nullable2
    private SuspensionTaskVo waitClaimTask;
    @Nullable2
    private String watchVideoTaskNdaction;


    /**
     * Returns the held reference, so changes made by a caller show up in this object.
     */
    @Nullable2
    public final WelfarePageHeaderVo getHeader() {
        return this.header;
    }

    @Nullable2
    public final ArrayList<WelfareModuleVo> getModules() {
        return this.modules;
    }

    @Nullable2
    public final ArrayList<NavigatorVo> getNavigators() {
        return this.navigators;
    }

    @Nullable2
    public final SuspensionTaskVo getSuspensionTask() {
        return this.suspensionTask;
    }

    public final int getTaskListId() {
        return this.taskListId;
    }

    @Nullable2
    public final SuspensionTaskVo getWaitClaimTask() {
        return this.waitClaimTask;
    }

    @Nullable2
    public final String getWatchVideoTaskNdaction() {
        return this.watchVideoTaskNdaction;
    }

    public final void setHeader(@Nullable2 WelfarePageHeaderVo pageHeaderVo) {
        this.header = pageHeaderVo;
    }

    public final void setModules(@Nullable2 ArrayList<WelfareModuleVo> moduleVos) {
        this.modules = moduleVos;
    }

    public final void setNavigators(@Nullable2 ArrayList<NavigatorVo> navigatorVos) {
        this.navigators = navigatorVos;
    }

    public final void setSuspensionTask(@Nullable2 SuspensionTaskVo taskVo) {
        this.suspensionTask = taskVo;
    }

    public final void setTaskListId(int taskListId) {
        this.taskListId = taskListId;
    }

    public final void setWaitClaimTask(@Nullable2 SuspensionTaskVo waitClaimTask) {
        this.waitClaimTask = waitClaimTask;
    }

    public final void setWatchVideoTaskNdaction(@Nullable2 String watchVideoTaskNdaction) {
        this.watchVideoTaskNdaction = watchVideoTaskNdaction;
    }
}
