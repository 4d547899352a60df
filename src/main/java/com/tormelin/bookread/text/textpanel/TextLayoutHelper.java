/*
 * Static shortcuts that fix the less-used arguments of TextLayoutEngine calls. The plain forms go
 * to layoutParagraphs() with fb false, and the indented forms go to layoutLines(). Each returns
 * the engine's array unchanged.
 */
package com.tormelin.bookread.text.textpanel;

import text.layout.TextParagraph;
/**
 * 排版辅助类，用于简化排版操作的使用
 */
public final class TextLayoutHelper {

    /**
     * 普通文本排版
     */
    public static float[] layoutPlain(TextLayoutEngine engine, StringBuffer content,
                                      int[] lineOffsets, int initialWordCount) {
        return engine.layoutParagraphs(content, lineOffsets, initialWordCount, false, null);
    }

    /**
     * 带段落信息的普通排版
     */
    public static float[] layoutWithParagraph(TextLayoutEngine engine, StringBuffer content,
                                              int[] lineOffsets, int initialWordCount,
                                              TextParagraph paragraphData) {
        return engine.layoutParagraphs(content, lineOffsets, initialWordCount, false, paragraphData);
    }

    /**
     * 带缩进的排版
     */
    public static float[] layoutIndented(TextLayoutEngine engine, StringBuffer content,
                                         int[] lineOffsets, int initialWordCount,
                                         boolean hasIndent, int indentWidth) {
        // No paragraph data; the caller's indent width is passed through.
        return engine.layoutLines(content, lineOffsets, initialWordCount, hasIndent, indentWidth, null);
    }

    /**
     * 带缩进和段落信息的排版
     */
    public static float[] layoutIndentedWithParagraph(TextLayoutEngine engine, StringBuffer content,
                                                      int[] lineOffsets, int initialWordCount,
                                                      boolean hasIndent, TextParagraph paragraphData) {
        // Here the indent-width argument is fixed at 0, while hasIndent and the paragraph data are
        // forwarded.
        return engine.layoutLines(content, lineOffsets, initialWordCount, hasIndent, 0, paragraphData);
    }
}
