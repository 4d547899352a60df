/*
 * Lays out one paragraph of reader text and turns it into positioned TextLine and TextChar records
 * for drawing. layoutLines may prefix full-width-space indents, builds an Android StaticLayout to
 * break the lines and records the first line's height. It then hands off to a left-to-right pass,
 * which places grapheme clusters from the left edge, or a right-to-left pass, which places words
 * from the right edge. Both passes justify non-final body lines by widening spaces, cut titles at
 * two lines ending in three dots, write each line's start offset into the caller's linehead array
 * and set the paragraph height. The returned arrays are always empty; results go into the
 * TextParagraph.
 */
package com.tormelin.bookread.text.textpanel;

import text.layout.TextParagraph;
import text.layout.TextLine;
import text.layout.TextChar;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.AppContext;

import java.text.BreakIterator;

public class ParagraphLayoutMeasurer extends BaseTypesetter {

    /**
     * Title paragraphs are cut after this many lines, and the last kept line then ends in an
     * ellipsis.
     */
    private int maxVisibleLines  =  2;
    public static boolean sEnabled = AppContext.debugMode && false;
    /**
     * Delegates with the measure cache left enabled.
     */
    public ParagraphLayoutMeasurer(Paint textPaint, int viewWidth, int spacing) {
        this(textPaint, viewWidth, spacing, false);
    }

    public ParagraphLayoutMeasurer(Paint textPaint, int viewWidth, int spacing, boolean disableMeasureCache) {
        super(textPaint, viewWidth, spacing, disableMeasureCache);
    }

    /**
     * Appends one positioned segment, where x is the segment's left edge and y is the StaticLayout
     * top of its line.
     */
    private static void addSegment(TextLine row, String chars, float x, int y, float measuredWidth) {
        TextChar textChar = new TextChar();
        textChar.setData(chars);
        textChar.setOriginY(y);
        textChar.setX(x);
        textChar.setWidth(measuredWidth);
        row.getChars().add(textChar);
    }

    /**
     * Counts only ASCII spaces in the range from 0 up to endExclusive; other whitespace, such as
     * the full-width indent space, is not counted.
     */
    private static int countSpacesBefore(String text, int endExclusive) {
        int spaceCount = 0;
        for (int cursor = 0; cursor < endExclusive; cursor++) {
            if (text.charAt(cursor) == ' ') {
                spaceCount++;
            }
        }
        return spaceCount;
    }

    /**
     * A single trailing space is left out because no justification gap follows it: "a b c " counts
     * 2, the same as "a b c".
     */
    private static int countSpaces(String text) {
        int length = text.length();
        boolean trailingSpace = length > 0 && text.charAt(length - 1) == ' ';
        int endExclusive = trailingSpace ? length - 1 : length;
        return countSpacesBefore(text, endExclusive);
    }

    @Override
    public float[] layoutLines(StringBuffer data, int[] linehead,
                               int paraEmptyLineState, boolean indentFirst, int indentPixel, TextParagraph txtParagraphData) {
        // A null paragraph or empty text produces no lines and leaves linehead untouched.
        if (txtParagraphData == null) {
            return new float[0];
        }
        if (data == null || data.length() == 0) {
            return new float[0];
        }

        // An indent is added only when the ReadLocale flag is set, the text has no leading blanks
        // of its own, and it is not a title. The full-width spaces go into a copy, so the caller's
        // buffer keeps its own offsets.
        int emptyBlanks = countLeadingBlanks(data);
        int insert = 0;
        if (ReadLocale.getFlag()) {
            insert = getIndentMode();
        }
        boolean needIndent = emptyBlanks == 0 && insert != 0 && !txtParagraphData.isTitleParagraph();

        StringBuffer stringBuffer = new StringBuffer(data);
        if (needIndent) {
            for (int i = 0; i < insert; i++) {
                stringBuffer.insert(0, '　');
            }
        }
        String sourceString = stringBuffer.toString();
        // A copied paint keeps the title size change away from the shared paint.
        TextPaint copyPaint = new TextPaint(paint);
        // The usable width subtracts TextPanelInsets.paddingRight and paddingTop. The LTR pass
        // starts x at paddingTop and the RTL pass at width minus paddingRight, so both fill the
        // same band: with view 1080, paddingRight 40 and paddingTop 40, drawWidth is 1000.
        int width = this.width - TextPanelInsets.paddingRight;
        int drawWidth = width - TextPanelInsets.paddingTop;
        // Body lines get spcv extra pixels of line spacing; titles use the fixed ReadConstants
        // size with no extra spacing. The four builders differ only in text direction and these
        // two settings.
        int spcv = ReadSettings.getInstance().getLineSpacing();
        float textSize = copyPaint.getTextSize();
        boolean isRtl = ReadLocale.isRtl();
        StaticLayout staticLayout;
        if (!isRtl) {
            if (txtParagraphData.isTitleParagraph()) {
                copyPaint.setTextSize(ReaderUtils.spToPx(ReadConstants.textSize));
                staticLayout = StaticLayout.Builder.obtain(sourceString, 0, sourceString.length(), copyPaint, drawWidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setTextDirection(TextDirectionHeuristics.LTR)
                        .setLineSpacing(0f, 1f)
                        .setIncludePad(false)
                        .build();
            } else {
                staticLayout = StaticLayout.Builder.obtain(sourceString, 0, sourceString.length(), copyPaint, drawWidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setTextDirection(TextDirectionHeuristics.LTR)
                        .setLineSpacing(spcv, 1f)
                        .setIncludePad(false)
                        .build();
            }
        } else {
            if (txtParagraphData.isTitleParagraph()) {
                copyPaint.setTextSize(ReaderUtils.spToPx(ReadConstants.textSize));
                staticLayout = StaticLayout.Builder.obtain(sourceString, 0, sourceString.length(), copyPaint, drawWidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setTextDirection(TextDirectionHeuristics.RTL)
                        .setLineSpacing(0f, 1f)
                        .setIncludePad(false)
                        .build();
            } else {
                staticLayout = StaticLayout.Builder.obtain(sourceString, 0, sourceString.length(), copyPaint, drawWidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setTextDirection(TextDirectionHeuristics.RTL)
                        .setLineSpacing(spcv, 1f)
                        .setIncludePad(false)
                        .build();
            }
        }
        Rect rect = new Rect();
        staticLayout.getLineBounds(0, rect);
        txtParagraphData.setLineHeight(Math.abs(rect.bottom - rect.top));

        if (isRtl) {
            return layoutByWord(staticLayout, sourceString, linehead, needIndent, insert, txtParagraphData, copyPaint, drawWidth, textSize);
        } else {
            return layoutByCharacter(staticLayout, sourceString, linehead, needIndent, insert, txtParagraphData, copyPaint, drawWidth, textSize);
        }
    }

    // Left-to-right layout: each character is placed from the left edge, spaces absorb the justification gap.
    private float[] layoutByCharacter(StaticLayout staticLayout, String source, int[] linehead, boolean needIndent, int indentCount, TextParagraph txtParagraphData, TextPaint paint, int drawWidth, float textSize) {
        // ypos carries the running x position along the line.
        float ypos;
        int lineCount = staticLayout.getLineCount();
        boolean isTitleParagraph = txtParagraphData.isTitleParagraph();
        int count = 0;
        for (int j = 0; j < lineCount; j++) {
            if (isTitleParagraph && j >= maxVisibleLines) {
                break;
            }
            int lineStart = staticLayout.getLineStart(j);
            int lineEnd = staticLayout.getLineEnd(j);
            int lineVisibleEnd = staticLayout.getLineVisibleEnd(j);
            ypos = TextPanelInsets.paddingTop;
            int lineOriginY = staticLayout.getLineTop(j);
            TextLine textLine = new TextLine();
            txtParagraphData.getLines().add(textLine);

            String lineSource = source.substring(lineStart, lineEnd);
            textLine.setText(lineSource);
            // split drops trailing empty strings, so trailing spaces are not counted but leading
            // and inner ones are: "a b c " gives 2.
            int spaceCount = lineSource.split(String.valueOf(' ')).length - 1;
            // Width is measured only up to the visible end, so the counted spaces share what is
            // left: drawWidth 1000, measured 940 and 3 spaces gives 20 px extra per space.
            float lineMeasureWidth = Layout.getDesiredWidth(source, lineStart, lineVisibleEnd, paint);
            float spanWidth = spaceCount > 0 ? (drawWidth - lineMeasureWidth) / spaceCount : 0;
            // The last line and titles get factor 0 and stay ragged; every other line is
            // justified.
            int startIndex = j == lineCount - 1 || isTitleParagraph ? 0 : 1;
            float space = spanWidth * startIndex;
            // The character iterator yields grapheme clusters, so surrogate pairs and combining
            // marks stay in one TextChar.
            BreakIterator characterInstance = BreakIterator.getCharacterInstance(ReadLocale.getLocale());
            characterInstance.setText(lineSource);
            int end = characterInstance.last();
            int startOffset = characterInstance.first();
            int next = characterInstance.next();
            while (next != BreakIterator.DONE) {
                String chars = lineSource.substring(startOffset, next);
                // The last visible title line ends with an ellipsis in place of its last character.
                if (j == maxVisibleLines - 1 && isTitleParagraph && lineCount > maxVisibleLines && (end == next)) {
                    for (int k = 0; k < 3; k++) {
                        float cWidth = Layout.getDesiredWidth(".", paint);
                        TextChar textChar = new TextChar();
                        textChar.setData(".");
                        textChar.setOriginY(lineOriginY);
                        textChar.setX(ypos);
                        textChar.setWidth(cWidth);
                        textLine.getChars().add(textChar);
                        ypos = ypos + cWidth;
                    }
                    break;
                }
                float widthMeasure = Layout.getDesiredWidth(chars, paint);
                // Only spaces before the visible end are widened; trailing spaces keep their
                // natural width.
                if (" ".equalsIgnoreCase(chars) && startOffset < lineVisibleEnd - lineStart){
                    widthMeasure += space;
                }

                if (needIndent && j == 0 && count < indentCount) {
                    int cLength = chars.length();
                    if (cLength == 1 && chars.charAt(0) == '　') {
                        count++;
                    } else {
                        TextChar textChar = new TextChar();
                        textChar.setData(chars);
                        textChar.setOriginY(lineOriginY);
                        textChar.setX(ypos);
                        textChar.setWidth(widthMeasure);
                        textLine.getChars().add(textChar);
                    }
                } else {
                    TextChar textChar = new TextChar();
                    textChar.setData(chars);
                    textChar.setOriginY(lineOriginY);
                    textChar.setX(ypos);
                    textChar.setWidth(widthMeasure);
                    textLine.getChars().add(textChar);
                }

                ypos = ypos + widthMeasure;
                startOffset = next;
                next = characterInstance.next();
            }
            // Offsets are mapped back to the caller's text by removing the inserted indent: with 2
            // indent characters, a line starting at 20 records 18. linehead needs a slot for each
            // line laid out.
            int lineHead = (lineStart > 0 && ((lineStart - indentCount) > 0) && needIndent) ? (lineStart - indentCount) : lineStart;
            linehead[j] = lineHead;
        }
        // A cut title ends at the bottom of its second line; otherwise the full layout height is
        // used.
        txtParagraphData.setParagraphHeight(isTitleParagraph && lineCount > maxVisibleLines ? staticLayout.getLineBottom(maxVisibleLines - 1) : staticLayout.getHeight());
        paint.setTextSize(textSize);
        return new float[0];
    }

    // Right-to-left layout: words are placed from the right edge towards the left.
    private float[] layoutByWord(StaticLayout staticLayout, String source, int[] linehead, boolean needIndent, int indentCount, TextParagraph txtParagraphData, TextPaint paint, int drawWidth, float textSize) {
        float ypos;
        int lineCount = staticLayout.getLineCount();
        boolean isTitleParagraph = txtParagraphData.isTitleParagraph();
        int count = 0;
        for (int j = 0; j < lineCount; j++) {
            if (isTitleParagraph && j >= maxVisibleLines) {
                break;
            }
            int lineStart = staticLayout.getLineStart(j);
            int lineVisibleEnd = staticLayout.getLineVisibleEnd(j);
            // Unlike the LTR pass, the line text stops at the visible end, so trailing whitespace
            // is neither stored nor placed.
            String lineSource = source.substring(lineStart, lineVisibleEnd);
            int spaceCount = countSpaces(lineSource);

            float lineMeasureWidth = Layout.getDesiredWidth(lineSource, paint);
            float spanWidth = spaceCount > 0 ? (drawWidth - lineMeasureWidth) / spaceCount : 0;
            // The last line and titles are not justified.
            if ((j == lineCount - 1) || isTitleParagraph) {
                spanWidth = 0;
            }

            // x starts at the right edge of the band, and each segment first subtracts its width,
            // so the stored x is its left edge: with width 1080 and paddingRight 40, a 100 px word
            // is placed at 940 and the next one ends there.
            ypos = width - TextPanelInsets.paddingRight;
            int lineOriginY = staticLayout.getLineTop(j);
            TextLine textLine = new TextLine();
            textLine.setText(lineSource);
            txtParagraphData.getLines().add(textLine);

            // The word iterator returns words and the runs between them, such as spaces and
            // punctuation, as separate segments; a segment gets spanWidth added once for each
            // space it holds.
            BreakIterator wordInstance = BreakIterator.getWordInstance(ReadLocale.getLocale());
            wordInstance.setText(lineSource);
            int end = wordInstance.last();
            int startOffset = wordInstance.first();
            int next = wordInstance.next();
            while (next != BreakIterator.DONE) {
                String chars = lineSource.substring(startOffset, next);
                // The last visible title line ends with an ellipsis in place of its last word.
                if (j == maxVisibleLines - 1 && isTitleParagraph && lineCount > maxVisibleLines && (end == next)) {
                    for (int k = 0; k < 3; k++) {
                        float cWidth = Layout.getDesiredWidth(".", paint);
                        ypos = ypos - cWidth;
                        addSegment(textLine, ".", ypos, lineOriginY, cWidth);
                    }
                    break;
                }
                float wordWidth = Layout.getDesiredWidth(chars, paint);
                int segmentSpaceCount = countSpacesBefore(chars, chars.length());
                if (segmentSpaceCount > 0) {
                    wordWidth = wordWidth + segmentSpaceCount * spanWidth;
                }
                ypos = ypos - wordWidth;
                // This is the same indent handling as the LTR pass, except that x has already
                // moved left by the skipped space's width.
                if (needIndent && j == 0 && count < indentCount) {
                    int cLength = chars.length();
                    if (cLength == 1 && chars.charAt(0) == '　') {
                        count++;
                    } else {
                        addSegment(textLine, chars, ypos, lineOriginY, wordWidth);
                    }
                } else {
                    addSegment(textLine, chars, ypos, lineOriginY, wordWidth);
                }
                startOffset = next;
                next = wordInstance.next();
            }
            // This is the same offset mapping back to the caller's text as in the LTR pass.
            int lineHead = (lineStart > 0 && ((lineStart - indentCount) > 0) && needIndent) ? (lineStart - indentCount) : lineStart;
            linehead[j] = lineHead;
        }
        txtParagraphData.setParagraphHeight(isTitleParagraph && lineCount > maxVisibleLines ? staticLayout.getLineBottom(maxVisibleLines - 1) : staticLayout.getHeight());
        paint.setTextSize(textSize);
        return new float[0];
    }
}
