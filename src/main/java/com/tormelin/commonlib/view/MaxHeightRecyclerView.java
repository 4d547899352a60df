/*
 * Subclass of the welfare module's MaxHeightRecyclerView that only forwards its three
 * constructors, making the same widget available under the commonlib view package.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 限制最大高度的 RecyclerView，与福利模块的同名控件相同
 */
public class MaxHeightRecyclerView extends com.tormelin.welfare.widget.MaxHeightRecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
