/*
 * Holds a screen's pixel width and height plus its orientation, read from the app's DisplayMetrics
 * by current(), with helpers for a large-screen test, a single-column width and the diagonal.
 */
package com.tormelin.bookread.common;

import android.util.DisplayMetrics;

import com.tormelin.bookread.ReadConstants;

public class ScreenSize {

    public int width;
    public int height;
    public boolean isLandscape;

    /**
     * isLargeScreen compares the longer side with this value: 1080x1920 gives 1920 > 960, so it is
     * large, while exactly 960 is not.
     */
    public static final int MAX_DIMENSION = 960;

    public ScreenSize(boolean isLandscape, int width, int height) {
        this.isLandscape = isLandscape;
        this.width = width;
        this.height = height;
    }

    /**
     * isLandscape stays false with this constructor.
     */
    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ScreenSize current() {
        DisplayMetrics display = ReadConstants.getAppContext().getResources().getDisplayMetrics();
        return new ScreenSize(display.widthPixels > display.heightPixels,
                display.widthPixels, display.heightPixels);
    }

    public static boolean isLargeScreen() {
        ScreenSize screen = current();
        return Math.max(screen.height, screen.width) > MAX_DIMENSION;
    }

    /**
     * Landscape halves the width by shifting right, so 2400 becomes 1200 and odd widths round
     * down; portrait returns the full width.
     */
    public int getColumnWidth() {
        return isLandscape ? width >> 1 : width;
    }

    public double getDiagonal() {
        return Math.hypot(width, height);
    }

    @Override
    public boolean equals(Object o) {
        // Orientation is not compared, so two sizes with equal width and height are equal whatever
        // isLandscape holds.
        if (o == null || !(o instanceof ScreenSize)) {
            return false;
        }

        ScreenSize s = (ScreenSize) o;
        return s.width == this.width && s.height == this.height;
    }
}
