/*
 * Draws its text rotated 15 degrees counterclockwise about the view centre; only drawing is
 * rotated, so the measured size, layout and touch area stay upright.
 */
package com.tormelin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倾斜显示的文字（如斜角标签）
 */
public class LeanTextView extends AppCompatTextView {

    private static final float DEGREES = -15f;

    public LeanTextView(Context context) {
        super(context);
    }

    public LeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the rotation to this view's own drawing on the shared canvas.
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
