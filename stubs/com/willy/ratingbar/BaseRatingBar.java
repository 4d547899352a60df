// Stand-in for SimpleRatingBar (com.github.ome450901:SimpleRatingBar, JitPack only, not served by
// Maven Central): a row of five stars, the first "rating" of them filled (a half star for a half
// point); star size and the padding around each star can be set, and a tap sets the rating while
// the bar is enabled.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {

    private static final int NUM_STARS = 5;

    private int starWidth;
    private int starHeight;
    private int starPadding;
    private float rating;

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout, as in the library (the ad views take it as a ViewGroup), that draws its stars.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        starWidth = Math.round(16 * density);
        starHeight = starWidth;
        starPadding = Math.round(2 * density);
        filledPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        emptyPaint.setColor(Color.rgb(0xD0, 0xD0, 0xD0));
    }

    public int getStarWidth() {
        return starWidth;
    }

    public void setStarWidth(int starWidth) {
        this.starWidth = starWidth;
        requestLayout();
        invalidate();
    }

    public int getStarHeight() {
        return starHeight;
    }

    public void setStarHeight(int starHeight) {
        this.starHeight = starHeight;
        requestLayout();
        invalidate();
    }

    public int getStarPadding() {
        return starPadding;
    }

    public void setStarPadding(int starPadding) {
        this.starPadding = starPadding;
        requestLayout();
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(NUM_STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = NUM_STARS * (starWidth + 2 * starPadding) + getPaddingLeft() + getPaddingRight();
        int h = starHeight + 2 * starPadding + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = starWidth + 2 * starPadding;
            float x = event.getX() - getPaddingLeft();
            setRating((float) Math.ceil(x / cell * 2) / 2f);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop() + starPadding;
        for (int i = 0; i < NUM_STARS; i++) {
            float x = left + i * (starWidth + 2 * starPadding) + starPadding;
            buildStar(x, top);
            canvas.drawPath(starPath, emptyPaint);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                int save = canvas.save();
                canvas.clipRect(x, top, x + starWidth * (fill >= 1 ? 1 : 0.5f), top + starHeight);
                canvas.drawPath(starPath, filledPaint);
                canvas.restoreToCount(save);
            }
        }
    }

    private void buildStar(float x, float y) {
        starPath.reset();
        float cx = x + starWidth / 2f;
        float cy = y + starHeight / 2f;
        float outerX = starWidth / 2f;
        float outerY = starHeight / 2f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = (k % 2 == 0) ? 1f : 0.4f;
            float px = cx + (float) (Math.cos(angle) * outerX * r);
            float py = cy - (float) (Math.sin(angle) * outerY * r);
            if (k == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
    }
}
