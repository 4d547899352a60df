/*
 * A ListView that, when expanded, measures tall enough to show every row instead of scrolling
 * inside an outer scroll view. It can also swallow move events to stop its own scrolling.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可展开到全部内容高度的 ListView（用于嵌在滚动视图中），可关闭自身的触摸滚动
 */
public class ExpandableHeightListView extends ListView {

    private boolean expanded;
    private boolean touchable = true;

    public ExpandableHeightListView(Context context) {
        super(context);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Requesting a layout applies the changed mode on the next measure pass.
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
            // A huge AT_MOST size that still fits in MeasureSpec's size bits makes the ListView
            // measure every row and report their total height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // The measured height is stored in the layout params so later passes keep the full
            // height. This needs the view to be attached to a parent that gave it layout params.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consuming only ACTION_MOVE stops drag scrolling. Down and up still pass through, so row
        // clicks still fire.
        if (!touchable && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
