/*
 * Shows the half-screen reward ad panel in a state where the ad cannot be watched, because
 * isWatchable always returns false. The bound ad's first title line is shown as the message. On
 * each theme refresh the panel background is rebuilt as a rounded rectangle coloured for night or
 * day mode.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;

import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.bookread.databinding.LayoutChapterPayWatchAdsUnEnableBinding;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;

public class WatchAdsUnenabledView extends HalfScreenRewardAdView {

    /**
     * Null until the stub inflates; until then onBind and onThemeRefresh skip their view work.
     */
    private LayoutChapterPayWatchAdsUnEnableBinding binding;

    private Context context;

    public WatchAdsUnenabledView(ViewStub viewStub, HalfScreenRewardAdView.RewardListener rewardListener) {
        super(viewStub, rewardListener);
        context = viewStub.getContext();
    }

    @Override
    protected void onBind(View parent, AdmobAdDto20018 item) {
        super.onBind(parent, item);
        if (binding != null && item != null) {
            binding.message.setText(item.titleFirstLine);
        }
    }

    @Override
    protected boolean isWatchable(AdmobAdDto20018 adData) {
        return false;
    }

    @Override
    protected void onInflated(View view) {
        binding = LayoutChapterPayWatchAdsUnEnableBinding.bind(view);
        // binding is assigned before refreshTheme runs, and onThemeRefresh only styles the panel
        // once binding is non-null.
        refreshTheme();
    }

    @Override
    public void onThemeRefresh() {
        super.onThemeRefresh();
        if (binding != null) {
            // All eight radius values are 25dp, so every corner is rounded equally.
            int corner = DimenUtils.dipToPx(25);
            GradientDrawable drawable = DrawableUtils.createRadiiRectWithStroke(context,
                    Color.parseColor(ReadSettings.getInstance().isNightMode() ? "#e6ebebeb" : "#1f1f1f"), 0, 0, new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
            binding.bgView.setBackground(drawable);
        }
    }

}
