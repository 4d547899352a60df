/*
 * Shows a price card inside an async-inflated stub. Inflation triggers onInflated, which binds the
 * layout and applies the current style, and onBind fills in the formatted price and the subtitle.
 * setStyle may be called before or after inflation: updateStyle does nothing while binding is
 * null, and onInflated applies the stored style once the views exist. The card is shown only for a
 * non-null PriceInfo with a non-empty label.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.LayoutPayCardAvgPriceBinding;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.InflateHolder;
import com.tormelin.local.price.PriceInfo;
import com.tormelin.pay.PriceTextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AvgPriceCardView extends InflateHolder<PriceInfo> {
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_LOG_STORY = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PriceStyle {

    }

    private LayoutPayCardAvgPriceBinding binding;
    /**
     * Stays STYLE_DEFAULT until setStyle is called.
     */
    private int style = STYLE_DEFAULT;

    public AvgPriceCardView(AsyncViewStub asyncViewStub) {
        super(asyncViewStub);
    }

    /**
     * Background and title color depend only on whether style equals STYLE_LOG_STORY, so any other
     * int gets the default look. The subtitle color and the bold title font are the same in both
     * styles.
     */
    private void updateStyle() {
        if (binding == null) return;
        boolean isLogStory = style == STYLE_LOG_STORY;
        binding.avgPriceParent.setBackgroundResource(isLogStory ? R.drawable.vip_avg_price_log_story_bg : R.drawable.vip_avg_price_normal_bg);
        binding.avgPriceTv.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), isLogStory ? R.color.svip_log_story_avg_price_title : R.color.vip_avg_price_default_title));
        binding.avgPeriodTv.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.vip_avg_price_default_sub_title));
        binding.avgPriceTv.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onInflated(@NonNull View v) {
        binding = LayoutPayCardAvgPriceBinding.bind(v);
        updateStyle();
    }

    @Override
    protected void onBind(View view, PriceInfo data) {
        if (binding == null) return;
        binding.avgPriceTv.setText(PriceTextUtils.formatPriceText(data, 0));
        binding.avgPeriodTv.setText(data.getSubtitle());
    }

    public void setStyle(int style) {
        this.style = style;
        updateStyle();
    }

    @Override
    protected boolean shouldShow(PriceInfo data) {
        return data != null && !TextUtils.isEmpty(data.getLabel());
    }

}
