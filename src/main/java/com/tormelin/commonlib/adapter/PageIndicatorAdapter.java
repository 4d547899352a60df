/*
 * Draws a row of page indicators in which each item is a bare View whose background switches
 * between a normal and a selected rounded rectangle. On every bind, isSelected sets the view's
 * selected state and its minimum width, so the current page can be drawn wider than the others.
 * Colours, widths, height and corner radius all come from one shared IndicatorStyle.
 */
package com.tormelin.commonlib.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.commonlib.common.DrawableUtils;

public class PageIndicatorAdapter<D> extends AbsRecycleViewAdapter<D, PageIndicatorAdapter<D>.ViewHolder>{

    final IndicatorStyle style;
    public PageIndicatorAdapter(Context context, IndicatorStyle style) {
        super(context);
        this.style = style;
    }

    public static class IndicatorStyle{
        int selectedColor, normalColor;
        int selectedWidth, normalWidth;
        int height, cornerRadius;

        public IndicatorStyle(int selectedColor, int normalColor, int width, int height, int cornerRadius)
        {
            // Both states get the same width; for example, width 8 gives selectedWidth 8 and
            // normalWidth 8.
            this(selectedColor, normalColor, width, width, height, cornerRadius);
        }

        public IndicatorStyle(int selectedColor, int normalColor, int selectedWidth, int normalWidth, int height, int cornerRadius) {
            this.selectedColor = selectedColor;
            this.normalColor = normalColor;
            this.selectedWidth = selectedWidth;
            this.normalWidth = normalWidth;
            this.height = height;
            this.cornerRadius = cornerRadius;
        }
    }

    public class ViewHolder extends AbsRecycleViewHolder<D> {

        private final PageIndicatorAdapter<D> adapter;

        public ViewHolder(View itemView, PageIndicatorAdapter<D> adapter) {
            super(itemView);
            this.adapter = adapter;
            IndicatorStyle style = adapter.style;
            // Two drawables are built per holder from the style's colours and corner radius, then
            // combined by selected state. bindData stays empty because only the selected flag and
            // the width vary from item to item.
            GradientDrawable selected = DrawableUtils.createRoundRect(itemView.getContext(), style.selectedColor, style.cornerRadius);
            GradientDrawable normal = DrawableUtils.createRoundRect(itemView.getContext(), style.normalColor, style.cornerRadius);
            ViewCompat.setBackground(itemView, DrawableUtils.createSelectedStateDrawable(normal, selected));
            itemView.setMinimumHeight(style.height);
        }

        @Override
        public void bindData(D data, int position) {
        }

    }

    @Override
    public void onBindItem(ViewHolder holder, D data, int position, int viewType) {
        super.onBindItem(holder, data, position, viewType);
        boolean selected = isSelected(data);
        holder.itemView.setSelected(selected);
        // The bare view has no content to size it, so the minimum width sets its size. Because the
        // width follows selection, an indicator changes size when a rebind changes its selected
        // state.
        holder.itemView.setMinimumWidth(selected ? style.selectedWidth : style.normalWidth);
    }

    @NonNull
    @Override
    public PageIndicatorAdapter<D>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = new View(parent.getContext());

        return new ViewHolder(itemView, this);
    }
}
