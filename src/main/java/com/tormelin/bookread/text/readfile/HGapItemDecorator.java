/*
 * Gives each item of a horizontal RecyclerView a left offset of the middle gap, except the first
 * item, whose left offset is the edge gap only when the start flag is on. The last item gets the
 * edge gap on its right only when the end flag is on. In a right-to-left layout the two sides
 * swap. adjustGap recomputes the middle gap from the widths of the laid-out children so they fill
 * a given width, then makes the list run the offsets again.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the items of a horizontal list; the gaps before the first item and after the
 * last are taken only when switched on, at the edge gap (the middle gap unless set apart).
 */
public class HGapItemDecorator extends RecyclerView.ItemDecoration {

    private int gap;
    /**
     * Below zero means the edges use the middle gap; see edge().
     */
    private int edgeGap = -1;
    private boolean includeStart;
    private boolean includeEnd;

    public HGapItemDecorator() {
    }

    public HGapItemDecorator(int gap) {
        this.gap = gap;
    }

    /**
     * Only this constructor switches both edges on; the others leave them off until a setter turns
     * them on.
     */
    public HGapItemDecorator(int gap, int edgeGap) {
        this.gap = gap;
        this.edgeGap = edgeGap;
        this.includeStart = true;
        this.includeEnd = true;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setMiddleGap(int gap) {
        this.gap = gap;
    }

    public void setEdgeGap(int edgeGap) {
        this.edgeGap = edgeGap;
    }

    public void setIncludeEdge(boolean include) {
        includeStart = include;
        includeEnd = include;
    }

    public void setIncludeStart(boolean include) {
        includeStart = include;
    }

    public void setIncludeEnd(boolean include) {
        includeEnd = include;
    }

    public void setStartGapEnabled(boolean enabled) {
        includeStart = enabled;
    }

    public void setEndGapEnabled(boolean enabled) {
        includeEnd = enabled;
    }

    private int edge() {
        return edgeGap >= 0 ? edgeGap : gap;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // The rect may carry values from an earlier call, so it is zeroed before any return.
        outRect.set(0, 0, 0, 0);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // With gap 16, edgeGap -1 and includeStart on, item 0 gets left 16 and every later item
        // gets left 16; with includeStart off, item 0 gets 0.
        outRect.left = position == 0 ? (includeStart ? edge() : 0) : gap;
        if (position == count - 1 && includeEnd) {
            outRect.right = edge();
        }
        // Offsets are worked out for left-to-right and then mirrored, so in RTL the first item's
        // edge gap ends up on its right.
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            int left = outRect.left;
            outRect.left = outRect.right;
            outRect.right = left;
        }
    }

    /**
     * Spreads the list's items over the width: the room the items leave is shared out evenly
     * between them. Returns whether the gap changed.
     */
    public static boolean adjustGap(RecyclerView list, HGapItemDecorator decorator, int width) {
        int count = list.getChildCount();
        if (count < 2 || width <= 0) {
            return false;
        }
        int itemsWidth = 0;
        for (int i = 0; i < count; i++) {
            itemsWidth += list.getChildAt(i).getWidth();
        }
        int edges = (decorator.includeStart ? 1 : 0) + (decorator.includeEnd ? 1 : 0);
        // With width 1000, four children of 200 each and both edges on, the gap is (1000 - 800) /
        // (3 + 2) = 40. Only attached children count, and the integer division drops any
        // remainder.
        int newGap = Math.max(0, (width - itemsWidth) / (count - 1 + edges));
        if (newGap == decorator.gap) {
            return false;
        }
        decorator.gap = newGap;
        // Without this the list would keep the offsets of the old gap until its next layout.
        list.invalidateItemDecorations();
        return true;
    }
}
