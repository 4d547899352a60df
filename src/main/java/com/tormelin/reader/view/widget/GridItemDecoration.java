/*
 * Built only through Builder, which holds the context, a colour resource (transparent by default)
 * and the two gap sizes. The colour is resolved once, into the paint, when build runs.
 * getItemOffsets reserves column gaps from the span lookup and a top gap on each row after the
 * first; onDraw paints strips to the right of and below every child. Only a GridLayoutManager list
 * gets offsets.
 */
package com.tormelin.reader.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the cells of a grid list, drawn in the divider colour; no space before the
 * first column or above the first row.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final Paint paint = new Paint();

    /**
     * Turns the builder's resource id into a colour value with the builder's context.
     */
    private GridItemDecoration(Builder builder) {
        horizontalSpace = builder.horizontalSpace;
        verticalSpace = builder.verticalSpace;
        paint.setColor(ContextCompat.getColor(builder.context, builder.dividerColor));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        // Other layout managers, or a view with no adapter position, get no space at all.
        if (!(layoutManager instanceof GridLayoutManager) || position == RecyclerView.NO_POSITION) {
            return;
        }
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        int spanIndex = lookup.getSpanIndex(position, spanCount);
        int groupIndex = lookup.getSpanGroupIndex(position, spanCount);
        // Each cell gives up its share of the gaps so that all columns keep the same width.
        outRect.left = spanIndex * horizontalSpace / spanCount;
        // Uses the cell's span size, so a wide cell ends where its last column would. For example,
        // with space 30 and 3 spans, a cell at index 1 with size 2 gets left 10 and right 30 -
        // 90/3 = 0.
        outRect.right = horizontalSpace - (spanIndex + lookup.getSpanSize(position)) * horizontalSpace / spanCount;
        // groupIndex is the row, so the first row gets no gap above it.
        outRect.top = groupIndex > 0 ? verticalSpace : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each strip is the full gap size and starts at the child's edge, whatever share of
            // the gap the cell reserved. onDraw paints beneath the items.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontalSpace, child.getBottom(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + verticalSpace, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * With the transparent default, the gaps show nothing in the paint's colour.
         */
        private int dividerColor = android.R.color.transparent;
        private int horizontalSpace;
        private int verticalSpace;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Takes a colour resource id, not a colour value; build resolves it.
         */
        public Builder setDividerColor(@ColorRes int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setHorizontalSpace(int horizontalSpace) {
            this.horizontalSpace = horizontalSpace;
            return this;
        }

        public Builder setVerticalSpace(int verticalSpace) {
            this.verticalSpace = verticalSpace;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
