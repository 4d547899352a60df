/*
 * Sets RecyclerView item offsets from a leading gap (leftGap), a gap between items (midGap), a
 * trailing gap (rightGap) and an optional topGap. The rule is chosen by layout manager: grid,
 * linear or flow. Linear layouts apply the three gaps along the scroll axis and follow reversed
 * order, while grids spread them across spans. When the app's layout direction is right-to-left,
 * left and right are swapped after any of these.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.frame.RtlUtils;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

public class SimpleHGapItemDecorator extends RecyclerView.ItemDecoration {

    private int leftGap;
    private int midGap;
    private int rightGap;
    /**
     * Not set by the three-gap constructor, so it stays 0 until setTopGap is called.
     */
    private int topGap;

    public SimpleHGapItemDecorator(int leftGap, int midGap, int rightGap) {
        this.leftGap = leftGap;
        this.midGap = midGap;
        this.rightGap = rightGap;
    }

    public SimpleHGapItemDecorator(@NonNull SimpleHGapItemDecorator decorator) {
        this.leftGap = decorator.leftGap;
        this.rightGap = decorator.rightGap;
        this.midGap = decorator.midGap;
        this.topGap = decorator.topGap;
    }

    public int getLeftGap() {
        return leftGap;
    }

    public int getMidGap() {
        return midGap;
    }

    public int getRightGap() {
        return rightGap;
    }

    public void setTopGap(int topGap) {
        this.topGap = topGap;
    }

    public void setLeftGap(int leftGap) {
        this.leftGap = leftGap;
    }

    public void setMidGap(int midGap) {
        this.midGap = midGap;
    }

    public void setRightGap(int rightGap) {
        this.rightGap = rightGap;
    }

    public void setGaps(int leftGap, int midGap, int rightGap) {
        this.leftGap = leftGap;
        this.midGap = midGap;
        this.rightGap = rightGap;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter.getItemCount();
        // Cleared first, so a manager that matches no branch gets zero offsets.
        outRect.set(0, 0, 0, 0);
        // Grid must be tested before linear, because GridLayoutManager is a subclass of
        // LinearLayoutManager.
        if (layoutManager instanceof GridLayoutManager) {
            applyGridOffsets((GridLayoutManager) layoutManager, outRect, position);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            boolean vertical = linearLayoutManager.getOrientation() == RecyclerView.VERTICAL;
            boolean fristItem = (position == 0);
            boolean lastItem = (position == (count - 1));
            boolean reverse = linearLayoutManager.getReverseLayout();
            if (vertical) {
                // A reversed list puts the first item at the bottom or right, so the leading gap
                // goes on that side and the other gaps go on the opposite side.
                if (reverse) {
                    outRect.bottom = fristItem ? leftGap : 0;
                    outRect.top = lastItem ? rightGap : midGap;
                } else {
                    outRect.top = (position == 0) ? leftGap : 0;
                    outRect.bottom = lastItem ? rightGap : midGap;
                }
            } else {
                if (reverse) {
                    outRect.right = (position == 0) ? leftGap : 0;
                    outRect.left = lastItem ? rightGap : midGap;
                } else {
                    outRect.left = (position == 0) ? leftGap : midGap;
                    outRect.right = (!lastItem) ? 0 : rightGap;
                }
            }
        } else if (layoutManager instanceof FlowLayoutManager) {
            // In a flow layout every item gets topGap, only the first item gets the leading gap,
            // and each item except the last gets midGap after it.
            boolean lastItem = (position == (count - 1));
            outRect.left = (position == 0) ? leftGap : 0;
            outRect.right = (!lastItem) ? midGap : rightGap;
            outRect.top = topGap;
        }
        if (layoutManager != null && RtlUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            int left = outRect.left;
            outRect.left = outRect.right;
            outRect.right = left;
        }
    }

    private void applyGridOffsets(GridLayoutManager layoutManager, Rect outRect, int position) {
        int count = layoutManager.getItemCount();
        int spanCount = layoutManager.getSpanCount();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();

        if (spanSizeLookup == null) {
            return;
        }

        boolean vertical = layoutManager.getOrientation() == RecyclerView.VERTICAL;

        // 获取当前item对应的组号, 所在span位置, 跨距
        int row = spanSizeLookup.getSpanGroupIndex(position, spanCount);
        int column = spanSizeLookup.getSpanIndex(position, spanCount);
        int colSpan = spanSizeLookup.getSpanSize(position);

        if (vertical) {
            // Each column gets a share of the gaps, so the outer edges get leftGap and rightGap
            // and inner columns add up to about midGap. With spanCount 2, edge gaps of 10 and
            // midGap 20, column 0 gets left 10 and right 5+5=10, and column 1 gets left 10 and
            // right 0+10=10, which puts 20 between them. Integer division can shave a pixel when
            // the spanCount does not divide evenly.
            outRect.left = this.leftGap + (this.midGap - this.leftGap - this.rightGap) * column / spanCount;
            outRect.right = (this.midGap - this.leftGap) * (spanCount - column - colSpan) / spanCount + this.rightGap * (column + colSpan) / spanCount;
            outRect.top = (row > 0 && topGap > 0) ? topGap : 0;
        } else {
            // 判断当前是否在最后一组
            boolean isFullLine = spanSizeLookup.getSpanGroupIndex(count - 1, spanCount) == row;
            // 判断当前是否是左边界
            boolean isLeftEdge = row == 0;
            outRect.left = isLeftEdge ? this.leftGap : this.midGap;
            outRect.right = isFullLine ? this.rightGap : 0;
            // topGap is shared between neighbours by span index. With topGap 12 and three spans,
            // spans 0, 1 and 2 get top 0, 4 and 8 and bottom 8, 4 and 0, so each adjacent pair
            // adds up to 12.
            outRect.top = topGap * column / spanCount;
            outRect.bottom = topGap - topGap * (column + colSpan) / spanCount;
        }
    }
}
