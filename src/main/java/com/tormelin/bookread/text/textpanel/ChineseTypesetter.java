package com.tormelin.bookread.text.textpanel;

import android.graphics.Paint;

import text.layout.TextParagraph;

/**
 * Lays Chinese text out one character at a time: each character goes on the line while it fits
 * the width, and a full line is justified by spreading the space left over its characters.
 */
public class ChineseTypesetter extends BaseTypesetter {

    public ChineseTypesetter(Paint paint, int width, int horizontalGap, boolean disableMeasureCache) {
        super(paint, width, horizontalGap, disableMeasureCache);
    }

    /**
     * Puts the x of every character in the returned array and the index of each line's first
     * character in linehead. Returns null when linehead has too few slots for the lines.
     */
    @Override
    public float[] layoutLines(StringBuffer text, int[] linehead, int pos, boolean indent, int indentWidth,
                               TextParagraph paragraphData) {
        int length = text == null ? 0 : text.length();
        float[] xs = new float[length];
        if (length == 0 || linehead == null || linehead.length == 0) {
            return xs;
        }
        for (int i = 0; i < linehead.length; i++) {
            linehead[i] = -1;
        }
        float charWidth = paint.measureText("\u4e2d");
        float x = indentWidth;
        if (indent && shouldIndentFirstLine && countLeadingBlanks(text) == 0) {
            x += charWidth * getIndentMode();
        }
        int line = 0;
        int lineStart = 0;
        linehead[0] = 0;
        for (int i = 0; i < length; i++) {
            float w = paint.measureText(text, i, i + 1);
            if (x + w > width && i > lineStart) {
                justify(xs, lineStart, i, width - x);
                line++;
                if (line >= linehead.length) {
                    return null;
                }
                linehead[line] = i;
                lineStart = i;
                x = 0;
            }
            xs[i] = x;
            x += w;
        }
        return xs;
    }

    /** Shares the room left at the end of a full line out between its characters. */
    private void justify(float[] xs, int start, int end, float room) {
        int gaps = end - start - 1;
        if (gaps <= 0 || room <= 0 || align != ALIGN_JUSTIFY) {
            return;
        }
        float step = room / gaps;
        for (int i = start + 1; i < end; i++) {
            xs[i] += step * (i - start);
        }
    }
}
