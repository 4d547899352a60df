/*
 * Shows the whole-book purchase option: price, description, and a struck-through original price
 * when one exists. Exposure is reported from onComplete2, and only while the holder is visible. A
 * tap anywhere on the block sends a confirm event with index 1 to payInfoParagraph. onThemeRefresh
 * paints a gradient with 9dp corners, dimmed at night and covered with a translucent black
 * foreground.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.beandata.response.WholeBookBuy;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 购买章节-整本购买
 */
public class WholeBookBuyHolder extends BasePayHolder<WholeBookBuy> implements View.OnClickListener {
    
    /**
     * Assigned in onInflated from the inflated layout.
     */
    TextView titleView;
    TextView coinView;
    TextView originView;

    public WholeBookBuyHolder(ViewStub view) {
        super(view);
    }

    @Override
    protected void onBind(View view, WholeBookBuy data) {
        if (data == null)
            return;

        coinView.setText(data.price);
        titleView.setText(data.description);

        // A blank original price hides its view and leaves the previous text in place.
        boolean isOriginBlank = StringUtils.isBlank(data.originalPrice);
        originView.setVisibility(isOriginBlank ? View.GONE : View.VISIBLE);
        if (!isOriginBlank) {
            // The span style only turns strikethrough on, and TextSpanHelper.applyNumberSpans
            // applies it to the original price text.
            TextSpanHelper.SpanStyle spanStyle = new TextSpanHelper.SpanStyle();
            spanStyle.strikethrough = true;
            CharSequence originBookPrice = TextSpanHelper.applyNumberSpans(data.originalPrice, spanStyle);
            originView.setText(originBookPrice);
        }
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        // After the base handling, nothing is reported while the block is hidden.
        if (!isVisible())
            return;

        reportPosition(50500100L);
    }

    @Override
    protected void onInflated(View view) {
        titleView = (TextView) findView(R.id.title);
        coinView = (TextView) findView(R.id.coin);
        originView = (TextView) findView(R.id.origin);

        view.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        reportPositionAction(50500100L);
        ReadEventInfo readEventInfo = new ReadEventInfo();
        // This holder always sends index 1, unlike the gift holder, which sends its data style.
        readEventInfo.index = 1;
        if (payInfoParagraph != null) {
            payInfoParagraph.onConfirm(readEventInfo);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onThemeRefresh() {
        if (view == null)
            return;

        Context context = view.getContext();
        boolean isDayMode = ReadSettings.getInstance().isDayMode();

        int startColor = Color.parseColor("#fff0db");
        int endColor = Color.parseColor("#ffe9ce");
        // At night, ColorUtils.withAlpha gives both gradient colors an alpha of 0.65.
        if (!isDayMode) {
            startColor = ColorUtils.withAlpha(startColor, 0.65F);
            endColor = ColorUtils.withAlpha(endColor, 0.65F);
        }

        // The background and the night foreground share one radius so that their corners line up.
        int radius = ReaderUtils.dpToPxRounded(9.0F);
        GradientDrawable gradientDrawable = DrawableUtils.getGradientDrawable(context,
                new int[]{startColor, endColor}, GradientDrawable.Orientation.TL_BR, 0, 0, radius);
        ViewCompat.setBackground(view, gradientDrawable);

        // Null in day mode removes any night foreground left from an earlier refresh.
        Drawable foreground = isDayMode ? null
                : DrawableUtils.getRoundDrawable(context, ColorUtils.withAlpha(Color.BLACK, 0.4F), radius);
        view.setForeground(foreground);
    }
}
