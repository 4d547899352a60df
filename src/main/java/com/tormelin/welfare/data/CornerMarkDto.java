/*
 * Mutable style and text for a corner label: day and night foreground and background colours as
 * strings, a background opacity and the label text. hashCode covers all six fields.
 * BookInfoViewDto's hashCode pulls this value in through its cornerMark field.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class CornerMarkDto {
    /**
     * Stored as given; no 0-to-1 or other range is applied here.
     */
    private float backOpacity;
    /**
     * Colours stay strings and are neither parsed nor validated in this class.
     */
    @Nullable
    private String backColor;
    @Nullable
    private String backColorNight;
    @Nullable
    private String foreColor;
    @Nullable
    private String foreColorNight;
    @Nullable
    private String text;

    @Nullable
    public final String getBackColor() {
        return this.backColor;
    }

    @Nullable
    public final String getBackColorNight() {
        return this.backColorNight;
    }

    public final float getBackOpacity() {
        return this.backOpacity;
    }

    @Nullable
    public final String getForeColor() {
        return this.foreColor;
    }

    @Nullable
    public final String getForeColorNight() {
        return this.foreColorNight;
    }

    @Nullable
    public final String getText() {
        return this.text;
    }

    @Override
    public int hashCode() {
        // A change to any field, even only a night colour, feeds into this hash and so into the
        // owning book's hash.
        return Objects.hash(this.text, this.backColor, this.foreColor, this.backColorNight, this.foreColorNight, this.backOpacity);
    }

    public final void setBackColor(@Nullable String backColor) {
        this.backColor = backColor;
    }

    public final void setBackColorNight(@Nullable String backColorNight) {
        this.backColorNight = backColorNight;
    }

    public final void setBackOpacity(float backOpacity) {
        this.backOpacity = backOpacity;
    }

    public final void setForeColor(@Nullable String foreColor) {
        this.foreColor = foreColor;
    }

    public final void setForeColorNight(@Nullable String foreColorNight) {
        this.foreColorNight = foreColorNight;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }
}
