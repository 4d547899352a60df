package com.tormelin.bookread.text.textpanel;

/**
 * The page-turn effect TextDraw holds (its piece TextDraw.3); nothing calls it yet.
 */
public class PageEffect {
}
