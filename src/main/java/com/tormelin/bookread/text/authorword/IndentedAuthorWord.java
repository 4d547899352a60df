/*
 * Offsets the author-note text 10dp below the given top and optionally fixes its colour.
 */
package com.tormelin.bookread.text.authorword;

import com.tormelin.bookread.text.textpanel.MeasureCache;
import com.tormelin.bookread.util.ReaderUtils;

public class IndentedAuthorWord extends AuthorWordText {
    public IndentedAuthorWord(MeasureCache measureCache, String text, float vSpacing) {
        super(measureCache, text, vSpacing);
    }

    @Override
    public float measureFixedHeight(float left, float top, int clientHeight) {
        return super.measureFixedHeight(left, top + ReaderUtils.dpToPxInt(10f), clientHeight);
    }

    /**
     * A non-zero textColor makes the base draw2 use that colour instead of the paint's own.
     */
    public IndentedAuthorWord(MeasureCache measureCache, String text, float vSpacing, int textColor) {
        super(measureCache, text, vSpacing);
        this.textColor = textColor;
    }


}
