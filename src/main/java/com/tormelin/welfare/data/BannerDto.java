package com.tormelin.welfare.data;

import annotation.Nullable2;

import java.util.ArrayList;
import java.util.Objects;

/**
 * hashCode is overridden without equals, so two banners with equal fields hash alike but still
 * compare unequal.
 */
public final class BannerDto {
    /**
     * The int flags canNotChange and isShowBar are plain ints; no value range is enforced here.
     */
    private int canNotChange;
    private int isShowBar;
    private int timer;
    @Nullable2
    private String href;
    @Nullable2
    private String id;
    @Nullable2
    private String img;
    @Nullable2
    private String subTitle;
    @Nullable2
    private String title;
    @Nullable2
    private String trackPosition;
    @Nullable2
    private String sensorsData;
    @Nullable2
    private ArrayList<BannerTagDto> tagItems;

    public final int getCanNotChange() {
        return this.canNotChange;
    }

    @Nullable2
    public final String getHref() {
        return this.href;
    }

    @Nullable2
    public final String getId() {
        return this.id;
    }

    @Nullable2
    public final String getImg() {
        return this.img;
    }

    @Nullable2
    public final String getSensorsData() {
        return this.sensorsData;
    }

    @Nullable2
    public final String getSubTitle() {
        return this.subTitle;
    }

    @Nullable2
    public final ArrayList<BannerTagDto> getTagItems() {
        return this.tagItems;
    }

    public final int getTimer() {
        return this.timer;
    }

    @Nullable2
    public final String getTitle() {
        return this.title;
    }

    @Nullable2
    public final String getTrackPosition() {
        return this.trackPosition;
    }

    @Override
    public int hashCode() {
        // All eleven fields go into the hash, including the tag list, so the hash changes if a tag
        // is changed in place.
        return Objects.hash(this.id, this.title, this.subTitle, this.img, this.href, this.timer, this.tagItems, this.isShowBar, this.canNotChange, this.trackPosition, this.sensorsData);
    }

    /**
     * Named like a boolean getter but returns the raw int set by setShowBar().
     */
    public final int isShowBar() {
        return this.isShowBar;
    }

    public final void setCanNotChange(int canNotChange) {
        this.canNotChange = canNotChange;
    }

    public final void setHref(@Nullable2 String href) {
        this.href = href;
    }

    public final void setId(@Nullable2 String id) {
        this.id = id;
    }

    public final void setImg(@Nullable2 String img) {
        this.img = img;
    }

    public final void setSensorsData(@Nullable2 String sensorsData) {
        this.sensorsData = sensorsData;
    }

    public final void setShowBar(int isShowBar) {
        this.isShowBar = isShowBar;
    }

    public final void setSubTitle(@Nullable2 String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTagItems(@Nullable2 ArrayList<BannerTagDto> tagItems) {
        this.tagItems = tagItems;
    }

    public final void setTimer(int timer) {
        this.timer = timer;
    }

    public final void setTitle(@Nullable2 String title) {
        this.title = title;
    }

    public final void setTrackPosition(@Nullable2 String trackPosition) {
        this.trackPosition = trackPosition;
    }
}
