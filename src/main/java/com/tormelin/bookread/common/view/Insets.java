/*
 * A plain holder of four mutable integer edge sizes, left, top, right and bottom, all set by its
 * only constructor and freely changed afterwards.
 */
package com.tormelin.bookread.common.view;

public class Insets {
    /**
     * Left dimension.
     */
    public int left;

    /**
     * Top dimension.
     */
    public int top;

    /**
     * Right dimension.
     */
    public int right;

    /**
     * Bottom dimension.
     */
    public int bottom;

    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

}
