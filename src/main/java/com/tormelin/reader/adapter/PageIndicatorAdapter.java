/*
 * Draws page-indicator marks as bare Views in a recycler list. Each item is a code-built View at
 * least 14dp wide and 3dp tall. Its background is a state drawable built from a red and a
 * light-grey shape. The only per-item state is the selected flag, which onBindItem copies from
 * isSelected(data) on every bind.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.bookread.lib.util.ScreenUtils;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

public abstract class PageIndicatorAdapter<D> extends AbsRecycleViewAdapter<D, PageIndicatorAdapter.ViewHolder> {

    /**
     * The selected flag is set here on each bind because a recycled view keeps whatever flag its
     * previous item left.
     */
    @Override
    public void onBindItem(ViewHolder holder, D data, int position, int recycleViewPosition) {
        super.onBindItem(holder, data, position, recycleViewPosition);
        //保证和data的“选中状态”保持一致
        holder.itemView.setSelected(isSelected(data));
    }

    public PageIndicatorAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No layout is inflated, so the minimum width and height below are the only sizing this
        // adapter gives the item.
        View view = new View(parent.getContext());
        view.setMinimumWidth(ScreenUtils.dpToPx(14.0f));
        view.setMinimumHeight(ScreenUtils.dpToPx(3.0f));
        return new ViewHolder(view);
    }

    /**
     * Builds the background once per created view, so rebinding only toggles the selected flag.
     */
    public class ViewHolder extends AbsRecycleViewHolder<D> {

        public ViewHolder(View itemView) {
            super(itemView);
            GradientDrawable selectedDrawable = com.tormelin.commonlib.common.DrawableUtils.createShapeDrawable(itemView.getContext(), Color.parseColor("#ff2122"), 0);
            GradientDrawable normalDrawable = com.tormelin.commonlib.common.DrawableUtils.createShapeDrawable(itemView.getContext(), Color.parseColor("#dedede"), 0);
            // The selector gets the normal drawable first and the selected one second. The
            // setSelected call in onBindItem switches between them.
            Drawable stateDrawable = com.tormelin.commonlib.common.DrawableUtils.createSelectorDrawable(normalDrawable, selectedDrawable);
            ViewCompat.setBackground(itemView, stateDrawable);
        }

        @Override
        public void bindData(D itemData, int itemPosition) {
            //数据的选中状态在「onBindItem」方法中，在这里无操作。
        }
    }
}
