// Stand-in for the in-house com.changu.imageviewlib RoundedImageView (no registry serves it): an
// ImageView that clips its content to rounded corners (or an oval) and draws a border over it
// (riv_border_width / riv_border_color from the layout, or set in code).
// Corner indexes: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
package com.changu.imageviewlib.roundimageview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jr.cdxs.idreader.R;

public class RoundedImageView extends ImageView {

    private final float[] cornerRadii = new float[4];
    private boolean oval;
    private float borderWidth;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
        borderWidth = a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0);
        if (a.hasValue(R.styleable.RoundedImageView_riv_border_color)) {
            borderColor = a.getColorStateList(R.styleable.RoundedImageView_riv_border_color);
        }
        a.recycle();
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[2] = bottomRight;
        cornerRadii[3] = bottomLeft;
        invalidate();
    }

    /** The radius of one corner (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left). */
    public float getCornerRadius(int corner) {
        return cornerRadii[corner];
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(int color) {
        setBorderColor(ColorStateList.valueOf(color));
    }

    public void setBorderColor(ColorStateList colors) {
        borderColor = colors != null ? colors : ColorStateList.valueOf(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (borderColor.isStateful()) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        buildPath(clipPath, bounds);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            RectF inner = new RectF(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
            Path borderPath = new Path();
            buildPath(borderPath, inner);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor.getColorForState(getDrawableState(), borderColor.getDefaultColor()));
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    private void buildPath(Path path, RectF rect) {
        path.reset();
        if (oval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            float[] radii = {
                    cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1],
                    cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]};
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
    }
}
