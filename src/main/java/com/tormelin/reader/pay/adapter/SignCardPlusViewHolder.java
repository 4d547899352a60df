/*
 * Restyles a sign card as the plus variant. The constructor runs after SignCardViewHolder has
 * built its default look, then swaps the selected overlay and background gradient, turns the
 * amounts gold and sets the corner image. Binding is inherited, so the corner image is still shown
 * or hidden from ShowCorner.
 */
package com.tormelin.reader.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.reader.R;

/**
 * plus 签约viewholder
 */
public class SignCardPlusViewHolder extends SignCardViewHolder {


    public SignCardPlusViewHolder(View itemView, AbsRecycleViewAdapter adapter) {
        super(itemView, adapter);

        Context context = itemView.getContext();
        Drawable selectedDrawable = ResourceUtil.getDrawable(R.drawable.icon_vip_card_selected);
        // Replaces the parent's icon_sign_card_selected with the VIP overlay.
        ViewCompat.setBackground(selectedView, selectedDrawable);

        GradientDrawable backgroundSelectedDrawable = DrawableUtils.createGradient(context, new int[]{Color.parseColor("#fff5f4"), Color.parseColor("#f6d5c4")}, GradientDrawable.Orientation.LEFT_RIGHT);
        // The bottom corners are rounded and the top corners stay square, the same as in the
        // parent.
        DrawableUtils.setCornerRadii(backgroundSelectedDrawable, new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        GradientDrawable backgroundNormalDrawable = DrawableUtils.createRoundRect(context, Color.parseColor("#f2f2f2"), 0);
        DrawableUtils.setCornerRadii(backgroundNormalDrawable, new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        // New drawables are built here because the parent's are not kept in any field.
        Drawable drawable = DrawableUtils.createSelectedStateDrawable(backgroundNormalDrawable, backgroundSelectedDrawable);
        ViewCompat.setBackground(container, drawable);

        // All three amount texts change from the parent's red to gold.
        priceView.setTextColor(Color.parseColor("#d27900"));
        giftMoneyView.setTextColor(Color.parseColor("#d27900"));
        bookMoneyView.setTextColor(Color.parseColor("#d27900"));

        // Sets the label colours and badge image to the same values the parent already set.
        giftLabelView.setTextColor(Color.parseColor("#999999"));
        bookLabelView.setTextColor(Color.parseColor("#999999"));
        badgeIcon.setImageResource(R.drawable.icon_vip_card_corner);
        // Changes only the corner image; bind still decides whether it is visible.
        cornerIcon.setImageResource(R.drawable.icon_vip_svip_corner);
    }
}
