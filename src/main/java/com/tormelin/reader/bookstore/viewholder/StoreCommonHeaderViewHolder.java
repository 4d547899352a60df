/*
 * Header row for the bookstore list: the base holder inflates store_v3_common_header_layout, and
 * initView gives bgView a white fill with its top two corners rounded by 16dp and its bottom
 * corners square. bindData leaves the view untouched, so every header of this type looks alike.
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
import reader.changdu.com.reader.databinding.StoreV3CommonHeaderLayoutBinding;

public class StoreCommonHeaderViewHolder extends StoreBaseViewHolder<StoreV3CommonHeaderLayoutBinding> {

    public StoreCommonHeaderViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_common_header_layout, parent, itemClick, moreClick,actionClick);
    }

    @Override
    protected void initView() {
        float radius = DimenUtils.dipToPx(16);
        // The reverse of the footer array: the first four values, the top-left and top-right
        // radii, carry 16dp, and the bottom pair stays at zero so the lower edge is straight.
        float[] rad = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        GradientDrawable drawable = DrawableUtils.createRadiiRect(itemView.getContext(), Color.WHITE, rad);
        binding.bgView.setBackground(drawable);
    }

    @Override
    public void bindData(StoreItem data, int position) {

    }

    @Override
    public StoreV3CommonHeaderLayoutBinding createBinding() {
        return StoreV3CommonHeaderLayoutBinding.bind(itemView);
    }
}
