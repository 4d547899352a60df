/*
 * Draws a ring-shaped progress indicator: a full background circle, a coloured arc over it whose
 * sweep is progress as a share of maxProgress, and an optional centred percent label. XML
 * attributes set the initial values. The setters change them and call invalidate to redraw. onDraw
 * recomputes all geometry from the current size on every pass.
 */
package com.tormelin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tormelin.viewlib.ViewLibResources;

public class CircularProgressView extends View {

    private static final String TAG = "CircularProgressView";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    /**
     * readAttributes, which every constructor reaches, normally overwrites these initializers with
     * its own defaults: progress 0, max 100, start angle -90 and stroke width 20.
     */
    private float progress = 50;
    private float maxProgress = 100;
    private float strokeWidth = 100;
    private int progressColor = 0xff0000ff;
    private int progressBgColor = 0xffffffff;

    private boolean drawPercent = false;
    private float startAngle = 0;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs, defStyleAttr);
    }

    private void drawProgress(Canvas canvas) {
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        // The radius subtracts half the stroke so the stroke stays inside the view. For example, a
        // 200 by 100 view with stroke 20 gives centre (100, 50) and radius 40.
        final float radius = Math.min(getWidth(), getHeight()) / 2.0f - strokeWidth / 2.0f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressBgColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(progressColor);
        // The sweep runs clockwise from startAngle, where -90 is twelve o'clock; progress 25 of
        // 100 gives 90 degrees.
        float angle = 360 * (progress / maxProgress);
        canvas.drawArc(arcBounds, startAngle, angle, false, paint);
        if (drawPercent) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(radius / 2);
            paint.setColor(progressColor);
            // The int cast truncates, so 33.7 percent shows as 33%.
            final String percent = String.valueOf((int) (100 * (progress / maxProgress))) + "%";
            // Shifting x left by half the text width centres the label horizontally, and adding a
            // third of the text size to the baseline roughly centres the glyphs vertically.
            canvas.drawText(percent, cx - paint.measureText(percent) / 2, cy + paint.getTextSize() / 3, paint);
        }
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(attrs, ViewLibResources.styleable.CircularProgressViewAttrs, defStyleAttr, 0);
            progress = a.getInt(ViewLibResources.styleable.circular_progress_view_progress, 0);
            maxProgress = a.getInt(ViewLibResources.styleable.circular_progress_view_maxProgress, 100);
            progressColor = a.getColor(ViewLibResources.styleable.circular_progress_view_progressColor, 0xff0000ff);
            progressBgColor = a.getColor(ViewLibResources.styleable.circular_progress_view_progressBgColor, 0xffffffff);
            startAngle = a.getFloat(ViewLibResources.styleable.circular_progress_view_rotate, -90);
            drawPercent = a.getBoolean(ViewLibResources.styleable.circular_progress_view_drawPercent, false);
            strokeWidth = a.getDimension(ViewLibResources.styleable.circular_progress_view_strokeWidth, 20);
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            if (null != a) {
                a.recycle();
            }
        }

        // The layout editor preview always shows progress 30 with the label, whatever the
        // attributes say.
        if (isInEditMode()) {
            drawPercent = true;
            progress = 30;
        }
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view has no content size of its own: wrap_content resolves to the padding plus the
        // suggested minimum, so its size normally comes from exact or match_parent dimensions.
        int minWitdh = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        int minHeight = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
        int width = resolveSize(minWitdh, widthMeasureSpec);
        int height = resolveSize(minHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setDrawPercent(boolean drawPercent) {
        this.drawPercent = drawPercent;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        // The value is clamped to 0..maxProgress using the current max, so 150 with max 100 stores
        // 100; set the max first when raising both.
        this.progress = Math.max(0.0f, Math.min(progress, maxProgress));
        invalidate();
    }

    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }
}
