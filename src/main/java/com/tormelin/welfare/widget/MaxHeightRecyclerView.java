/*
 * A RecyclerView that caps its measured height at a maxHeight read from XML and can be told to
 * ignore touch events. The cap applies only when maxHeight is positive, and the view's own touch
 * handling is skipped while canTouch is false.
 */
package com.tormelin.welfare.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.welfare.R;

public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Stays 0, meaning no cap, when the view is built from code or the attribute is absent.
     * match_parent and wrap_content come back as negative constants, which also leave the cap off.
     */
    private int maxHeight;
    private boolean canTouch = true;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);

        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight_1, maxHeight);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, with maxHeight 300 an EXACTLY 500 or UNSPECIFIED spec becomes AT_MOST 300,
        // while AT_MOST 200 passes through unchanged.
        if (this.maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > this.maxHeight)) {
            // Replaces the parent's spec only where it allows more than maxHeight, so the height is
            // at most maxHeight and never more than the parent allowed.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false without calling super skips RecyclerView's own scroll handling for this
        // event.
        if (!canTouch) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

}
