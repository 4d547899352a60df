package com.tormelin.welfare.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal list of the daily task's progress nodes; the nodes are spread over its width by
 * the list's item decoration.
 */
public class ExpandableWidthRecyclerView extends RecyclerView {

    public ExpandableWidthRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ExpandableWidthRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableWidthRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
