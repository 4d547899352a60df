/*
 * Pairs a nullable tag name with an int tag type; both start unset, as null and 0.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class TagInfo {

    @Nullable
    private String tagName;

    private int tagType;

    @Nullable
    public final String getTagName() {
        return this.tagName;
    }

    public final int getTagType() {
        return this.tagType;
    }

    @Override
    public int hashCode() {
        // Objects.hash combines both fields, and a null name adds 0 in its slot instead of
        // throwing.
        return Objects.hash(tagName, tagType);
    }

    public final void setTagName(@Nullable String tagName) {
        this.tagName = tagName;
    }

    public final void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
