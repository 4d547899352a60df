package com.tormelin.bookread.text.textpanel;

/**
 * The reading helper TextDraw holds (its piece TextDraw.4); nothing calls it yet.
 */
public class ReadHelper {
}
