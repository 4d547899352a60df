/*
 * Binds the more-charge row layout onto the root given to the coin bundle holder and paints its
 * background panel with a rounded drawable. The drawable's colour follows day or night mode, and
 * it is rebuilt on every refresh so that a mode switch is picked up.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.bookread.databinding.LayoutChapterPayCoinMoreChargeBinding;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;

public class PayCoinMoreChargeView extends PayCoinBundleAdapter.CoinBundleHolder {

    /**
     * Created in bindClickListener and used by applyBackground, so refresh must not run before the
     * root has been bound.
     */
    private LayoutChapterPayCoinMoreChargeBinding binding;

    public PayCoinMoreChargeView() {
        super(null);
    }

    private void applyBackground() {
        boolean isDay = isDayMode();
        int cornerRadius = DimenUtils.dpToPx(6);
        // The eight radius values are four x/y pairs, and only the first and last pairs are
        // nonzero.
        GradientDrawable hotGd = DrawableUtils.createRadiiRect(getContext(), Color.parseColor(isDay ? "#08000000" : "#1affffff"),
                new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
        binding.bgView.setBackground(hotGd);
    }

    @Override
    protected void bindClickListener(@NonNull View root) {
        super.bindClickListener(root);
        binding = LayoutChapterPayCoinMoreChargeBinding.bind(root);
        applyBackground();
    }

    @Override
    public void refresh() {
        super.refresh();
        applyBackground();
    }

}
