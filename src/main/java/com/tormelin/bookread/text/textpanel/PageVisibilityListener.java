/*
 * Single callback reporting a visibility change, true when showing.
 */
package com.tormelin.bookread.text.textpanel;

public interface PageVisibilityListener {
    void onVisibilityChanged(boolean isShowing);
}
