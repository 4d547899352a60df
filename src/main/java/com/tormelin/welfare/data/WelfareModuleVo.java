package com.tormelin.welfare.data;

import annotation.Nullable2;

import java.util.ArrayList;

/**
 * 福利中心模块数据结构
 */
public final class WelfareModuleVo {

    /**
     * moduleType selects which of tasks, banners or signInfo is used; any of them may be null for
     * a given module.
     */
    private int moduleType;

    private int num;

    @Nullable2
    private String sensorsData;

    /**
     * May be null; nothing in this class sorts the tasks by their sort field.
     */
    @Nullable2
    private ArrayList<TaskVo> tasks;

    @Nullable2
    private ArrayList<BannerDto> banners;

    /**
     * Ordering key among modules; ties are not resolved here.
     */
    private int sort;

    @Nullable2
    private WelfareCenterSignInfoVo signInfo;

    public final int getModuleType() {
        return this.moduleType;
    }

    public final int getNum() {
        return this.num;
    }

    @Nullable2
    public final String getSensorsData() {
        return this.sensorsData;
    }

    @Nullable2
    public final ArrayList<TaskVo> getTasks() {
        return this.tasks;
    }

    @Nullable2
    public final ArrayList<BannerDto> getBanners() {
        return this.banners;
    }

    @Nullable2
    public final WelfareCenterSignInfoVo getSignInfo() {
        return this.signInfo;
    }

    public final int getSort() {
        return this.sort;
    }

    public final void setBanners(@Nullable2 ArrayList<BannerDto> banners) {
        this.banners = banners;
    }

    public final void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public final void setNum(int num) {
        this.num = num;
    }

    public final void setSensorsData(@Nullable2 String sensorsData) {
        this.sensorsData = sensorsData;
    }

    public final void setSignInfo(@Nullable2 WelfareCenterSignInfoVo signInfo) {
        this.signInfo = signInfo;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final void setTasks(@Nullable2 ArrayList<TaskVo> tasks) {
        this.tasks = tasks;
    }
}
