/*
 * A package-private contract for laying out text in a StringBuffer from pos, filling the int array
 * and returning floats. It has variants with paragraph data and indentation, and also exposes the
 * layout area size, a wrapping switch and its Paint.
 */
package com.tormelin.bookread.text.textpanel;

import text.layout.TextParagraph;
import android.graphics.Paint;

/**
 * 文本排版引擎接口
 */
interface TextLayoutEngine {
    float[] layoutLine(StringBuffer text, int[] vect, int pos);
    float[] layoutParagraphs(StringBuffer text, int[] vect, int pos, boolean fb, TextParagraph paragraphData);
    float[] layoutLineParagraph(StringBuffer text, int[] vect, int pos, TextParagraph paragraphData);
    float[] layoutLines(StringBuffer text, int[] vect, int pos, boolean indent, int indentWidth, TextParagraph paragraphData);
    float[] layoutLinesIndented(StringBuffer text, int[] vect, int pos, boolean indent, int indentWidth);
    int getWidth();
    int getHeight();
    void setWrapping(boolean w);
    Paint getPaint();
}
