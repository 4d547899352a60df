/*
 * Footer row for the bookstore list: the base holder inflates store_v3_common_foot_layout, and
 * initView gives bgView a white fill whose bottom corners are rounded by 16dp while the top
 * corners stay square. bindData ignores its item, so every footer of this type looks the same at
 * any position.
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
import reader.changdu.com.reader.databinding.StoreV3CommonFootLayoutBinding;

/**
 * 默认白色背景
 */
public class StoreCommonFootViewHolder extends StoreBaseViewHolder<StoreV3CommonFootLayoutBinding> {
    public StoreCommonFootViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_common_foot_layout, parent, itemClick, moreClick,actionClick);
    }

    @Override
    protected void initView() {
        float radius = DimenUtils.dipToPx(16);
        // Eight values, an x and y radius per corner in GradientDrawable's order of top-left,
        // top-right, bottom-right, bottom-left; only the last four carry the radius.
        float[] rad = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        GradientDrawable drawable = DrawableUtils.createRadiiRect(itemView.getContext(), Color.WHITE, rad);
        binding.bgView.setBackground(drawable);
    }

    @Override
    public void bindData(StoreItem data, int position) {

    }

    @Override
    public StoreV3CommonFootLayoutBinding createBinding() {
        return StoreV3CommonFootLayoutBinding.bind(itemView);
    }
}
