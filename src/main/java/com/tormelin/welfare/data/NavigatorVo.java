/*
 * A mutable navigation entry holding a title, an image string, and a successor type plus content
 * string that describe where the entry leads. Unlike BannerDto and the other entry classes, it
 * does not override hashCode, so two entries with equal fields still hash by identity.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

public final class NavigatorVo {
    /**
     * Set separately from successorContent; no check links a type value to the format of the
     * content.
     */
    private int successorType;
    @Nullable
    private String image;
    @Nullable
    private String successorContent;
    @Nullable
    private String title;

    @Nullable
    public final String getImage() {
        return this.image;
    }

    @Nullable
    public final String getSuccessorContent() {
        return this.successorContent;
    }

    public final int getSuccessorType() {
        return this.successorType;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setImage(@Nullable String image) {
        this.image = image;
    }

    public final void setSuccessorContent(@Nullable String successorContent) {
        this.successorContent = successorContent;
    }

    public final void setSuccessorType(int successorType) {
        this.successorType = successorType;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}
