/*
 * Immutable width-height pair with value equality, copy helpers and a bitmask-driven copy that
 * keeps selected fields from an existing size.
 */
package ctv.ad;

import androidx.annotation.Nullable;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AdSize {


    private final int width;

    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    /**
     * Bit 1 keeps the width of adSize and bit 2 keeps its height; num is ignored. For example,
     * AdSize(320,100) with width 0, height 50 and mask 1 gives AdSize(320,50).
     */
    public static AdSize copyWithDefaults(AdSize adSize, int width, int height, int defaultReason, Object num) {
        if ((defaultReason & 1) != 0) {
            width = adSize.width;
        }
        if ((defaultReason & 2) != 0) {
            height = adSize.height;
        }
        return adSize.copy(width, height);
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }


    @NotNull
    public final AdSize copy(int width, int height) {
        return new AdSize(width, height);
    }

    /**
     * Returns the same value as getHeight.
     */
    public final int getHeightAlias() {
        return this.height;
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdSize)) {
            return false;
        }
        AdSize adSize = (AdSize) obj;
        if (this.width != adSize.width) {
            return false;
        }
        return this.height == adSize.height;
    }



    /**
     * Returns the same value as getWidth.
     */
    public final int getWidthAlias() {
        return this.width;
    }


    @Override
    public int hashCode() {
        // Consistent with equals; for example, (320,100) hashes to 320*31+100 = 10020, and int
        // overflow wraps for very large widths.
        return (this.width * 31) + this.height;
    }


    @Override
    @NotNull
    public String toString() {
        return "CoreCtvFormatAdSize(width=" + this.width + ", height=" + this.height + ")";
    }
}
