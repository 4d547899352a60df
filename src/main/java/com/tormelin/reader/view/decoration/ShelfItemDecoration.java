/*
 * Computes offsets only and draws nothing, so the gaps show whatever lies behind the items. The
 * column split reads the GridLayoutManager's span lookup, so it follows the span index the manager
 * assigns rather than the adapter position.
 */
package com.tormelin.reader.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing: space below every item and, when horizontal is set, the same space shared
 * between the columns of a GridLayoutManager.
 */
public class ShelfItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean horizontal;
    private final int space;

    public ShelfItemDecoration(boolean horizontal, int space) {
        this.horizontal = horizontal;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The bottom space applies to every item, whatever the layout manager.
        outRect.bottom = space;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (horizontal && layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            int position = parent.getChildAdapterPosition(view);
            // A view with no adapter position keeps only its bottom space.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
            // Column c gets c*space/spanCount on its left and the rest of its share on its right.
            // For example, with space 30 and 3 columns, the columns get 0/20, 10/10 and 20/0, so
            // each column loses 20 and each inner gap is 30.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
        }
    }
}
