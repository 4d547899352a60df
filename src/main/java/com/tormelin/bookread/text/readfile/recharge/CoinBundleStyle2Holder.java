/*
 * Draws one coin-bundle item of the chapter pay list in its second layout style, and hands price,
 * countdown and recharge state to a ChapterPayCoinBundleHolder built over the same item view.
 * bindClickListener must run first: it binds the layout, sets the 8dp corner radius and creates
 * that helper, which refreshTheme, bindContent and refresh then call. refreshTheme recolours texts
 * and the card for day or night mode. applyBackgrounds switches the price area and the outline
 * between the selected and the unselected look, and both refreshTheme and bindContent go through
 * it.
 */
package com.tormelin.bookread.text.readfile.recharge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.analytics.CompleteCallback;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.shop.RechargeMixingAreaVo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.LayoutChapterPayCoinBundleStyle2Binding;
import com.tormelin.bookread.text.readfile.ChapterPayCoinBundleHolder;
import com.tormelin.bookread.text.readfile.PayCoinBundleAdapter;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frameutil.ResourceUtils;

public class CoinBundleStyle2Holder extends PayCoinBundleAdapter.CoinBundleHolder implements CompleteCallback {
    private LayoutChapterPayCoinBundleStyle2Binding binding;

    /**
     * Chosen at construction. It selects the big layout on the helper and a dimmer night colour
     * for the original price.
     */
    private boolean isBig;
    ChapterPayCoinBundleHolder chapterHolder;

    /**
     * Set to 8dp in bindClickListener and shared by the card background, the bottom corners of the
     * price area and the helper.
     */
    int cornerRadius;

    public CoinBundleStyle2Holder(CountdownView.CountdownListener<CustomCountDowView> countDownListener) {
        this(countDownListener, false);
    }

    public CoinBundleStyle2Holder(CountdownView.CountdownListener<CustomCountDowView> countDownListener, boolean isBig) {
        super(countDownListener);
        this.isBig = isBig;
    }

    /**
     * Does nothing until both a binding and a charge item exist, so a call before
     * bindClickListener or before data arrives leaves the view as it is.
     */
    private void refreshTheme() {
        if (binding == null) {
            return;
        }
        Context context = binding.getRoot().getContext();
        RechargeMixingAreaVo data = getData();
        if (data == null || data.chargeItem == null) {
            return;
        }
        boolean dayMode = isDayMode();
        int coinTvColor = Color.parseColor(dayMode ? "#333333" : "#ddffffff");
        int bindTvColor = Color.parseColor(dayMode ? "#666666" : "#60ffffff");
        int freeCardTvColor = Color.parseColor(dayMode ? "#666666" : "#4dffffff");
        binding.coinTv.setTextColor(coinTvColor);
        binding.boundTv.setTextColor(bindTvColor);
        binding.freeCardTv.setTextColor(freeCardTvColor);
        // Only the night colour of the original price differs between sizes: #33ffffff for big,
        // #60ffffff otherwise.
        if (isBig) {
            binding.currentPriceTv.setTextColor(Color.parseColor(dayMode ? "#666666" : "#7fffffff"));
            binding.originPriceTv.setTextColor(Color.parseColor(dayMode ? "#80666666" : "#33ffffff"));
        } else {
            binding.currentPriceTv.setTextColor(Color.parseColor(dayMode ? "#666666" : "#7fffffff"));
            binding.originPriceTv.setTextColor(Color.parseColor(dayMode ? "#80666666" : "#60ffffff"));
        }
        // In day mode the card gets a 1dp outline. At night the stroke width is 0, so only the
        // translucent fill shows.
        GradientDrawable bgDrawable = DrawableUtils.createRoundRectWithStroke(context, Color.parseColor(dayMode ? "#ccffffff" : "#1affffff"),
                0, dayMode ? AndroidUtils.dipToPx(1) : 0, cornerRadius);
        binding.bg.setBackground(bgDrawable);
        //布局背景处理
        applyBackgrounds(binding, dayMode, isItemSelected());
        chapterHolder.setNightMode(dayMode);
    }

    /**
     * hasStroke carries the selection state. Both branches round only the two bottom corners of
     * the price area, because indexes 4 to 7 of a GradientDrawable radii array are the
     * bottom-right and bottom-left pairs. Both also keep strokeBg visible and differ only in the
     * outline drawn on it.
     */
    public void applyBackgrounds(LayoutChapterPayCoinBundleStyle2Binding layoutBing, boolean dayMode, boolean hasStroke) {
        if (layoutBing == null) {
            return;
        }
        Context context = layoutBing.getRoot().getContext();
        if (hasStroke) {
            // Colour 0 makes this 2dp stroke fully transparent.
            int stroke = AndroidUtils.dipToPx(2);
            GradientDrawable bgDrawable = DrawableUtils.createRoundRect(context, Color.parseColor(dayMode ? "#f5f5f5" : "#292929"), 0);
            bgDrawable.setCornerRadii(new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            bgDrawable.setStroke(stroke, 0);
            layoutBing.priceBgView.setBackground(bgDrawable);

            //描边
            int borderColor = Color.parseColor(dayMode ? "#fb606e" : "#723437");
            int borderWidth = AndroidUtils.dipToPx(1);
            GradientDrawable border = DrawableUtils.createRoundRect(layoutBing.getRoot().getContext(), 0, AndroidUtils.dipToPx(6));
            border.setStroke(borderWidth, borderColor);
            layoutBing.strokeBg.setBackground(border);
            layoutBing.strokeBg.setVisibility(View.VISIBLE);
        } else {
            int stroke = 0;
            GradientDrawable bgDrawable = DrawableUtils.createRoundRect(context, Color.parseColor(dayMode ? "#f5f5f5" : "#292929"), 0);
            bgDrawable.setCornerRadii(new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            bgDrawable.setStroke(stroke, 0);
            layoutBing.priceBgView.setBackground(bgDrawable);

            //描边
            int borderColor = ResourceUtils.getInt(R.color.pay_coin_adapter_stroke_color);
            int borderWidth = AndroidUtils.dipToPx(dayMode ? 1 : 0);
            GradientDrawable border = DrawableUtils.createRoundRect(layoutBing.getRoot().getContext(), 0, AndroidUtils.dipToPx(6));
            border.setStroke(borderWidth, borderColor);
            layoutBing.strokeBg.setBackground(border);
            layoutBing.strokeBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onExposure() {
        super.onExposure();
        RechargeMixingAreaVo data = getData();
        // Skips the helper call until data, binding and helper are all present.
        if (data == null || data.chargeItem == null || binding == null || chapterHolder == null) {
            return;
        }
        chapterHolder.onBuyClick();
    }

    @Override
    public int getLeftTime() {
        // Returns 0 before binding. Otherwise the value comes from the helper's getRechargeState.
        if (binding == null)
            return 0;
        return chapterHolder.getRechargeState();
    }

    @Override
    protected void bindClickListener(@NonNull View itemView) {
        super.bindClickListener(itemView);
        // The radius must be set before the helper is created and before refreshTheme builds
        // drawables from it.
        cornerRadius = AndroidUtils.dipToPx(8);
        binding = LayoutChapterPayCoinBundleStyle2Binding.bind(itemView);
        chapterHolder = new ChapterPayCoinBundleHolder(itemView, cornerRadius, countDownListener);
        chapterHolder.setBigLayout(isBig);
        refreshTheme();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Colours are reapplied before the helper reloads its recharge state.
        refreshTheme();
        if (chapterHolder != null) {
            chapterHolder.onRecharge();
        }
    }

    @Override
    protected void bindContent(View contentView, RechargeMixingAreaVo data) {
        // Items without a charge item keep whatever the view showed before.
        ChargeItem_3707 chargeItemBean = data.chargeItem;
        if (chargeItemBean == null) {
            return;
        }
        chapterHolder.bind(chargeItemBean);
        // Selection is read again on each bind, so a recycled view gains or drops the outline.
        boolean hasBorder = isItemSelected();
        applyBackgrounds(binding, isDayMode(), hasBorder);
        boolean isNormalSkin = chargeItemBean.skinType == 0;

        if (isNormalSkin) {
            isDayMode();
        }
    }
}
