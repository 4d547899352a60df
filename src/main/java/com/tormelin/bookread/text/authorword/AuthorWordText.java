/*
 * Lays out and draws a block of author-note text as one page element. The constructor computes
 * line heads and per-character advances once. measureFixedHeight then positions each glyph for a
 * given top and records the vertical span. draw2 and contains read that span and the glyph
 * coordinates, so measuring must come first. Subclasses change the offsets, colours or the line
 * count on top of this.
 */
package com.tormelin.bookread.text.authorword;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.LineLayout;
import com.tormelin.bookread.text.readfile.PageElement;
import com.tormelin.bookread.text.readfile.PageViewHelper;
import com.tormelin.bookread.text.readfile.PositionChecker;
import com.tormelin.bookread.text.textpanel.MeasureCache;
import com.tormelin.bookread.util.ReaderUtils;

public class AuthorWordText implements PageElement, PositionChecker {
    /**
     * -1 marks a block not yet laid out; measureFixedHeight turns it into 0 on first use and then
     * keeps the range LineLayout reports.
     */
    protected int startIndex = -1;
    protected int endIndex = -1;
    protected StringBuffer text;
    protected float top;
    protected float bottom;
    protected int[] breakIndexes;// 头
    protected float[] charAdvances;
    /**
     * Interleaved x,y pairs, one per character, filled by LineLayout.layoutLine and passed
     * directly to drawPosText.
     */
    protected float[] glyphCoords;// 坐标
    protected MeasureCache.LayoutParams lineMetrics;
    protected float textSize;
    protected int textColor;
    protected int lineCount;

    private final float vSpacing;

    public AuthorWordText(MeasureCache measureCache, String text, float vSpacing) {
        this.text = new StringBuffer(text);
        this.vSpacing = vSpacing;
        breakIndexes = BaseParagraph.createLineHeads(this.text, breakIndexes);
        charAdvances = measureCache.measureCharPositions(this.text, breakIndexes, 1);
        lineMetrics = measureCache.getLayoutParams();
        textSize = measureCache.getPaint().getTextSize();
    }

    @Override
    public void recycle2() {
    }

    /**
     * Kept between touch events so a later ACTION_UP can tell whether the gesture began on this
     * block.
     */
    boolean pressed = false;

    @Override
    public boolean contains(float x, float y, int eventAction) {
        // Only the vertical band between the measured top and bottom counts; x is ignored.
        boolean contains = y > top && y < bottom;

        if (eventAction == MotionEvent.ACTION_DOWN) {
            pressed = contains;
        }

        // A tap is reported only when both ACTION_DOWN and ACTION_UP land in the band. Clearing
        // pressed keeps one press from firing twice.
        if (pressed && eventAction == MotionEvent.ACTION_UP && contains) {
            pressed = false;
            return true;
        }

        return false;
    }

    @Override
    public void draw2(Canvas c, Paint p) {
        float oldSize = p.getTextSize();

        int color = p.getColor();

        // A textColor of 0 means "inherit": the paint's current colour is kept.
        if (textColor == 0) {
            p.setColor(color);
        } else {
            p.setColor(textColor);
        }

        p.setTextSize(textSize);
        if (textColor == 0) {
            p.setColor(color);
        } else {
            p.setColor(textColor);
        }
        c.drawPosText(text.toString(), glyphCoords, p);

        // The paint is shared, so size and colour are restored for whatever draws next.
        p.setTextSize(oldSize);
        p.setColor(color);
    }

    public int applyAlpha(float alpha, Paint paint) {
        // The alpha fraction replaces the top byte of the paint's colour. For example, 0.7 gives
        // 178 (0xB2), so 0xFF336699 becomes 0xB2336699.
        int alphaValue = (int) (alpha * 255) << 24;
        int colorWithoutAlpha = paint.getColor() & 0x00FFFFFF;
        return alphaValue + colorWithoutAlpha;
    }

    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public float measureFixedHeight(float left, float top, int clientHeight) {
        this.top = top;
        // Asks for room for an x and a y per character plus one extra slot.
        glyphCoords = ReaderUtils.ensureFloatArrayCapacity(glyphCoords, text.length() * 2 + 1);

        if (startIndex == -1) {
            startIndex = 0;
        }
        // The array carries the start index into layoutLine and brings the laid-out start and end
        // back out.
        int[] resultRange = new int[]{startIndex, startIndex};
        endIndex = startIndex;
        float retTop = LineLayout.layoutLine(left, top, clientHeight, text, charAdvances, breakIndexes, textSize,
                vSpacing, glyphCoords, resultRange);

        startIndex = resultRange[0];
        endIndex = resultRange[1];
        // The bottom is stored for contains.
        bottom = retTop;
        return retTop;
    }

    public int getEndIndex() {
        return endIndex;
    }

    @Override
    public float measureFlowHeight(float pageWidth, float left, int clientHeight) {
        return PageViewHelper.measureContent(this, pageWidth, left, clientHeight);
    }

    @Override
    public float getElementHeight() {
        return PageViewHelper.getTopSpace(this);
    }

    @Override
    public View getView() {
        return PageViewHelper.getContentView(this);
    }

    public int countLines() {
        // The count is cached after the first call. It tallies break entries other than -1.
        if (lineCount == 0) {
            for (int i = 0; i < breakIndexes.length; i++) {
                if (breakIndexes[i] != -1) {
                    lineCount++;
                }
            }
        }
        return lineCount;
    }
}
