package com.tormelin.bookread.text.textpanel;

/**
 * A pay tab's view holder, told when its views leave the list.
 */
public interface PayTabHolderCallback {

    void recycle();
}
