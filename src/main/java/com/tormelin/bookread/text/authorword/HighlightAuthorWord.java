/*
 * Draws a single-line author-note link whose opacity drops while it is pressed. Touch handling
 * moves out of contains into containsPoint and setPressed, which a caller drives.
 * measureFixedHeight builds the hit box from the laid-out glyph coordinates, so it must run before
 * containsPoint.
 */
package com.tormelin.bookread.text.authorword;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tormelin.bookread.text.textpanel.MeasureCache;
import com.tormelin.bookread.util.ReaderUtils;

public class HighlightAuthorWord extends IndentedAuthorWord {

    private RectF highlightRect = new RectF();
    private RectF touchRect = new RectF();

    public HighlightAuthorWord(MeasureCache measureCache, String text, float vSpacing) {
        super(measureCache, text, vSpacing);
    }

    @Override
    public boolean contains(float x, float y, int eventAction) {
        // Always false, so the base tap logic never fires for this element; the caller relies on
        // containsPoint instead.
        return false;
    }

    @Override
    public void draw2(Canvas c, Paint p) {
        int oldColor = p.getColor();
        int oldAlpha = p.getAlpha();
        // Pressed state is shown by lowering opacity from 70% to 30%.
        float alpha = pressed ? 0.3f : 0.7f;
        p.setColor(applyAlpha(alpha, p));

        super.draw2(c, p);
        p.setColor(oldColor);
        p.setAlpha(oldAlpha);

    }

    @Override
    public float measureFixedHeight(float left, float top, int clientHeight) {
        float ret = super.measureFixedHeight(left, top, clientHeight);
        int expansion = ReaderUtils.dpToPxInt(6f);
        float rectLeft = this.glyphCoords[0];
        float rectTop = this.glyphCoords[1] - textSize - expansion / 2;
        // The right edge is extrapolated from the spacing of the first two glyphs. For example,
        // x0=40, x1=60 and 5 characters give 140.
        float rectRight = (this.glyphCoords[2] - this.glyphCoords[0]) * this.text.length() + this.glyphCoords[0];
        // The bottom is the last character's y plus one and a half expansions.
        float rectBottom = (this.glyphCoords[this.text.length() * 2 - 1] + expansion * 1.5f);


        highlightRect.set(rectLeft, rectTop, rectRight, rectBottom);
        float inset = ReaderUtils.dpToPxInt(10f);

        // The touch target extends 10dp beyond the text box on every side.
        touchRect.set(
                highlightRect.left - inset,
                highlightRect.top - inset,
                highlightRect.right + inset,
                highlightRect.bottom + inset
        );

        // Adds 10 pixels of spacing below the block.
        return ret + 10;
    }

    @Override
    public int countLines() {
        return 1;
    }

    public boolean containsPoint(float x, float y) {
        return touchRect.contains(x, y);
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

}
