/*
 * Footer row built on store_v3_common_not_bg_foot_layout: initView sets a white background on
 * bgView with square top corners and 16dp rounded bottom corners, built once when the view is set
 * up. bindData does nothing with its item or position, so the row's look never depends on the data
 * bound to it.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3CommonNotBgFootLayoutBinding;

public class StoreCommonNotBgFootViewHolder extends StoreBaseViewHolder<StoreV3CommonNotBgFootLayoutBinding> {

    public StoreCommonNotBgFootViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_common_not_bg_foot_layout, parent, itemClick, moreClick,actionClick);
    }

    @Override
    protected void initView() {
        float radius = DimenUtils.dipToPx(16);
        // Zeros for the top-left and top-right x/y radii, then 16dp for the bottom-right and
        // bottom-left pairs, so only the lower corners are rounded.
        float[] rad = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        GradientDrawable drawable = DrawableUtils.createRadiiRect(itemView.getContext(), Color.WHITE, rad);
        binding.bgView.setBackground(drawable);
    }

    @Override
    public void bindData(StoreItem data, int position) {

    }

    @Override
    public StoreV3CommonNotBgFootLayoutBinding createBinding() {
        return StoreV3CommonNotBgFootLayoutBinding.bind(itemView);
    }
}
