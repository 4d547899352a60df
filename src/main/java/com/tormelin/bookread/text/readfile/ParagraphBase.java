/*
 * Serves as a base page element for a paragraph that is not broken into text lines: many line
 * queries return fixed values, and the real state lives in a few fields. drawLine measures the
 * block and records in lastLine whether it fit, which isFinished and isEndOfPage read back.
 * contains turns down and up touch events into press start, click and press end hooks for
 * subclasses. Byte offsets come from the attached TextChunk, and the copy constructor carries the
 * layout state into a new instance.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tormelin.bookread.lib.readfile.TextChunk;
import com.tormelin.bookread.text.textpanel.PageBitmap;

public abstract class ParagraphBase extends BaseParagraph implements PageElement, PositionChecker {
    /**
     * Set by setStartLine and isLineEnd and returned as-is by getLineCount2; it is -1 until either
     * is called.
     */
    private int currentLine = -1;
    /**
     * Holds -1 when the paragraph is finished and 0 otherwise after drawLine; setParagraphIndex
     * also writes it and getSize returns it.
     */
    private int lastLine = -1;
    /**
     * Stays 1 unless copied from another instance; getLineLimit returns it.
     */
    private int pageCount = 1;
    /**
     * True only from a down event that hit until the next up event; the copy constructor leaves it
     * false.
     */
    private transient boolean pressed = false;
    private long start;
    private long end;
    private TextChunk paragraphData;


    protected StringBuffer data;

    public ParagraphBase(StringBuffer paragraphData) {
        data = paragraphData;
        // The same buffer object is kept in data, so whatever skipBuffer does to it is visible
        // through getData.
        com.tormelin.bookread.lib.util.StringUtils.skipBuffer(paragraphData);
    }


    @Override
    public void setLineHeight(int lineHeight) {

    }

    @Override
    public int indexOfText(int x, String text) {
        return 0;
    }

    /**
     * 设置起始行
     */
    @Override
    public void setStartLine(int lineIdx) {
        currentLine = lineIdx;
    }


    @Override
    public float measureLine(int width, int startLine, float startX, int lineCount, boolean isSquare) {
        return 0;
    }

    @Override
    public void setLocation(long end) {
        this.end = end;
    }

    @Override
    public float getLineWidth(int lineIndex, float approximateLimit) {
        return 0;
    }

    @Override
    public boolean isLineEnd(int lineIndex) {
        // Records the queried index and treats every line as a line end.
        currentLine = lineIndex;
        return true;
    }

    @Override
    public float getLineSpacing(int idx) {
        return -1;
    }

    @Override
    public void setShowNote(boolean show) {

    }

    @Override
    public void setTitle(String chapterTitle) {

    }

    @Override
    public String getLineText(int lineCountIndex) {
        return "";
    }


    @Override
    public void setParagraphIndex(int paragraphIndex) {
        lastLine = paragraphIndex;
    }

    @Override
    public int getLineStart(int lineCountIndex) {
        return 0;
    }

    @Override
    public void setChapterData(TextChunk textChunk) {
        this.paragraphData = textChunk;
    }

    @Override
    public int getLineEnd(int lineCountIndex) {
        return 0;
    }

    @Override
    public void setStartOffset(long offset) {
        start = offset;
    }

    @Override
    public int getLineCount2() {
        return currentLine;
    }

    @Override
    public float drawLine(PageBitmap bitmapSrc, Paint paint, float lineHeight, boolean drawFlag, int first,
                          boolean isVerticalText) {

        // drawFlag picks the flow measurement, which goes to PageViewHelper.measureContent, or the
        // fixed measurement; both start at 0 with lineHeight as the offset and first as the height
        // limit.
        float height ;

        if (drawFlag) {
            height = measureFlowHeight(0, lineHeight, first);
        } else {
            height = measureFixedHeight(0, lineHeight, first);
        }

        // A height within the limit marks the paragraph finished: with first 300, a height of 280
        // sets -1 so isFinished is true, while 320 sets 0.
        if (height <= first) {
            lastLine = -1;
        } else {
            lastLine = 0;
        }

        return height;
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public int getLastLine() {
        return 0;
    }

    protected boolean isEndOfPage() {
        return lastLine == -1;
    }

    protected boolean isHitTarget(float x, float y) {
        return false;
    }

    public boolean isPointInside(int nTouchY, float yPosOffset) {
        return false;
    }

    public String getTitle() {
        return "";
    }

    protected boolean isPressed() {
        return this.pressed;
    }

    @Override
    public int findLineAt(int currentLine, float lineEnd) {
        return currentLine;
    }

    protected void onClickAt(int x, int y) {

    }

    protected void onPressStart() {

    }

    @Override
    public float getLineOffset(int lineIndex) {
        return 0;
    }

    protected void onPressEnd() {

    }

    @Override
    public int getFirstLine() {
        return 0;
    }

    @Override
    public int getSize() {
        return this.lastLine;
    }

    @Override
    public int getLineLimit() {
        return this.pageCount;
    }

    @Override
    public int getLineIndexFor(int lineIdx) {
        return 0;
    }


    @Override
    public int getLineHeadIndex(int lineCountIndex) {
        return 0;
    }

    @Override
    public void recycle2() {

    }

    @Override
    public boolean contains(float x, float y, int action) {
        boolean hit = isHitTarget(x, y);
        // Every down event overwrites pressed with the hit result, so a down outside clears any
        // earlier press.
        if (action == MotionEvent.ACTION_DOWN) {
            this.pressed = hit;
            if (hit) {
                onPressStart();
            }
        }

        // Only an up that follows a pressed down is handled; move and cancel events fall through
        // and return false without changing pressed. A down inside then an up outside runs
        // onPressEnd but not onClickAt and returns false.
        if (this.pressed && action == MotionEvent.ACTION_UP) {
            boolean intercepted = hit && this.pressed;
            if (intercepted) {
                int itemX = (int) x;
                int itemY = (int) y;
                onClickAt(itemX, itemY);
            }
            if (this.pressed) {
                this.pressed = false;
                onPressEnd();
            }
            this.pressed = false;
            return intercepted;
        }
        return false;
    }

    @Override
    public int getLinePosition(int pressedY) {
        return 0;
    }

    @Override
    public String getTextAt(float clickX, float clickY) {
        return null;
    }

    @Override
    public long getOffsetAt(int y, boolean isMaxLimit) {
        // Any Throwable, including the one from a null chunk, yields offset 0.
        try {
            return paragraphData.getByteOffset(y);
        } catch (Throwable e) {
        }
        return 0;
    }


    @Override
    public long getLineTopOffset(int y) {
        // Returns the start offset for every y.
        return start;
    }

    @Override
    public TextChunk getChapterData() {
        return paragraphData;
    }

    @Override
    public float getLineBottom(int lineCountIndex) {
        return 0;
    }

    @Override
    public StringBuffer getData() {
        return data;
    }


    @Override
    public boolean isFinished() {
        return (this.lastLine == -1);
    }

    @Override
    public boolean isEmpty2() {
        return false;
    }

    @Override
    public void recycle() {

    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    protected boolean isAtStart() {
        return false;
    }

    @Override
    protected boolean isAtEnd() {
        return false;
    }

    @Override
    public long getEnd() {
        return end;
    }


    @Override
    public long getStart() {
        return start;
    }

    @Override
    public View getView() {
        return PageViewHelper.getContentView(this);
    }

    @Override
    public int[] getLineHeads(int startIdx) {
        // Line heads come from the whole data buffer via BaseParagraph.computeParagraphBounds,
        // starting at startIdx.
        return BaseParagraph.computeParagraphBounds(startIdx, data, false);
    }
    @Override
    public float getElementHeight() {
        return PageViewHelper.getTopSpace(this);
    }

    @Override
    public boolean isLineVisible(int lineCountIndext) {
        return false;
    }

    @Override
    public float measureFlowHeight(float originY, float offsetY, int maxHeight) {
        return PageViewHelper.measureContent(this, originY, offsetY, maxHeight);
    }

    /**
     * Copies the layout state and shares the same TextChunk and StringBuffer objects with the
     * source; pressed is not copied and starts false.
     */
    public ParagraphBase(ParagraphBase paraHolder) {
        super(paraHolder);
        this.currentLine = paraHolder.currentLine;
        this.lastLine = paraHolder.lastLine;
        this.pageCount = paraHolder.pageCount;
        this.start = paraHolder.start;
        this.end = paraHolder.end;
        this.paragraphData = paraHolder.paragraphData;
        this.data = paraHolder.data;
    }


}
