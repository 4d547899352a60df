package com.tormelin.bookread.text.textpanel;

/**
 * A view on a page that takes the reader's colours again when the theme changes.
 */
public interface StyleUpdatable {

    void updateStyle();
}
