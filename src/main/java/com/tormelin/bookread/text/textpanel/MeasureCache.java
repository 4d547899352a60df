package com.tormelin.bookread.text.textpanel;

import android.graphics.Paint;

/**
 * Lays out the small blocks drawn on a page apart from the text (author's words, chapter links,
 * the reload tip) inside their own box, one character at a time.
 */
public class MeasureCache {

    /** The box a block is laid out in; widths and paddings are in pixels. */
    public static class LayoutParams {
        public float width;
        public int paddingTop;
        public int paddingBottom;
        public int paddingRight;
        public int topPadding;
        public int bottomPadding;
        public int margin;
        public int lineSpacing;
        public int indent;
        public float contentX;
        public float contentY;
        public float maxLines;
        public int mode;
    }

    private Paint paint;
    private LayoutParams params;

    public MeasureCache(Paint paint, LayoutParams params) {
        update(paint, params);
    }

    public void update(Paint paint, LayoutParams params) {
        this.paint = paint;
        this.params = params;
    }

    public Paint getPaint() {
        return paint;
    }

    public LayoutParams getLayoutParams() {
        return params;
    }

    /** The laid-out blocks keep no measures between pages; the text size may have changed. */
    public static void clear() {
        BaseTypesetter.cjkCharWidth = 0;
    }

    /**
     * The x of every character of the text; lineHeads gets the first character of each line.
     */
    public float[] measure(StringBuffer text, int[] lineHeads, int paraState) {
        int width = (int) params.width - params.margin - params.paddingRight;
        ChineseTypesetter typesetter = new ChineseTypesetter(paint, Math.max(width, 1), params.lineSpacing, true);
        float[] xs = typesetter.layoutLines(text, lineHeads, paraState, false, params.indent, null);
        return xs == null ? new float[text.length()] : xs;
    }

    public float[] measureCharPositions(StringBuffer text, int[] lineHeads, int paraState) {
        return measure(text, lineHeads, paraState);
    }

    public float[] measureLayout(StringBuffer text, int[] lineHeads, int paraState) {
        return measure(text, lineHeads, paraState);
    }
}
