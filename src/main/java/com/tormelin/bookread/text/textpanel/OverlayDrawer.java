package com.tormelin.bookread.text.textpanel;

/**
 * Draws over the reading view's pages for TextDraw, which holds one (TextDraw's first piece); nothing calls it yet.
 */
public class OverlayDrawer {
}
