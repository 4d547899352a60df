/*
 * A CustomNestedScrollView whose measured height is capped at maxHeight, read from the
 * MaxHeightView styleable in XML and changeable at runtime. readAttributes logs and reports any
 * failure while reading and still recycles the TypedArray. setMaxHeight stores a new cap and
 * requests a fresh measure so the new cap takes effect.
 */
package com.tormelin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.R;
import com.tormelin.zone.adapter.creator.widget.CustomNestedScrollView;

public class MaxHeightNestScrollView extends CustomNestedScrollView {
    /**
     * 0 until set. Any value of 0 or less, including the negative match_parent and wrap_content
     * constants, turns the cap off.
     */
    private int maxHeight;

    public MaxHeightNestScrollView(Context context) {
        super(context);
    }

    public MaxHeightNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public MaxHeightNestScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;

        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
            maxHeight = a.getLayoutDimension(R.styleable.MaxHeightView_maxHeight_1, maxHeight);
        } catch (Throwable e) {
            LogHelper.logException(e);
            AnalyticsFacade.reportException(e);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, maxHeight 400 turns an UNSPECIFIED or EXACTLY 600 spec into AT_MOST 400,
        // and a parent's AT_MOST 300 is left as is.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            // Replaces the parent's spec only where it allows more than maxHeight, so the view
            // measures at most maxHeight and never more than the parent offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 运行时动态修改 maxHeight
    public void setMaxHeight(int newMaxHeight) {
        this.maxHeight = newMaxHeight;
        requestLayout(); // 触发重新测量布局
    }
}
