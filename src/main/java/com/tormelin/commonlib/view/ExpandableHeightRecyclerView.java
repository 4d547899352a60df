/*
 * A RecyclerView that, when expanded, measures to its full content height and hands scrolling to
 * an outer nested-scrolling parent. With touchable off, it stops intercepting gestures from its
 * items.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可展开到全部内容高度的 RecyclerView（用于嵌在滚动视图中），可关闭自身的触摸滚动
 */
public class ExpandableHeightRecyclerView extends RecyclerView {

    private boolean expanded;
    private boolean touchable = true;

    public ExpandableHeightRecyclerView(Context context) {
        super(context);
    }

    public ExpandableHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Nested scrolling is turned off while expanded, so an outer scroll view, not this list,
        // takes the drag.
        setNestedScrollingEnabled(!expanded);
        requestLayout();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (expanded) {
            // Unlike the list and grid versions, this writes no layout-params height. The expanded
            // size holds only for this measure pass.
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With touchable false it never takes a gesture away from its item views. Touches that no
        // item consumes still reach this view's own onTouchEvent.
        return touchable && super.onInterceptTouchEvent(e);
    }
}
