/*
 * Draws the chapter name as one left-aligned line, as tall as the font plus vertical padding.
 */
package com.tormelin.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The line at the top of a sample page with the chapter name.
 */
public class StatePanelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String chapterName = "";

    public StatePanelView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setChapterName(String chapterName) {
        // Null becomes the empty string, so onDraw always has text to draw.
        this.chapterName = chapterName == null ? "" : chapterName;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Descent minus the negative ascent gives the text height that the padding is added to.
        int height = (int) (fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline sits one ascent below the top padding, so the text starts right under it.
        canvas.drawText(chapterName, getPaddingLeft(), getPaddingTop() - paint.getFontMetrics().ascent, paint);
    }
}
