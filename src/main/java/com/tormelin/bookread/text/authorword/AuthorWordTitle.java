/*
 * Draws a right-aligned title with a decorative bitmap to the left of its first character. The
 * constructor shifts the measured advances so the text ends at the line's right padding.
 * measureFixedHeight then lays out the text 15dp above the given top and builds titleRect from the
 * first glyph's x. draw2 paints that bitmap after the text.
 */
package com.tormelin.bookread.text.authorword;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.textpanel.MeasureCache;
import com.tormelin.bookread.util.ReaderUtils;

public class AuthorWordTitle extends AuthorWordText {

    float lineX;
    float lineY;
    Bitmap titleBitmap;
    RectF titleRect;

    public AuthorWordTitle(MeasureCache measureCache, String text, float vSpacing) {
        super(measureCache, text, vSpacing);

        // The text must be non-empty, since both the first and the last advance are read.
        int tailIndex = text.length() - 1;
        float firstCh = charAdvances[0];
        float lastCh = charAdvances[tailIndex];
        // The last glyph's width is taken as textSize. For example, advances 0 and 60 with
        // textSize 20 give a width of 80; with width 400 and padding 20, every character shifts by
        // 300 and the title spans 300 to 380.
        float textWidth = lastCh - firstCh + textSize;

        MeasureCache.LayoutParams lineMetrics = this.lineMetrics;

        // shift every character so the title ends at the right edge of the line
        float left = lineMetrics.width - lineMetrics.paddingRight - textWidth - firstCh;
        for (int i = 0; i < text.length(); i++) {
            charAdvances[i] += left;
        }

        titleRect = new RectF();
        titleBitmap = BitmapFactory.decodeResource(ReadConstants.getAppContext().getResources(), R.drawable.title_left_bg);
    }

    @Override
    public void draw2(Canvas c, Paint p) {
        super.draw2(c, p);
        float oldSize = p.getTextSize();
        int color = p.getColor();
        p.setTextSize(textSize);
        // The bitmap is drawn at 70% of the current paint colour's opacity, then the paint is
        // restored.
        p.setColor(applyAlpha(0.7f, p));
        c.drawBitmap(titleBitmap, null, titleRect, p);
        p.setTextSize(oldSize);
        p.setColor(color);
    }

    @Override
    public float measureFixedHeight(float left, float top, int clientHeight) {
        lineY = top;
        float ret = super.measureFixedHeight(left, top - ReaderUtils.dpToPxInt(15), clientHeight);
        lineX = this.glyphCoords[0];


        // A 30dp-wide box ending at the first glyph. It reaches two thirds of its height above the
        // original top and one third below.
        titleRect.set(lineX - ReaderUtils.dpToPxInt(30f), lineY - ReaderUtils.dpToPxInt(30f) * 2 / 3,
                lineX, lineY + ReaderUtils.dpToPxInt(30f) / 3);

        float symbol = lineY + ReaderUtils.dpToPxInt(30f) / 3;
        float maxHeight = Math.max(ret, symbol);
        return maxHeight;
    }

    @Override
    public int countLines() {
        return 1;
    }

}
