/*
 * A drawable that fills its bounds with a rounded rectangle painted by a linear gradient. The
 * gradient's start and end points are given as fractions of the bounds' width and height. The
 * shader is built lazily on the first draw and dropped on every bounds change, so it always
 * matches the current size. Until all four coordinates are non-negative, colours are set and the
 * bounds are non-empty, `draw` paints nothing.
 */
package com.tormelin.bookread.bundle;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GradientRoundRectDrawable extends Drawable {

    /**
     * -1 marks a coordinate as unset. Any negative value suppresses drawing.
     */
    private float startX = -1;
    private float startY = -1;
    private float endX = -1;
    private float endY = -1;
    private float radius = 0;
    private int[] colors;
    /**
     * Optional stop offsets for the colours. When null, `LinearGradient` spaces the colours
     * evenly.
     */
    private float[] positions;

    private Paint paint;

    private LinearGradient shader;

    public GradientRoundRectDrawable() {
        super();
        initPaint();
    }

    public GradientRoundRectDrawable(float startX, float startY, float endX, float endY, int[] colors, float radius) {
        this();
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.colors = colors;
        this.radius = radius;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public int[] getColors() {
        return colors;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public float[] getPositions() {
        return positions;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (null == shader) {
            // Gradient coordinates are fractions of the bounds; the shader is built lazily
            if (startX < 0 || startY < 0 || endX < 0 || endY < 0)
                return;
            if (null == colors || colors.length == 0) return;
            Rect rect = getBounds();
            if (rect.width() == 0 || rect.height() == 0)
                return;
            // For example, 200x100 bounds with a start of (0, 0.5) and an end of (1, 0.5) give a
            // horizontal gradient from (0, 50) to (200, 50).
            shader = new LinearGradient(rect.width() * startX, rect.height() * startY, rect.width() * endX, rect.height() * endY, colors, positions, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }

        // The same radius is used for the x and y corners.
        Rect rect = getBounds();
        canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, radius, radius, paint);
    }

    public float getRadius() {
        return radius;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the colours.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The setters neither clear the cached shader nor invalidate. After the first draw, new
     * colours, positions or coordinates take effect only after the next bounds change, while a new
     * radius shows on the next draw.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setPositions(float[] pos) {
        this.positions = pos;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        // Dropping the shader forces it to be rebuilt at the new size on the next draw.
        shader = null;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
