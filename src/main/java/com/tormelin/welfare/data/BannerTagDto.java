package com.tormelin.welfare.data;

import annotation.Nullable2;

import java.util.Objects;

/**
 * hashCode covers all three fields; equals is not overridden.
 */
public final class BannerTagDto {
    @Nullable2
    private String blackIcon;
    @Nullable2
    private String icon;
    @Nullable2
    private String name;

    @Nullable2
    public final String getBlackIcon() {
        return this.blackIcon;
    }

    @Nullable2
    public final String getIcon() {
        return this.icon;
    }

    @Nullable2
    public final String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Null fields are allowed; Objects.hash handles null elements.
        return Objects.hash(this.icon, this.blackIcon, this.name);
    }

    public final void setBlackIcon(@Nullable2 String blackIcon) {
        this.blackIcon = blackIcon;
    }

    public final void setIcon(@Nullable2 String icon) {
        this.icon = icon;
    }

    public final void setName(@Nullable2 String name) {
        this.name = name;
    }
}
