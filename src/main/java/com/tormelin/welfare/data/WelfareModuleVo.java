/*
 * One module of the welfare center page, identified by an int moduleType, with a count, a sort key
 * and optional tasks, banners and sign-in info. Nothing here checks which of those three a given
 * moduleType fills, so each getter may return null.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 福利中心模块数据结构
 */
public final class WelfareModuleVo {

    private int moduleType;

    private int num;

    @Nullable
    private String sensorsData;

    /**
     * Both lists start null rather than empty, so check for null before iterating.
     */
    @Nullable
    private ArrayList<TaskVo> tasks;

    @Nullable
    private ArrayList<BannerDto> banners;

    /**
     * sort is only stored; this class does not order modules by it.
     */
    private int sort;

    @Nullable
    private WelfareCenterSignInfoVo signInfo;

    public final int getModuleType() {
        return this.moduleType;
    }

    public final int getNum() {
        return this.num;
    }

    @Nullable
    public final String getSensorsData() {
        return this.sensorsData;
    }

    /**
     * Returns the stored list itself, so edits made through it change this module.
     */
    @Nullable
    public final ArrayList<TaskVo> getTasks() {
        return this.tasks;
    }

    @Nullable
    public final ArrayList<BannerDto> getBanners() {
        return this.banners;
    }

    @Nullable
    public final WelfareCenterSignInfoVo getSignInfo() {
        return this.signInfo;
    }

    public final int getSort() {
        return this.sort;
    }

    public final void setBanners(@Nullable ArrayList<BannerDto> banners) {
        this.banners = banners;
    }

    public final void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public final void setNum(int num) {
        this.num = num;
    }

    public final void setSensorsData(@Nullable String sensorsData) {
        this.sensorsData = sensorsData;
    }

    public final void setSignInfo(@Nullable WelfareCenterSignInfoVo signInfo) {
        this.signInfo = signInfo;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final void setTasks(@Nullable ArrayList<TaskVo> tasks) {
        this.tasks = tasks;
    }
}
