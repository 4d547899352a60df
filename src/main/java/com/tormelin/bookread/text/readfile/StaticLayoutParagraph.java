/*
 * Lays out one paragraph of reader text as rows, tracks which rows fall on the current page, and
 * maps between char indexes, file byte offsets, row numbers and screen coordinates for drawing,
 * hit tests and note highlights. The constructor uses an Android StaticLayout only to size
 * lineStarts, then hands that array and a TextParagraph to the typesetter. The rest of the class
 * reads lineStarts as row start indexes, with -1 for an empty slot. drawLines walks rows from
 * firstLine, marks each char drawable or hidden against the page height and records lastLine, so
 * most later queries reflect the last draw. Byte offsets come from the TextChunk given to
 * setChapterData, clipped to the startOffset..endOffset range, and both must be set before note
 * text or highlight rects are asked for.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.lib.readfile.TextChunk;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.PageDrawer;
import com.tormelin.bookread.text.textpanel.ReadLocale;
import com.tormelin.bookread.text.textpanel.TextPanelInsets;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;

import app.log2.LogUtil2;

import text.layout.TextChar;
import text.layout.TextLine;
import text.layout.TextParagraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StaticLayoutParagraph extends BaseParagraph implements PageElement, PositionChecker, BookTextSource {
    private static final String TAG = "StaticLayoutTXTParagraph";
    private static boolean sLogEnabled = false;
    /**
     * Paragraph text as laid out; the constructor stores a copy with every full-width space turned
     * into an ASCII space, and the copy constructor shares this same buffer.
     */
    private StringBuffer text = null;
    /**
     * Char index in text where each row starts, one slot per row, with -1 marking an empty slot;
     * buildLayout sizes it one slot larger than the StaticLayout line count.
     */
    private int[] lineStarts;
    /**
     * Row that opens the part of the paragraph shown on the current page; drawLines starts from it
     * and most lookups count from it.
     */
    private int firstLine;
    public int lineSpacing;
    private boolean hasExtraInfo = false;
    /**
     * Last row shown by the last drawLines call; -1 before any draw, and several methods then
     * treat the shown range as running to the paragraph end.
     */
    private int lastLine = -1;
    /**
     * Byte range of this paragraph in the book file, used to clip note ranges; set from outside
     * through setStartOffset and setLocation.
     */
    private long startOffset = 0;
    private long endOffset = 0;
    private int lineState = 0;
    private int pendingLine = -1;

    private TextChunk paragraphData = null;
    /**
     * Char indexes of keyword hits found by setTitle, at most 300, read by isKeywordPosition
     * together with keywordCount and keywordLength.
     */
    private int keywordOffsets[] = null;
    private int keywordCount = 0;
    private int keywordLength = 0;
    /**
     * Distance in both axes within which a tap matches a click area in getTextAt; it stays 0
     * unless copied from another paragraph.
     */
    private int hitSlop = 0;
    /**
     * Rows and positioned chars filled by the typesetter; drawing, hit tests and highlight rects
     * all read char positions from it.
     */
    protected TextParagraph layout = new TextParagraph();
    /**
     * Comment button; drawLine moves it to the end of the paragraph's last row only when that row
     * is on the page.
     */
    ParaCommentButton decorator;
    // 正文字体大小
    float textSize = ReaderUtils.spToPx(ReadConstants.textSize);
    /**
     * Tappable spots with note ids; only the copy constructor fills it, so a paragraph built from
     * text finds no click area in getTextAt.
     */
    private ArrayList<ReadTouchState> clickAreas;
    private ReadSettings settings;
    private float paragraphTop;//当前段落的Top坐标
    /**
     * 当前段落的行数
     */
    private int lineCount = 0;
    /**
     * Page width from the typesetter; the measuring width and the fallback bounds for a missing
     * char are derived from it.
     */
    protected float width = 0;

    /**
     * Order matters: the text is cleaned before buildLayout measures it, and lineStarts must exist
     * before the typesetter gets it and before firstLine is searched. firstLine lands on the first
     * non-empty slot, e.g. {-1,-1,0,14} gives 2, and falls back to 0 when every slot is -1.
     */
    public StaticLayoutParagraph(StringBuffer text, BaseTypesetter typesetter, ReadSettings settings, String htmlPath, String assistantPath, int paraEmptyLineState) {

        decorator = new ParaCommentButton();
        this.text = new StringBuffer(BaseParagraph.trimRecordSeparator(text.toString().replace('　', ' ')));
        this.width = typesetter.getWidth();
        layout.setTitleParagraph(isSpecial());
        reset();
        // buildLayout both stores and returns lineStarts, and the typesetter gets that same array
        // object, so starts written into it are seen through lineStarts.
        int[] line = buildLayout(typesetter.getPaint());
        typesetter.layoutLineParagraph(this.text, line, paraEmptyLineState, layout);
        this.firstLine = 0;

        // 跳过空行
        for (; this.firstLine < this.lineStarts.length && this.lineStarts[this.firstLine] == -1; this.firstLine++) {
        }

        // 全部为空行时从第0行开始
        if (this.firstLine == this.lineStarts.length) this.firstLine = 0;

        // A null settings argument falls back to the shared instance; loadSettings must run after
        // that because it reads this field.
        this.settings = settings;
        decorator.setParagraph(this);

        if (this.settings == null) {
            this.settings = ReadSettings.getInstance();
        }
        loadSettings();
    }


    private static boolean isRtl() {
        return ReadLocale.isRtl();
    }


    /**
     * Fills one rect per highlighted row with the caller's paint; nothing is drawn for empty text
     * or for a note outside this paragraph, since getHighlightRects then gives null.
     */
    @Override
    public void drawNote(PageBitmap pageBitmap, Canvas canvas, Paint paint, BookNoteBean bookNoteBean) {
        if (bookNoteBean != null && text != null && text.length() != 0) {
            List<Rect> rects = getHighlightRects(pageBitmap, bookNoteBean);
            if (rects != null && rects.size() > 0) {
                for (Rect rect : rects) {
                    canvas.drawRect(rect, paint);
                }
            }
        }
    }

    /**
     * Moves firstLine to the row holding a char index: an exact row start wins, otherwise the row
     * before the first slot that is -1 or starts past the index. With {0,12,25,-1} and index 20,
     * slot 2 starts past 20, so firstLine becomes 1; an index below lineStarts[0] gives -1, and
     * one past every start with no -1 slot leaves firstLine unchanged.
     */
    @Override
    public void setLineHeight(int index) {
        if (text.toString().isEmpty()) {
            firstLine = 0;
            return;
        }
        for (int i = 0; i < lineStarts.length; i++) {
            if (index == lineStarts[i]) {
                firstLine = i;
                return;
            }
            if (lineStarts[i] == -1 || index < lineStarts[i]) {
                firstLine = i - 1;
                return;
            }
        }
    }

    @Override
    public int indexOfText(int textSize, String filePath) {
        return 0;
    }

    @Override
    public void setStartLine(int line) {
        lineState = line;
    }

    /**
     * Looks up the row whose start equals index exactly and returns the right bound of the char
     * under x; with no char under x this is the text edge given by getRightBound.
     */
    @Override
    public float measureLine(int drawWidth, int index, float x, int textSize, boolean isRotate) {
        int i = 0;
        while (i < lineStarts.length && lineStarts[i] != index) {
            i++;
        }
        return getRightBound(getCharAt(i, x));
    }

    @Override
    public void setLocation(long end) {
        this.endOffset = end;
    }

    /**
     * Same row lookup as measureLine but returns the left bound, so the pair gives the horizontal
     * span of the char under x.
     */
    @Override
    public float getLineWidth(int index, float x) {
        int i = 0;
        while (i < lineStarts.length && lineStarts[i] != index) {
            i++;
        }
        return getLeftBound(getCharAt(i, x));
    }

    /**
     * Clamps lineIndex into the array and moves firstLine as a side effect: to the row itself when
     * it has text (true), or back to the nearest earlier non-empty row when the slot is -1 (false,
     * firstLine unchanged if there is none).
     */
    @Override
    public boolean isLineEnd(int lineIndex) {
        if (lineIndex < 0) {
            lineIndex = 0;
        }
        if (lineIndex >= lineStarts.length) {
            lineIndex = lineStarts.length - 1;
        }
        if (lineStarts[lineIndex] == -1) {
            for (int i = lineIndex - 1; i >= 0; i--) {
                if (lineStarts[i] != -1) {
                    firstLine = i;
                    break;
                }
            }
            return false;
        } else {
            firstLine = lineIndex;
        }
        return true;
    }

    @Override
    public float getLineSpacing(int index) {
        return -1;
    }

    @Override
    public void setShowNote(boolean hasBitmap) {

    }

    @Override
    public String getNoteText(long noteBeginLocation, long noteEndLocation) {
        if (text == null || text.length() == 0) return null;
        // The note range is treated as half-open [begin, end) against the paragraph's
        // [startOffset, endOffset). The clamped byte offsets are turned into text indexes through
        // the paragraph data. A bad range falls into the catch and gives null.
        if (noteBeginLocation >= this.endOffset || noteEndLocation <= this.startOffset) {
            return null;
        }
        // Clipping keeps both ends inside the paragraph, e.g. note 90..130 on paragraph 100..200
        // becomes 100..130.
        noteBeginLocation = Math.max(noteBeginLocation, this.startOffset);
        noteEndLocation = Math.min(this.endOffset, noteEndLocation);
        try {
            return text.substring(paragraphData.getCharIndex(noteBeginLocation, text.length()),
                    paragraphData.getCharIndex(noteEndLocation, text.length()));
        } catch (Throwable ignore) {
            return null;
        }
    }


    /**
     * Records where keyword occurs, without overlap since each search resumes after the previous
     * match, and stops at 300 hits. The count is reset only by recycle, not here. An empty keyword
     * fills slots with 0 up to the cap, and its zero length makes isKeywordPosition match nothing.
     */
    @Override
    public void setTitle(String keyword) {
        int lastPos = text.indexOf(keyword, 0);
        this.keywordLength = keyword.length();
        this.keywordOffsets = new int[300];

        while (this.keywordCount < 300 && lastPos != -1) {
            this.keywordOffsets[this.keywordCount++] = lastPos;
            lastPos = text.indexOf(keyword, lastPos + keyword.length());

        }
    }

    /**
     * Returns the text from the row's start to the end of the paragraph, not just that row; an
     * empty slot gives an empty string.
     */
    @Override
    public String getLineText(int lineIndex) {
        if (lineStarts[lineIndex] == -1) return "";
        return text.substring(lineStarts[lineIndex], text.length());
    }

    @Override
    public void setParagraphIndex(int lineIndex) {
        this.lastLine = lineIndex;
    }

    /**
     * Counts chars from beginIndex to the end of the shown range, which is the start of lastLine
     * or the text end when lastLine is -1. With {0,10,20,30}, firstLine 1, lastLine 3 and
     * beginIndex 12 it gives 30-12=18; a beginIndex before firstLine's start (firstLine not 0) or
     * an invalid firstLine gives 0.
     */
    @Override
    public int getLineStart(int beginIndex) {
        if (this.firstLine < 0 || this.lineStarts == null || this.lineStarts.length <= this.firstLine)
            return 0;
        if (this.firstLine != 0 && beginIndex < this.lineStarts[this.firstLine])
            return 0;
        return (this.lastLine == -1 ? text.length()
                : this.lineStarts[this.lastLine]) - beginIndex;
    }

    @Override
    public void setChapterData(TextChunk data) {
        this.paragraphData = data;
    }

    @Override
    public float getTotalHeight() {
        return this.paragraphTop;
    }

    /**
     * Returns the row's start index, with 0 for an empty slot.
     */
    @Override
    public int getLineEnd(int lineIndex) {
        return lineStarts[lineIndex] == -1 ? 0 : lineStarts[lineIndex];
    }

    @Override
    public void setStartOffset(long start) {
        this.startOffset = start;
    }

    /**
     * Returns firstLine; drawLines reads it as the first row to place on the page.
     */
    @Override
    public int getLineCount2() {
        return this.firstLine;
    }

    /**
     * Runs the two hooks around drawLines, then parks the comment button at the right edge and
     * draw y of the paragraph's last char when lastLine is -1 or the last cached row, else at
     * (0,0). That lookup needs at least one row holding at least one char.
     */
    @Override
    public float drawLine(PageBitmap pageBitmap, Paint paint, float yOffset, boolean onlyMeasure, int drawHeight, boolean isRotate) {

        yOffset = adjustYOffset(yOffset);
        yOffset = drawLines(pageBitmap, paint, yOffset, onlyMeasure, drawHeight, isRotate);

        if (this.lastLine == -1 || this.lastLine == this.lineCount - 1) {// 如果是底部段落
            ArrayList<TextLine> lines = this.layout.getLines();
            ArrayList<TextChar> chars = lines.get(lines.size() - 1).getChars();
            TextChar txtChar = chars.get(chars.size() - 1);
            adjustLastLineHeight(txtChar.getX() + txtChar.getWidth(), txtChar.getDrawY());// 底部段落的文本底部值
        } else {
            adjustLastLineHeight(0, 0);// 非底部段落的文本底部值默认值
        }

        return adjustDrawOffset(yOffset);
    }

    /**
     * Char index where firstLine starts, or 0 when firstLine is outside the array.
     */
    @Override
    public int getPageCount() {
        return getLinePosition(this.firstLine);
    }

    @Override
    public void reset() {
        StringUtils.skipBuffer(text);
    }

    /**
     * Returns the index of the first non-empty slot scanning from the front, or 0 when every slot
     * is -1.
     */
    @Override
    public int getLastLine() {
        for (int i = 0; i < lineStarts.length; i++) {
            if (lineStarts[i] != -1) return i;
        }
        return 0;
    }

    /**
     * Hook for subclasses after drawing; the base returns the offset unchanged, as does
     * adjustYOffset before drawing.
     */
    protected float adjustDrawOffset(float yOffset) {
        return yOffset;
    }

    protected float adjustYOffset(float yOffset) {
        return yOffset;
    }

    /**
     * Once drawn, height is counted in rows: firstLine 2, lastLine 5 and line height 40 give
     * (5-2)*40=120; a page starting at row 0 adds one font size, e.g. lastLine 3 gives
     * 3*40+fontSize, and lastLine 0 uses the cached row count instead. Before any draw it is the
     * typeset paragraph height.
     */
    @Override
    public float getHeight() {
        if (this.layout != null) {
            if (lastLine != -1) {
                if (firstLine > 0)
                    return (lastLine - firstLine) * layout.getLineHeight();
                else if (lastLine > 0)
                    return (lastLine) * layout.getLineHeight() + getFontSize();
                else
                    return getLineLimit() * layout.getLineHeight() + getFontSize();
            }
            return layout.getParagraphHeight();
        }
        return 0;
    }

    /**
     * Uses a StaticLayout only to learn how many rows the text needs at a width of page width
     * minus paddingRight and paddingTop, with line spacing from the shared settings; the layout
     * object is then dropped. Stores and returns a fresh lineStarts of that count plus one, all
     * -1.
     */
    protected int[] buildLayout(Paint paint) {
        int textWidth = (int) (this.width - TextPanelInsets.paddingRight - TextPanelInsets.paddingTop);
        String str = text.toString();
        TextPaint textPaint = new TextPaint(paint);
        int lineSpacing = ReadSettings.getInstance().getLineSpacingValue();
        StaticLayout layout = new StaticLayout(str, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacing, false);
        int lineCount = layout.getLineCount();

        lineStarts = new int[lineCount + 1];

        Arrays.fill(lineStarts, -1);

        return lineStarts;
    }

    public float drawLines(PageBitmap pageBitmap, Paint paint, float yOffset, boolean onlyMeasure, int drawHeight,
                           boolean isRotate) {
        if (layout == null)
            return yOffset;
        // paragraphTop sits one text size above the incoming offset; getTotalHeight, getTextSize
        // and getTopOffset all report it.
        this.paragraphTop = yOffset - paint.getTextSize();
        PageDrawer drawHelper = pageBitmap.getHighlightHelper();

        ArrayList<TextLine> lines = layout.getLines();
        int max = getMaxLines();
        float topY = 0; // 顶部偏移要预留位置渲染
        // When the page starts mid-paragraph, topY is the origin y of firstLine's first char, and
        // a positive topY hides every row above firstLine.
        if (getLineCount2() > 0)
            topY = lines.get(getLineCount2()).getChars().get(0).getOriginY();

        // 预渲染分页顶部首行暂不画
        if (topY > 0)
            for (int i = 0; i < getLineCount2(); i++) {
                TextLine line = lines.get(i);
                for (TextChar c : line.getChars())
                    c.setCanDraw(false);
            }

        boolean isShowing = false;

        int lineCount = 0;// 用于判断截止行
        int ysize = lines.size();
        for (int i = getLineCount2(); i < ysize; i++) {
            TextLine line = lines.get(i);

            // Rows are counted, not measured: a row fits while yOffset plus shown rows times line
            // height stays under drawHeight. With yOffset 900, line height 40 and drawHeight 1000,
            // rows at 900, 940 and 980 fit and the fourth (1020) does not; since lineCount then
            // stops growing, every later row is hidden too.
            boolean canDraw = yOffset + lineCount * layout.getLineHeight() < drawHeight;

            if (canDraw) {
                isShowing = true;
                for (TextChar c : line.getChars()) {
                    c.layoutAt(yOffset - topY);
                    c.setCanDraw(true);
                }

            } else {
                isShowing = false;
                for (TextChar c : line.getChars()) {
                    c.setCanDraw(false);
                }
            }

            if (isShowing) {
                lineCount++;
                // getMaxLines gives 0 here, meaning no cap; a positive value stops the loop after
                // that many shown rows, leaving later rows with their earlier drawable state.
                if (max > 0 && lineCount >= max)
                    break;
            }
        }

        if (isSpecial()) {// 段落尾部超过高度部分置为不渲染
            // This loop starts just past the last shown row (firstLine + lineCount).
            for (int i = getLineCount2() + lineCount; i < ysize; i++) {
                TextLine line = lines.get(i);

                for (TextChar c : line.getChars()) {
                    c.layoutAt(0);
                    c.setCanDraw(false);
                }
            }
        }

        // Both branches equal firstLine + lineCount - 1, e.g. firstLine 4 with 3 rows shown gives
        // 6. With firstLine 0 and nothing shown it becomes -1, and the offset then advances by the
        // whole paragraph height.
        if (firstLine > 0)
            lastLine = firstLine + lineCount - 1;// 截止行
        else
            lastLine = lineCount - 1;

        float lneWidth = 0;
        if (lastLine > -1)
            lneWidth = lineCount * layout.getLineHeight();
        else
            lneWidth = layout.getParagraphHeight() - topY;
        yOffset += lneWidth;
        // Only paragraphs for which isSpecial() is false are registered with the page's highlight
        // helper.
        if (!isSpecial())
            drawHelper.addParagraph(layout);
        return yOffset;
    }

    /**
     * Returns the char index just past the char under x in the row starting at index, by joining
     * char data up to and including the hit char and adding its length to the row start. With row
     * start 40 and chars a, b, c, a tap on b gives 42; no char under x gives 0.
     */
    @Override
    public int findLineAt(int index, float x) {
        int themLineIndex = 0;
        while (themLineIndex < lineStarts.length && lineStarts[themLineIndex] != index) {
            themLineIndex++;
        }

        TextChar curTxtChar = getCharAt(themLineIndex, x);
        if (curTxtChar != null) {
            String lineStrWithoutCur = "";
            ArrayList<TextChar> chars = layout.getLines().get(themLineIndex).getChars();
            for (final TextChar c : chars) {
                lineStrWithoutCur += c.getData();
                if (c == curTxtChar)
                    break;
            }
            return lineStarts[themLineIndex] + lineStrWithoutCur.length();
        }
        return 0;
    }

    /**
     * A non-empty row holds the offset if it starts at or before it and the next slot starts after
     * it, is -1, or does not exist. With {0,10,20,-1}, offset 15 gives 1 and 25 gives 2; an offset
     * below every start gives -1.
     */
    protected int findLineIndex(int lineOffset) {
        for (int i = 0; i < lineStarts.length; i++) {
            if (lineStarts[i] != -1) {
                if (i + 1 < lineStarts.length) {
                    int nextLineStart = lineStarts[i + 1];
                    if (nextLineStart != -1) {
                        if (lineStarts[i] <= lineOffset && nextLineStart > lineOffset) {
                            return i;
                        }
                    } else {
                        if (lineStarts[i] <= lineOffset) {
                            return i;
                        }
                    }
                } else if (lineStarts[i] <= lineOffset) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Chars shown on the page: from firstLine's start to the start of the slot after lastLine, or
     * to the text end when lastLine is -1; with {0,10,20,30}, firstLine 1 and lastLine 2 it is
     * 30-10=20.
     */
    public int getLineCharCount() {
        int lineEnd = this.lastLine == -1 ? text.length()
                : this.lineStarts[this.lastLine + 1];
        return lineEnd - this.lineStarts[this.firstLine];
    }

        public String getTypeName() {
        return "";
    }

    /**
     * x of the right edge of the row's last char; any failure, such as a row with no chars, is
     * logged and gives 0.
     */
    @Override
    public float getLineOffset(int lineIndex) {
        try {
            ArrayList<TextChar> chars = layout.getLines().get(lineIndex).getChars();
            final TextChar txtChar = chars.get(chars.size() - 1);
            return txtChar.getX() + txtChar.getWidth();// 文本行尾的X值

        } catch (Throwable e) {
            Logger.logException(e);
        }
        return 0;
    }

    /**
     * Returns the top of the first row whose first-char draw y is at or below yOffset, as that y
     * minus the font size; past every row it falls back to the last row's origin y plus
     * paragraphTop.
     */
    public float getLineTopForY(float yOffset) {
        if (layout != null) {
            ArrayList<TextLine> lines = layout.getLines();
            for (final TextLine line : lines) {
                final float originY = line.getChars().get(0).getDrawY();
                if (originY >= yOffset)
                    return originY - getFontSize();
            }
            return lines.get(lines.size() - 1).getChars().get(0).getOriginY() + paragraphTop;
        }
        return paragraphTop;
    }

    /**
     * Returns the last non-empty slot; getLineIndexFor uses it to catch any char index past the
     * earlier rows.
     */
    @Override
    public int getFirstLine() {
        for (int i = lineStarts.length - 1; i >= 0; i--) {// 从后向前第一行
            if (lineStarts[i] != -1) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns lastLine as set by the last draw.
     */
    @Override
    public int getSize() {
        return this.lastLine;
    }

    protected int getFirstLineStartOffset() {
        return lineStarts[firstLine];
    }

    /**
     * Counts non-empty slots once and caches them in lineCount; a result of 0 is recounted each
     * call. drawLine, isFinished, isLineVisible and getHighlightRects read the field directly, so
     * they see 0 until this has run, unless the copy constructor carried a count over.
     */
    @Override
    public int getLineLimit() {
        if (this.lineCount == 0) {
            for (int i = 0; i < lineStarts.length; i++) {// 根据行偏移测算最大行
                if (lineStarts[i] != -1) {
                    this.lineCount++;
                }
            }
        }
        return this.lineCount;
    }

    /**
     * Index of the row's last char: the next slot that is neither -1 nor 0, minus one. With
     * {0,10,20}, row 0 gives 9; with no later start it is the text's last char.
     */
    protected final int getLineEndOffset(int lineIndex) {// 取行尾的偏移
        while (++lineIndex < lineStarts.length && (lineStarts[lineIndex] == -1 || lineStarts[lineIndex] == 0))
            ;
        if (lineIndex >= lineStarts.length) {
            return text.length() - 1;// 如果没有找到后面的行，返回当前文字的结尾
        }
        return lineStarts[lineIndex] - 1;
    }

    /**
     * Starting at firstLine, an index before that row gives 0; otherwise a row matches if the
     * index lies in [its start, next start) or if it is the last non-empty slot. With firstLine 0
     * and {0,10,20}, index 15 gives 1 and 25 gives 2; no match gives 0.
     */
    @Override
    public int getLineIndexFor(int charIndex) {
        int lineIndex = firstLine;
        if (charIndex < lineStarts[lineIndex]) {
            return 0;
        }
        for (; lineIndex <= getLineLimit(); lineIndex++) {
            if (lineStarts[lineIndex] != -1
                    && (lineIndex == getFirstLine() || (charIndex >= lineStarts[lineIndex] && (lineIndex + 1 < lineStarts.length && charIndex < lineStarts[lineIndex + 1])))) {
                return lineIndex;
            }
        }
        return 0;
    }

    public float getLayoutLineHeight() {
        if (this.layout != null) {
            return layout.getLineHeight();
        }
        return 0;
    }

    /**
     * Returns the slot of the nth non-empty row counted from firstLine, n clamped to the row count
     * minus one. With {0,10,20,30}, firstLine 0 and n 2, slots 0 and 1 are counted and slot 2 is
     * returned. Landing on an empty slot or the end falls back to slot count minus one if it has
     * text, else firstLine; a count of 0 or above the array length gives 0.
     */
    @Override
    public int getLineHeadIndex(int lineCountIndex) {// 根据行数返回对应的行位置
        int linelimit = getLineLimit();
        if (linelimit <= 0 || linelimit > lineStarts.length) return 0;
        if (lineCountIndex >= linelimit) {
            lineCountIndex = linelimit - 1;
        }
        int lineCount = 0;
        int i = firstLine;
        while (i < lineStarts.length && lineCount < lineCountIndex) {
            if (lineStarts[i] != -1) {
                lineCount++;
            }
            i++;
        }

        if (i != lineStarts.length && lineStarts[i] != -1) {
            return i;
        }

        if (i >= linelimit && lineStarts[linelimit - 1] != -1) {
            return linelimit - 1;
        }

        return firstLine;
    }


    /**
     * 返回y的行索引
     */
    public int findLineByY(float yOffset) {
        if (layout == null)
            return 0;
        ArrayList<TextLine> lines = layout.getLines();

        int lineNum = lines.size();
        if (lineNum == 0)
            return 0;

        try {

            // A y above the first row's draw y gives row 0; otherwise the first row whose draw y
            // is at or below y wins, e.g. draw ys 100, 140, 180 with y 150 give 2.
            final float startOriginY = lines.get(0).getChars().get(0).getDrawY();// 左下
            if (yOffset < startOriginY)
                return 0;

            for (int i = 0; i < lineNum; i++) {
                final TextLine line = lines.get(i);
                final float originY = line.getChars().get(0).getDrawY();// 左下
                if (originY >= yOffset)
                    return i;

            }
        } catch (Exception e) {
        }
        // Past every row, or when a row with no chars makes the lookup throw, the last row index
        // is returned.
        lineNum--;

        return lineNum;
    }

    @Override
    public void recycle2() {

    }

    /**
     * For a byte offset inside [startOffset, endOffset], returns the last row whose start byte
     * offset is at or below it, stopping at the first -1 slot. With row offsets 100, 140, 190 and
     * offset 150, row 2 starts past it, so 1 is returned; outside offsets give -1.
     */
    @Override
    public int getLineIndexAt(long offset) {
        if (offset >= startOffset && offset <= endOffset) {
            int length = lineStarts == null ? 0 : lineStarts.length;
            for (int i = 1; i <= length; i++) {
                if (i == length || lineStarts[i] == -1 || getLineTopOffset(i) > offset) {
                    return i - 1;
                }
            }
        }
        return -1;
    }

    protected int getMaxLines() {
        return 0;
    }

    /**
     * Touches go to the comment button only while the settings enable it; otherwise none is
     * claimed here.
     */
    @Override
    public boolean contains(float eventX, float eventY, int action) {
        if (decorator != null && settings.isDecoratorEnabled()) {
            return decorator.contains(eventX, eventY, action);
        }
        return false;
    }

    /**
     * Matches a tap against each click area's start point within hitSlop on both axes, a square
     * window, and returns the first match's note id as text.
     */
    @Override
    public String getTextAt(float x, float y) {
        if (clickAreas == null) {
            return null;
        }
        int size = clickAreas.size();
        for (int i = 0; i < size; i++) {
            ReadTouchState clickArea = clickAreas.get(i);
            if (Math.abs(clickArea.getStartX() - x) <= hitSlop && Math.abs(clickArea.getStartY() - y) <= hitSlop) {
                return String.valueOf(clickArea.getNoteId());
            }
        }
        return null;
    }

    @Override
    public void draw2(Canvas canvas, Paint paint) {
        if (decorator != null && settings.isDecoratorEnabled()) {
            decorator.draw2(canvas, paint);
        }

    }

    /**
     * Maps a char index to a byte offset, clamped to the last char. A line break or NUL gives -1,
     * unless needNextIndex asks for the offset just after the last earlier non-break char. An
     * index exactly one past the end returns the last char's offset negated, e.g. length 10 and
     * index 10 give -byteOffset(9); larger indexes are clamped without the sign.
     */
    @Override
    public long getOffsetAt(int index, boolean needNextIndex) {
        if (this.paragraphData == null || this.paragraphData.getLength() == 0) {
            return -1;
        }
        int storeIndex = index >= paragraphData.getLength() ? paragraphData.getLength() - 1 : index;
        if (paragraphData.getContent().charAt(storeIndex) == '\n' || paragraphData.getContent().charAt(storeIndex) == '\r' || paragraphData.getContent().charAt(storeIndex) == '\000') {
            if (needNextIndex) {
                for (int i = storeIndex - 1 ; i >= 0; i--) {
                    if (paragraphData.getContent().charAt(i) != '\n'
                            && paragraphData.getContent().charAt(i) != '\r'
                            && paragraphData.getContent().charAt(i) != '\000') {
                        return paragraphData.getByteOffset(i + 1);
                    }
                }
            }
            return -1;
        }

        if (index == paragraphData.getLength()) {
            return -1 * paragraphData.getByteOffset(storeIndex);
        }
        return paragraphData.getByteOffset(storeIndex);
    }

    // 取指定行中x位置的文字
    public TextChar getCharAt(int lineIndex, float x) {
        if (layout == null)
            return null;
        ArrayList<TextLine> lines = layout.getLines();
        if (lines == null)
            return null;

        TextLine line = lines.get(lineIndex);
        if (line == null)
            return null;

        try {

            ArrayList<TextChar> chars = line.getChars();
            if (chars == null)
                return null;

            int cnum = chars.size();
            if (cnum == 0)
                return null;

            // First pass: the char whose span x..x+width holds the tap.
            for (final TextChar c : chars) {
                float diffx = x - c.getX();
                if (diffx >= 0 && diffx <= c.getWidth()) {
                    return c;
                }
            }

            // Second pass widens every span leftward by the indent width, so a tap in the indent
            // before a row still hits a char. With indent 32 and a char at x 50, width 20, a tap
            // at 30 misses above but hits here (30-18=12, within 0..52); earlier chars win where
            // spans overlap.
            int indentWidth = ReadSettings.getInstance().getIndentWidth();

            for (final TextChar c : chars) {
                float diffx = x - (c.getX() - indentWidth);
                if (diffx >= 0 && diffx <= c.getWidth() + indentWidth) {
                    return c;
                }
            }

        } catch (Throwable e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Must follow the null fallback for settings in both constructors, since it reads that field.
     */
    protected void loadSettings() {
        // 行间距
        lineSpacing = settings.getLineSpacingValue();

        hasExtraInfo = settings.getExtraInfo() != null;
    }

    /**
     * Turns a note's byte range into one rect per shown row it covers: the range is clipped to the
     * paragraph, turned into start and end char indexes through the chunk's per-char byte offsets,
     * then into row indexes; rows off the page or not drawable are skipped.
     */
    @Override
    public List<Rect> getHighlightRects(PageBitmap pageBitmap, BookNoteBean bookNoteBean) {
        List<Rect> resultRects;
        long noteBeginLocation = bookNoteBean.getStart();
        long noteEndLocation = bookNoteBean.getEnd();

        if (noteEndLocation <= this.startOffset || noteBeginLocation >= this.endOffset) {
            if (LogUtil2.isEnabled()) {
                LogUtil2.logMessage(TAG, "getRectsForNoteBean: return null, note out of range "
                        + "noteBegin=" + noteBeginLocation + " noteEnd=" + noteEndLocation + " paraStart=" + this.startOffset + " paraEnd=" + this.endOffset);
            }
            return null;
        }

        int left = 0;
        if (isRtl()) {
            left = TextPanelInsets.paddingTop;
        } else {
            left = TextPanelInsets.paddingRight;
        }

        long startFilePos = noteBeginLocation;
        if (this.startOffset > noteBeginLocation) {
            startFilePos = this.startOffset;
        }

        int startCharIndex = 0;
        int linehead = 0;
        // When the page starts mid-paragraph, the start search begins one char past firstLine's
        // start.
        if (lastLine != -1 && firstLine > 0) {
            linehead = lineStarts[firstLine] + 1;
        }
        // startCharIndex is the char before the first one whose byte offset passes the start: with
        // offsets 100, 103, 106, 109 and start 104, index 2 passes it, giving 1; with no such char
        // it stays 0.
        for (int i = linehead; i < text.length(); i++) {
            if (paragraphData.getByteOffset(i) > startFilePos) {
                startCharIndex = i - 1;
                break;
            }
        }
        if (LogUtil2.isEnabled()) {
            LogUtil2.logMessage(TAG, "getRectsForNoteBean: startFilePos=" + startFilePos + " startCharIndex=" + startCharIndex);
        }


        int startLineIndex = 0;
        // Start row is the last non-empty row starting at or before startCharIndex.
        for (int i = lineStarts.length - 1; i >= 0; i--) {
            if (lineStarts[i] != -1 && startCharIndex >= lineStarts[i]) {
                startLineIndex = i;
                break;
            }
        }
        if (LogUtil2.isEnabled()) {
            LogUtil2.logMessage(TAG, "getRectsForNoteBean: startLineIndex=" + startLineIndex + " firstline=" + firstLine);
        }


        long endFilePos = noteEndLocation;
        if (endFilePos > this.endOffset) {
            endFilePos = this.endOffset;
        }
        if (LogUtil2.isEnabled()) {
            LogUtil2.logMessage(TAG, "getRectsForNoteBean: endFilePos=" + endFilePos);
        }

        // endCharIndex is the char before the first one at or past the end offset, keeping the end
        // exclusive; with none it is the last char.
        int endCharIndex = text.length() - 1;// noteEndLocation对应的在当前段落中的文字索引位置
        for (int i = 0; i < text.length(); i++) {
            if (paragraphData.getByteOffset(i) >= endFilePos) {
                endCharIndex = i - 1;
                break;
            }
        }
        if (LogUtil2.isEnabled()) {
            LogUtil2.logMessage(TAG, "getRectsForNoteBean: endCharIndex=" + endCharIndex + " lastCharIndex=" + (text.length() - 1));
        }

        // End row is the row before the first non-empty row starting after endCharIndex, or the
        // cached lineCount - 1 when none does.
        int endLineIndex = lineCount - 1;
        for (int i = 0; i < lineStarts.length; i++) {
            if (lineStarts[i] != -1 && endCharIndex < lineStarts[i]) {
                endLineIndex = i - 1;
                break;
            }
        }
        if (LogUtil2.isEnabled()) {
            LogUtil2.logMessage(TAG, "getRectsForNoteBean: endLineIndex=" + endLineIndex + " linecount=" + lineCount);
        }

        float fontSize = getFontSize();
        int indentWidth = ReadSettings.getInstance().getIndentWidth();
        int noteColor = ReadSettings.getInstance().getNoteColor();
        float noteLineSpacing = ReaderUtils.dpToPxInt(1.0f);

        resultRects = null;

        for (int i = 0; i <= lineCount - 1; i++) {

            if (firstLine + i >= startLineIndex && firstLine + i <= endLineIndex) {// 选中的文字行在段落范围内

                if (layout != null
                        && !layout.getLines().get(firstLine + i).getChars().get(0).isCanDraw()
                ) {
                    continue;
                }

                float top = 0;
                if (layout != null) {
                    top = layout.getLines().get(firstLine + i).getChars().get(0).getDrawY() - fontSize;
                }
                // Each rect spans from one font size above the row's draw y to 2dp below it.
                float bottom = top + fontSize + noteLineSpacing * 2;

                TextChar startTxtChar = null;
                TextChar endTxtChar = null;
                if (layout != null) {
                    // On the start row, char data is joined until it passes startCharIndex, then
                    // the search steps back one char (not below the first); if it never passes,
                    // the char at the raw in-row offset is used. Other rows start at their first
                    // char.
                    if (firstLine + i == startLineIndex) {
                        int startPos = startCharIndex - lineStarts[firstLine + i];
                        ArrayList<TextChar> chars = layout.getLines().get(firstLine + i).getChars();
                        String lineStrWithoutCur = "";
                        for (int j = 0; j < chars.size(); j++) {
                            lineStrWithoutCur += chars.get(j).getData();
                            if (lineStrWithoutCur.length() + lineStarts[firstLine + i] > startCharIndex) {// 排除当前文字
                                if (j > 0)
                                    j--;
                                startTxtChar = chars.get(j);
                                break;
                            }
                        }
                        if (startTxtChar == null)
                            startTxtChar = chars.get(startPos);
                    } else {
                        startTxtChar = layout.getLines().get(firstLine + i).getChars().get(0);
                    }
                }

                // On the end row the end char is the one covering endCharIndex, stepped back one
                // unless it is the row's first or last char. Other rows keep a null end char, so
                // getRightBound gives the text edge and the rect runs to the row end.
                if (layout != null && firstLine + i == endLineIndex) {

                    ArrayList<TextChar> chars = layout.getLines().get(endLineIndex).getChars();
                    int charNum = chars.size();
                    String lineStrWithoutCur = "";
                    for (int j = 0; j < chars.size(); j++) {
                        lineStrWithoutCur += chars.get(j).getData();
                        if (lineStrWithoutCur.length() + lineStarts[firstLine + i] > endCharIndex) {// 包含当前文字
                            //endCharIndex在chars(textLine)内
                            if (j != charNum - 1 && j != 0 && j > 0)
                                j--;
                            endTxtChar = chars.get(j);
                            break;
                        }
                    }
                }

                // In RTL the bound helpers swap sides, so leftX can exceed rightX; the rect is
                // built from them as given.
                float leftX = getLeftBound(startTxtChar) + 0;
                float rightX = getRightBound(endTxtChar) + 0;

                if (resultRects == null) {
                    resultRects = new ArrayList<Rect>();
                }
                Rect highlightRect = new Rect((int) leftX, (int) top,
                        (int) rightX, (int) bottom);

                resultRects.add(highlightRect);
                if (LogUtil2.isEnabled())
                    LogUtil2.logMessage(TAG, "getRectsForNoteBean: line=" + (firstLine + i) + " rect=[" + highlightRect.left + "," + highlightRect.top + "," + highlightRect.right + "," + highlightRect.bottom + "]"
                            + " startChar=" + startTxtChar + " endChar=" + endTxtChar);
            }
        }

        return resultRects;
    }

    /**
     * Right edge of a char in LTR (x + width) or its x in RTL; with no char it is width -
     * paddingRight in LTR and paddingTop in RTL.
     */
    private float getRightBound(TextChar txtChar) {
        boolean rtl = isRtl();
        if (txtChar != null) {
            return txtChar.getX() + (!rtl ? txtChar.getWidth() : 0);
        } else {
            return !rtl ? width - TextPanelInsets.paddingRight : TextPanelInsets.paddingTop;
        }
    }

    /**
     * Mirror of getRightBound: x in LTR, x + width in RTL; with no char, paddingTop in LTR and
     * width - paddingRight in RTL.
     */
    private float getLeftBound(TextChar txtChar) {
        boolean rtl = isRtl();
        if (txtChar != null) {
            return txtChar.getX() + (rtl ? txtChar.getWidth() : 0);
        } else {
            return rtl ? width - TextPanelInsets.paddingRight : TextPanelInsets.paddingTop;
        }
    }

    /**
     * True when position falls in a recorded hit's half-open range [offset, offset +
     * keywordLength).
     */
    protected final boolean isKeywordPosition(int position) {
        for (int i = 0; i < this.keywordCount; i++) {
            int keywordOffset = this.keywordOffsets[i];
            if (position >= keywordOffset && position < keywordOffset + this.keywordLength) {
                return true;
            }
        }
        return false;
    }

    @Override
    public float measureFixedHeight(float xOffset, float yOffset, int maxYForContent) {
        return 0;
    }

    @Override
    public float getTextSize() {
        return paragraphTop;
    }

    @Override
    public TextChunk getChapterData() {
        return paragraphData;
    }

    /**
     * Always returns 0; it only moves the comment button, to the given point when lastLine is -1
     * or the last cached row (count above 0), else to (0,0).
     */
    public float adjustLastLineHeight(float lastX, float lastY) {

        if (this.lastLine == -1 || (this.lineCount > 0 && this.lastLine == this.lineCount - 1)) {
            this.decorator.setLastPosition(lastX, lastY);
        } else
            this.decorator.setLastPosition(0, 0);

        return 0;
    }

    @Override
    public StringBuffer getData() {
        return text;
    }

    @Override
    public long getEnd() {
        return endOffset;
    }

    @Override
    public long getStart() {
        return startOffset;
    }

    @Override
    public View getView() {
        return PageViewHelper.getContentView(this);
    }

    /**
     * Returns an x, not a height: the right bound of the last char on the lowest drawable row,
     * found by scanning rows upward; with no drawable row the final row is used.
     */
    @Override
    public float getLineHeight() {
        if (layout != null) {
            ArrayList<TextLine> lines = layout.getLines();
            int topIndex = -1;
            for (int j = lines.size() - 1; j >= 0; j--) {
                if (lines.get(j).getChars().get(0).isCanDraw()) {
                    topIndex = j;
                    break;
                }
            }
            ArrayList<TextChar> chars = lines.get(topIndex == -1 ? lines.size() - 1 : topIndex).getChars();
            final TextChar txtChar = chars.get(chars.size() - 1);
            return getRightBound(txtChar);// 文本行尾的X值
        }
        return 0;
    }

    @Override
    public int[] getLineHeads(int index) {
        return BaseParagraph.computeParagraphBounds(index, text, false);
    }

    /**
     * Left bound of firstLine's first char, where the page's part of the paragraph starts;
     * failures are logged and give 0.
     */
    @Override
    public float getParaSpacing() {
        try {
            if (layout != null) {
                final TextChar txtChar = layout.getLines().get(firstLine).getChars().get(0);
                return getLeftBound(txtChar);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return 0;
    }

    /**
     * paragraphTop plus getHeight, less one font size.
     */
    @Override
    public float getTopOffset() {
        return this.paragraphTop + getHeight() - getFontSize();
    }

    @Override
    public float getElementHeight() {
        return PageViewHelper.getTopSpace(this);
    }

    @Override
    public float measureFlowHeight(float x, float measureStartY, int measureEndY) {
        return PageViewHelper.measureContent(this, x, measureStartY, measureEndY);
    }

    /**
     * True when no draw has limited the range or lastLine is at or past the last cached row; while
     * the cached count is still 0 the bound is -1, so any lastLine of -1 or more passes.
     */
    @Override
    public boolean isFinished() {
        return lastLine == -1 || lastLine >= lineCount - 1;
    }

    /**
     * Drops keyword hits so the next setTitle counts from zero.
     */
    @Override
    public void recycle() {
        this.keywordOffsets = null;
        this.keywordLength = 0;
        this.keywordCount = 0;
    }

    /**
     * Row start char index as stored, so an empty slot gives -1; an index outside the array gives
     * 0.
     */
    @Override
    public int getLinePosition(int index) {// 取行号取索引
        if (index >= 0 && index < lineStarts.length)
            return lineStarts[index];
        return 0;
    }

    /**
     * Byte offset where a row starts; an empty slot (-1) and a start of 0 both map to char 0's
     * offset, and an index outside the array gives 0.
     */
    @Override
    public long getLineTopOffset(int index) {// 行号取offset

        if (index >= 0 && index < lineStarts.length) {

            int position = lineStarts[index];
            if (position <= 0) {
                return paragraphData.getByteOffset(0);
            } else {
                return paragraphData.getByteOffset(position);
            }
        }
        return 0;
    }

    // 行内第一个非全角空格文字的X值
    @Override
    public float getLineBottom(int lineIndex) {
        // Failures, such as a char with empty data or a row index out of range, are logged and
        // give 0.
        try {
            for (TextChar c : layout.getLines().get(lineIndex).getChars()) {
                // Skips leading full-width spaces (U+3000) and the ASCII spaces the constructor
                // put in their place, so indentation is not counted as the text start.
                if (c.getData().charAt(0) != '\u3000' && c.getData().charAt(0) != ' ') {
                    return c.getX();
                }
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return 0;
    }

    @Override
    public boolean isEmpty2() {
        return false;
    }

    /**
     * True when the text from the first non-empty row's start to the paragraph end holds only
     * U+3000 (12288), tab, space, NUL, CR or LF. Any other char, or no non-empty row at all, gives
     * false; only that first row is tested because the loop either returns or leaves the block.
     */
    @Override
    protected boolean isAtStart() {
        end1:
        {
            if (lineStarts.length <= 0) {
                break end1;
            }

            for (int i = 0; i < lineStarts.length; i++) {
                int start = lineStarts[i];
                if (start < 0)
                    continue;

                char ch;
                for (int j = start; j < text.length(); j++) {
                    ch = text.charAt(j);
                    if (ch != 12288
                            && ch != '\t'
                            && ch != ' '
                            && ch != 0
                            && ch != '\r'
                            && ch != '\n') {
                        break end1;
                    }
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Same blank test as isAtStart, but from the start of the last non-empty row to the paragraph
     * end.
     */
    @Override
    protected boolean isAtEnd() {
        end1:
        {
            if (lineStarts.length <= 0) {
                break end1;
            }

            for (int i = lineStarts.length - 1; i >= 0; --i) {
                int start = lineStarts[i];
                if (start < 0)
                    continue;

                char ch;
                for (int j = start; j < text.length(); j++) {
                    ch = text.charAt(j);
                    if (ch != 12288
                            && ch != '\t'
                            && ch != ' '
                            && ch != 0
                            && ch != '\r'
                            && ch != '\n') {
                        break end1;
                    }
                }

                return true;
            }
        }
        return false;
    }

    /**
     * True only for the last row by the cached count from getLineLimit.
     */
    @Override
    public boolean isLineVisible(int lineIndex) {
        return (lineIndex == lineCount - 1);
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    /**
     * Creates only the comment button; every other field keeps its default.
     */
    private StaticLayoutParagraph() {
        decorator = new ParaCommentButton();
    }

    /**
     * Copies a paragraph: lineStarts, the click area list and the layout's rows and chars are new
     * objects, while text, paragraphData, settings and the click area entries are shared with the
     * source. Keyword hits are not carried over, and loadSettings recomputes the spacing values.
     */
    public StaticLayoutParagraph(StaticLayoutParagraph other) {
        super(other);
        decorator = new ParaCommentButton();
        this.text = other.text;
        lineStarts = new int[other.lineStarts.length];
        for (int i = 0; i < other.lineStarts.length; i++) {
            this.lineStarts[i] = other.lineStarts[i];
        }

        this.firstLine = other.firstLine;
        this.lastLine = other.lastLine;
        this.startOffset = other.startOffset;
        this.endOffset = other.endOffset;
        this.paragraphData = other.paragraphData;

        //处理热区
        if (other.clickAreas != null) {
            clickAreas = new ArrayList<>();
            int len = other.clickAreas.size();
            for (int i = 0; i < len; i++) {
                clickAreas.add(other.clickAreas.get(i));
            }
        } else {
            clickAreas = other.clickAreas;
        }
        this.settings = other.settings;

        this.lineCount = other.lineCount;
        this.width = other.width;
        this.pendingLine = other.pendingLine;
        this.hitSlop = other.hitSlop;
        this.paragraphTop = other.paragraphTop;
        if (other.layout != null) {
            this.layout.setTitleParagraph(other.layout.isTitleParagraph());
            this.layout.setLineHeight(other.layout.getLineHeight());
            for (final TextLine line : other.layout.getLines()) {
                TextLine newLine = new TextLine();
                newLine.setText(line.getText());
                layout.getLines().add(newLine);

                for (final TextChar c : line.getChars()) {
                    TextChar newChar = new TextChar(c);
                    newLine.getChars().add(newChar);
                }
            }
        }

        // The button takes the source button's state, then is bound to this copy rather than the
        // source.
        if (decorator != null) {
            decorator.copyFrom(other.decorator);
            decorator.setParagraph(this);
        }

        if (this.settings == null) {
            this.settings = ReadSettings.getInstance();
        }
        loadSettings();
    }
}
