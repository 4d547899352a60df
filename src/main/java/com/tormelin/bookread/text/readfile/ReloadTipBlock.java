/*
 * Lays out and draws a page block: a message paragraph followed by a centred reload label inside a
 * rounded outline box, where a tap on the box becomes a refresh broadcast. Construction measures
 * horizontal offsets once, in layoutText. measureFixedHeight then assigns vertical positions for a
 * page offset and fills the position arrays and box bounds that draw2 and hit testing read, so it
 * has to run before either of them. While the box is pressed it is redrawn at half alpha.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tormelin.commonlib.AppContext;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.MeasureCache;
import com.tormelin.bookread.util.ChineseConverter;
import com.tormelin.bookread.util.ReaderUtils;

public class ReloadTipBlock extends ParagraphBase implements PageElement, PositionChecker {
    private static boolean debug = true;
    private static ChineseConverter helper = new ChineseConverter();
    StringBuffer text;
    private float height = 0;
    private float top;
    private float bottom;

    /**
     * Text size of the typesetter paint, captured in layoutText and put back on the paint after
     * the label is measured; it is also passed to LineLayout as the message's size.
     */
    float savedTextSize;
    float reloadTextSize = ReaderUtils.spToPx(17f);

    StringBuffer reloadText;
    float[] reloadWidths;
    float[] textWidths;
    /**
     * Outline of the reload button and also its touch target. Left and right are fixed in
     * layoutText, and top and bottom are set by measureFixedHeight.
     */
    RectF boxRect;
    /**
     * Interleaved x,y pairs per character, which is why capacity is twice the length plus one.
     */
    private float[] textPositions;
    private int[] textIndexes;
    private int[] reloadIndexes;
    private float[] reloadPositions;

    @Override
    public float getTotalHeight() {
        return top;
    }

    @Override
    protected boolean isHitTarget(float x, float y) {
        return boxRect.contains(x, y);
    }

    @Override
    public float getHeight() {
        return height;
    }


    public ReloadTipBlock(StringBuffer text, BaseTypesetter typeset, int paraEmptyLineState) {
        super(text);
        this.text = text;
        boxRect = new RectF();
        reloadText = new StringBuffer(AppContext.getContext().getString(R.string.reload_string));
        StringUtils.skipBuffer(this.text);
        StringUtils.skipBuffer(reloadText);

        layoutText(typeset, paraEmptyLineState);
    }

    private void layoutText(BaseTypesetter typeset, int paraEmptyLineState) {
        textIndexes = BaseParagraph.createLineHeads(text, null);
        textWidths = typeset.layoutLine(text, textIndexes, paraEmptyLineState);


        // The shared typesetter paint is switched to the reload size only while the label is
        // measured, and its size is restored at the end.
        savedTextSize = typeset.getPaint().getTextSize();
        typeset.getPaint().setTextSize(reloadTextSize);
        MeasureCache.LayoutParams measureParams = new MeasureCache.LayoutParams();
        measureParams.width = typeset.getWidth();
        measureParams.topPadding = getTopPadding();
        measureParams.bottomPadding = getBottomPadding();
        measureParams.margin = ReadSettings.getInstance().getMargin();
        measureParams.lineSpacing = ReadSettings.getInstance().lineSpacing;
        MeasureCache cache = new MeasureCache(typeset.getPaint(), measureParams);

        // Line heads are built from reloadText and then used to lay out reloadText.
        reloadIndexes = BaseParagraph.createLineHeads(reloadText, null);
        reloadWidths = cache.measureLayout(reloadText, reloadIndexes, paraEmptyLineState);

        // 将重载文字在可用宽度内水平居中
        int reloadLength = reloadText.length();
        // Width is the spread from the first to the last character offset, plus one text size for
        // the last glyph. Example: first 40, last 400 and size 50 give 410; on a width of 1000 the
        // shift is (1000-410)/2-40 = 255, which moves the first character to 295. At least one
        // character is required, because index length-1 is read.
        float reloadTextWidth = reloadWidths[reloadLength - 1] - reloadWidths[0] + reloadTextSize;
        float deltTopGap = (typeset.getWidth() - reloadTextWidth) / 2f - reloadWidths[0];
        for (int i = 0; i < reloadLength; i++)
            reloadWidths[i] += deltTopGap;


        // The box is 246dp wide and centred on the typesetter width, whatever the width of the
        // label.
        boxRect.left = (typeset.getWidth() - ReaderUtils.dpToPxInt(246)) / 2;
        boxRect.right = (typeset.getWidth() + ReaderUtils.dpToPxInt(246)) / 2;

        typeset.getPaint().setTextSize(savedTextSize);
    }

    @Override
    public boolean isPointInside(int pointX, float pointY) {
        // Only the vertical span is checked, inclusive at both ends, and x is ignored; isHitTarget
        // instead tests the box on both axes.
        if (pointY >= top && pointY <= bottom) {
            return true;
        }
        return false;
    }

    @Override
    protected void onClickAt(int x, int y) {
        ReadBroadcastReceiver.sendRefresh();
    }

    @Override
    protected void onPressStart() {
        refresh();
    }

    @Override
    protected void onPressEnd() {
        refresh();
    }


    @Override
    public void draw2(Canvas c, Paint paint) {
        if (!isEndOfPage()) {
            return;
        }
        c.drawPosText(text.toString(), textPositions, paint);
        // Paint state is saved here and restored at the end, because the paint belongs to the
        // caller.
        int alpha = paint.getAlpha();
        int color = paint.getColor();
        boolean dither = paint.isDither();
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ReaderUtils.dpToPxInt(1f));
        if (isPressed()) {
            // The reduced alpha also applies to the reload label, since alpha is only restored
            // after that text is drawn.
            paint.setAlpha(128);
        }
        float radius = ReaderUtils.dpToPxInt(5);
        c.drawRoundRect(boxRect, radius, radius, paint);


        paint.setStrokeWidth(width);
        paint.setStyle(style);

        float textSize = paint.getTextSize();
        paint.setTextSize(reloadTextSize);
        c.drawPosText(reloadText.toString(), reloadPositions, paint);
        paint.setTextSize(textSize);
        paint.setAlpha(alpha);
        paint.setColor(color);
        paint.setDither(dither);
    }

    @Override
    public float measureFixedHeight(float xOffset, float yOffset, int drawHeight) {
        this.top = yOffset;
        textPositions = ReaderUtils.ensureFloatArrayCapacity(textPositions, 2 * text.length() + 1);
        int[] returnHeadIndex = {0, 0};
        // layoutLine 返回排版后的结束纵坐标
        float position = LineLayout.layoutLine(xOffset, yOffset, drawHeight, text, textWidths, textIndexes,
                savedTextSize, ReadSettings.getInstance().getTextSizePx(), textPositions, returnHeadIndex);
        // Vertical order is an 80dp gap, box top, 13dp padding, the label, a fifth of the label
        // size, 13dp padding, box bottom, then an 80dp gap. At density 1, with yOffset 100 and the
        // message ending at 300, the box top is 380 and the label starts at 393. If the label ends
        // at 410 with size 17, the box bottom is 426.4, bottom is 506.4 and height is 406.4.
        position += ReaderUtils.dpToPxInt(80f);
        boxRect.top = position;
        position += ReaderUtils.dpToPxInt(13);
        reloadPositions = ReaderUtils.ensureFloatArrayCapacity(reloadPositions, 2 * reloadText.length() + 1);
        float startPosition = position;
        position = LineLayout.layoutLine(xOffset, position, drawHeight, reloadText, reloadWidths, reloadIndexes,
                reloadTextSize, ReadSettings.getInstance().getTextSizePx(), reloadPositions, returnHeadIndex);

        if (debug) {
            DebugLog.debug(" textheight:" + (position - startPosition) + ",reloadTextSize:" + reloadTextSize + ",positon[1]" + reloadPositions[1] + ",startPosition" + startPosition);
        }

        position = position + reloadTextSize / 5f;
        position += ReaderUtils.dpToPxInt(13);
        boxRect.bottom = position;
        position += ReaderUtils.dpToPxInt(80f);
        this.bottom = position;
        height = bottom - this.top;
        return position;
    }

    /**
     * Copies references, so the text buffers, arrays and boxRect are shared with the source; a
     * later measureFixedHeight on either object moves the other's box too. reloadTextSize comes
     * from its field initializer and is not copied.
     */
    public ReloadTipBlock(ReloadTipBlock ts) {
        super(ts);
        this.text = ts.text;
        this.savedTextSize = ts.savedTextSize;
        this.height = ts.height;
        this.top = ts.top;
        this.bottom = ts.bottom;
        this.textIndexes = ts.textIndexes;
        this.textPositions = ts.textPositions;
        this.textWidths = ts.textWidths;
        this.reloadText = ts.reloadText;

        this.reloadPositions = ts.reloadPositions;
        this.reloadWidths = ts.reloadWidths;
        this.boxRect = ts.boxRect;
        this.reloadIndexes = ts.reloadIndexes;
    }
}
