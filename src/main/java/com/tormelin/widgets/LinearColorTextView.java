/*
 * A text view that can paint its text with a linear gradient running from its top-left to its
 * bottom-right corner. The colours and stops are kept in fields. The shader is rebuilt from them
 * when the size changes or when new colours arrive on a laid-out view. onDraw puts the shader on
 * the text paint for a single draw, and setting a single text colour clears the gradient.
 */
package com.tormelin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class LinearColorTextView extends AppCompatTextView {

    private static final String TAG = "LinearColorTextView";
    @Nullable
    private int[] gradientColors;
    @Nullable
    private float[] gradientPositions;

    LinearGradient gradient;

    public LinearColorTextView(Context context) {
        this(context, null);
    }

    public LinearColorTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With null colours the gradient is dropped and onDraw falls back to plain drawing; null
     * positions let LinearGradient spread the colours evenly.
     */
    private void updateGradient(int width, int height) {
        if (gradientColors == null) {
            gradient = null;
            return;
        }

        gradient = new LinearGradient(0,
                0,
                width,
                height,
                gradientColors,
                gradientPositions,
                Shader.TileMode.CLAMP);
    }

    public void setGradientColors(@Nullable int[] gradientColors, @Nullable float[] gradientPositions) {
        this.gradientColors = gradientColors;
        this.gradientPositions = gradientPositions;
        int width = getWidth();
        int height = getHeight();
        // Before layout the shader isn't built here; onSizeChanged builds it from the stored
        // colours once the view has a size.
        if (width <= 0 || height <= 0) {
            return;
        }
        updateGradient(width, height);
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        if (gradient == null) {
            super.onDraw(canvas);
            return;
        }
        final Paint paint = getPaint();
        // The paint's previous shader is restored after drawing, so the gradient stays on the
        // paint only for this text draw.
        final Shader shader = paint.getShader();
        paint.setShader(gradient);
        super.onDraw(canvas);
        paint.setShader(shader);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGradient(w, h);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        setGradientColors(null, null);
    }

    public void setTextColors(int... colors) {
        setGradientColors(colors, null);
    }
}
