/*
 * Header row built on store_v3_common_not_bg_header_layout: initView gives bgView a white
 * background with 16dp rounded top corners and a square bottom, created once at setup. bindData is
 * empty, so neither the bound item nor its position changes how the row is drawn.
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
import reader.changdu.com.reader.databinding.StoreV3CommonNotBgHeaderLayoutBinding;

public class StoreCommonNotBgHeaderViewHolder extends StoreBaseViewHolder<StoreV3CommonNotBgHeaderLayoutBinding> {

    public StoreCommonNotBgHeaderViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_common_not_bg_header_layout, parent, itemClick, moreClick,actionClick);
    }

    @Override
    protected void initView() {
        float radius = DimenUtils.dipToPx(16);
        // The first four entries are the top-left and top-right x/y radii and get 16dp; the
        // bottom-right and bottom-left entries stay zero, leaving the lower corners square.
        float[] rad = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        GradientDrawable drawable = DrawableUtils.createRadiiRect(itemView.getContext(), Color.WHITE, rad);
        binding.bgView.setBackground(drawable);
    }

    @Override
    public void bindData(StoreItem data, int position) {

    }

    @Override
    public StoreV3CommonNotBgHeaderLayoutBinding createBinding() {
        return StoreV3CommonNotBgHeaderLayoutBinding.bind(itemView);
    }
}
