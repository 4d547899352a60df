/*
 * A mutable holder for one banner: strings for the link, image, titles and tracking data, int
 * flags, a timer and an optional list of BannerTagDto tags. Getters and setters read and write the
 * fields directly with no checks, so any field may be null or zero. hashCode mixes every field,
 * including the tags list, whose hash is built from each BannerTagDto's hashCode; editing a tag
 * therefore feeds into the banner's hash.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Objects;

public final class BannerDto {
    /**
     * Int flags rather than booleans; no value range is enforced.
     */
    private int canNotChange;
    private int isShowBar;
    private int timer;
    @Nullable
    private String href;
    @Nullable
    private String id;
    @Nullable
    private String img;
    @Nullable
    private String subTitle;
    @Nullable
    private String title;
    @Nullable
    private String trackPosition;
    @Nullable
    private String sensorsData;
    /**
     * Null and an empty list hash differently: Objects.hash uses 0 for null, while an empty
     * ArrayList hashes to 1.
     */
    @Nullable
    private ArrayList<BannerTagDto> tagItems;

    public final int getCanNotChange() {
        return this.canNotChange;
    }

    @Nullable
    public final String getHref() {
        return this.href;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getImg() {
        return this.img;
    }

    @Nullable
    public final String getSensorsData() {
        return this.sensorsData;
    }

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    @Nullable
    public final ArrayList<BannerTagDto> getTagItems() {
        return this.tagItems;
    }

    public final int getTimer() {
        return this.timer;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getTrackPosition() {
        return this.trackPosition;
    }

    /**
     * Reads all eleven fields, so the value can shift after any setter call; a banner kept in a
     * hash-based collection must not be changed while it is stored there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.title, this.subTitle, this.img, this.href, this.timer, this.tagItems, this.isShowBar, this.canNotChange, this.trackPosition, this.sensorsData);
    }

    /**
     * Named like a boolean getter but returns the int field; its matching setter is setShowBar.
     */
    public final int isShowBar() {
        return this.isShowBar;
    }

    public final void setCanNotChange(int canNotChange) {
        this.canNotChange = canNotChange;
    }

    public final void setHref(@Nullable String href) {
        this.href = href;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setImg(@Nullable String img) {
        this.img = img;
    }

    public final void setSensorsData(@Nullable String sensorsData) {
        this.sensorsData = sensorsData;
    }

    public final void setShowBar(int isShowBar) {
        this.isShowBar = isShowBar;
    }

    public final void setSubTitle(@Nullable String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTagItems(@Nullable ArrayList<BannerTagDto> tagItems) {
        this.tagItems = tagItems;
    }

    public final void setTimer(int timer) {
        this.timer = timer;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setTrackPosition(@Nullable String trackPosition) {
        this.trackPosition = trackPosition;
    }
}
