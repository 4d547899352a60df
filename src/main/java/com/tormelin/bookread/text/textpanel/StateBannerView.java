/*
 * Draws the time at the left and the battery percentage at the right on one text line. The view is
 * as tall as the font's ascent to descent plus vertical padding. The time is read only in the
 * constructor and in updateTime, so it stays as it was until updateTime is called again.
 */
package com.tormelin.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.view.View;

/**
 * The line at the bottom of a sample page with the time and the battery level.
 */
public class StateBannerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String time = "";
    private float battery;

    public StateBannerView(Context context) {
        super(context);
        updateTime();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void updateTime() {
        time = DateFormat.getTimeFormat(getContext()).format(System.currentTimeMillis());
        invalidate();
    }

    /** The battery level, 0 to 1. */
    public void setBattery(float battery) {
        this.battery = battery;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full text height.
        int height = (int) (fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        // The width is the spec's size whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting the negative ascent puts the tops of the glyphs at the top padding.
        float baseline = getPaddingTop() - paint.getFontMetrics().ascent;
        canvas.drawText(time, getPaddingLeft(), baseline, paint);
        // A level of 0.456 gives round(45.6) = 46 and draws "46%".
        String level = Math.round(battery * 100) + "%";
        // Starting at the width minus the right padding and the text's width right-aligns the
        // level.
        canvas.drawText(level, getWidth() - getPaddingRight() - paint.measureText(level), baseline, paint);
    }
}
