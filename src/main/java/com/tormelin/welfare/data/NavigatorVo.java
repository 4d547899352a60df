package com.tormelin.welfare.data;

import annotation.Nullable2;

/**
 * Plain holder with no hashCode; every string field may be null.
 */
public final class NavigatorVo {
    /**
     * successorType is a plain int; no value range is checked here.
     */
    private int successorType;
    @Nullable2
    private String image;
    @Nullable2
    private String successorContent;
    @Nullable2
    private String title;

    @Nullable2
    public final String getImage() {
        return this.image;
    }

    @Nullable2
    public final String getSuccessorContent() {
        return this.successorContent;
    }

    public final int getSuccessorType() {
        return this.successorType;
    }

    @Nullable2
    public final String getTitle() {
        return this.title;
    }

    public final void setImage(@Nullable2 String image) {
        this.image = image;
    }

    public final void setSuccessorContent(@Nullable2 String successorContent) {
        this.successorContent = successorContent;
    }

    public final void setSuccessorType(int successorType) {
        this.successorType = successorType;
    }

    public final void setTitle(@Nullable2 String title) {
        this.title = title;
    }
}
