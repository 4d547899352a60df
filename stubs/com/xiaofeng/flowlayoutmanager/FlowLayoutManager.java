// Stand-in for flowlayoutmanager's FlowLayoutManager (com.xiaofeng.android:flowlayoutmanager, not
// served by Maven Central): lays items out in rows that wrap at the RecyclerView's width, each row
// filled from the left (LEFT) or from the right (RIGHT), and scrolls vertically.
package com.xiaofeng.flowlayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private final int orientation;
    private Alignment alignment = Alignment.LEFT;
    private int scrollOffset;
    private int contentHeight;

    /** orientation: the RecyclerView orientation value the callers pass; rows always stack vertically. */
    public FlowLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    /** Sets the side rows start from; returns this manager. */
    public FlowLayoutManager setAlignment(Alignment alignment) {
        this.alignment = alignment == null ? Alignment.LEFT : alignment;
        requestLayout();
        return this;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int available = right - left;
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int fullW = w + lp.leftMargin + lp.rightMargin;
            int fullH = h + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + fullW > available) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            int childLeft = alignment == Alignment.RIGHT
                    ? right - x - fullW + lp.leftMargin
                    : left + x + lp.leftMargin;
            int childTop = y + lp.topMargin - scrollOffset;
            layoutDecorated(child, childLeft, childTop, childLeft + w, childTop + h);
            x += fullW;
            rowHeight = Math.max(rowHeight, fullH);
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        int maxScroll = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxScroll) {
            offsetChildrenVertical(scrollOffset - maxScroll);
            scrollOffset = maxScroll;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxScroll, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
