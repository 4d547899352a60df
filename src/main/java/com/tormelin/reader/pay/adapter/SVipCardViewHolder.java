/*
 * Restyles a VIP card as an SVIP card. The constructor runs after VipCardViewHolder has found the
 * views and applied its default look, then overwrites the selected overlay, background, colours,
 * card height and corner image. Binding is inherited unchanged.
 */
package com.tormelin.reader.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.R;

/**
 * svip item viewholder
 */
public class SVipCardViewHolder extends VipCardViewHolder {
    public SVipCardViewHolder(View itemView, AbsRecycleViewAdapter adapter) {
        super(itemView, adapter);
        Context context = itemView.getContext();
        Drawable selectedDrawable = ResourceUtil.getDrawable(R.drawable.icon_vip_card_selected);
        // Replaces the selected overlay that the parent constructor already set.
        ViewCompat.setBackground(selectedView, selectedDrawable);

        GradientDrawable backgroundSelectedDrawable = DrawableUtils.createGradient(context, new int[]{Color.parseColor("#fff5f4"),Color.parseColor("#f6d5c4")}, GradientDrawable.Orientation.LEFT_RIGHT);
        // In GradientDrawable's radii order (top-left, top-right, bottom-right, bottom-left, each
        // as an x,y pair), the top corners stay square and the bottom corners are rounded by the
        // parent's 8dp cornerRadius.
        DrawableUtils.setCornerRadii(backgroundSelectedDrawable, new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        GradientDrawable backgroundNormalDrawable = DrawableUtils.createRoundRect(context, Color.parseColor("#f2f2f2"), 0);
        DrawableUtils.setCornerRadii(backgroundNormalDrawable, new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        // The state drawable swaps between the grey normal background and the warm gradient as the
        // container's selected state changes.
        Drawable drawable = DrawableUtils.createSelectedStateDrawable(backgroundNormalDrawable, backgroundSelectedDrawable);
        ViewCompat.setBackground(container, drawable);
        ViewGroup.LayoutParams layoutParams = selectedView.getLayoutParams();
        // Changes the existing params object in place without calling setLayoutParams, so the
        // 130dp height applies when the view is laid out.
        layoutParams.height = DimenUtils.dipToPx(130);

        // Gold text replaces the parent's red.
        welfareView.setTextColor(Color.parseColor("#d27900"));
        priceView.setTextColor(Color.parseColor("#d27900"));
        cornerIcon.setImageResource(R.drawable.icon_vip_svip_corner);
    }
}
