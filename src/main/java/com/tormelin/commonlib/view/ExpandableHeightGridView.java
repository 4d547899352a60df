/*
 * A GridView that, when expanded, measures tall enough to show every item instead of scrolling
 * inside a scroll view. It can also swallow move events so it does not scroll itself.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 可展开到全部内容高度的 GridView（用于嵌在滚动视图中），可关闭自身的触摸滚动
 */
public class ExpandableHeightGridView extends GridView {

    private boolean expanded;
    private boolean touchable = true;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Requesting a layout makes the new mode take effect in the next measure pass.
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // Integer.MAX_VALUE >> 2 is a huge size that still fits in MeasureSpec's size bits.
            // Under AT_MOST the grid measures all its rows instead of one screenful.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // Writing the measured height into the layout params keeps the full height in later
            // layout passes. The view must already have layout params, that is, a parent.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only moves are swallowed. Down and up still reach the grid, so item taps keep working
        // while scrolling does not start.
        if (!touchable && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
