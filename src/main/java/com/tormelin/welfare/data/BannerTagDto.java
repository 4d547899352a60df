/*
 * A mutable tag entry for a banner: a name and two icon strings, all nullable, with a hashCode
 * over all three fields.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class BannerTagDto {
    @Nullable
    private String blackIcon;
    @Nullable
    private String icon;
    @Nullable
    private String name;

    @Nullable
    public final String getBlackIcon() {
        return this.blackIcon;
    }

    @Nullable
    public final String getIcon() {
        return this.icon;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Field order matters, so swapping the values of icon and blackIcon generally gives a
        // different hash.
        return Objects.hash(this.icon, this.blackIcon, this.name);
    }

    public final void setBlackIcon(@Nullable String blackIcon) {
        this.blackIcon = blackIcon;
    }

    public final void setIcon(@Nullable String icon) {
        this.icon = icon;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }
}
