/*
 * Shows the whole-book price option: price, struck-through original price and description. Unlike
 * WholeBookBuyHolder, it reports exposure on every onBind with non-null data and sets the
 * strikethrough once on the text paint. Its night theme only dims the gradient and adds no
 * foreground. A tap sends a confirm event with index 1 to payInfoParagraph.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 购买章节-整本优惠购买
 */
public class WholeBookBuyPriceHolder extends BasePayHolder<WholeBookBuy> implements View.OnClickListener {

    TextView titleView;
    TextView coinView;
    TextView originView;

    public WholeBookBuyPriceHolder(ViewStub view) {
        super(view);
    }

    @Override
    protected void onBind(View view, WholeBookBuy data) {
        if (data == null)
            return;

        coinView.setText(data.price);

        // The text is set before the blank check, so a blank value is written and then hidden.
        originView.setText(data.originalPrice);
        boolean isBlank = StringUtils.isBlank(data.originalPrice);
        originView.setVisibility(isBlank ? View.GONE : View.VISIBLE);

        // The description is written only when an original price exists, so a blank original price
        // leaves the previous title text in place.
        if (!isBlank) {
            titleView.setText(data.description);
        }

        // Runs on each bind with data, using the same id that onClick passes to
        // reportPositionAction.
        reportPosition(50500100L);
    }

    @Override
    protected void onInflated(View view) {
        titleView = (TextView) findView(R.id.title);
        coinView = (TextView) findView(R.id.coin);

        originView = (TextView) findView(R.id.origin);
        // Setting the paint flag once strikes through every later text shown in this view.
        originView.getPaint().setStrikeThruText(true);

        view.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        reportPositionAction(50500100L);
        ReadEventInfo readEventInfo = new ReadEventInfo();
        // Always 1, matching WholeBookBuyHolder.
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
        // Night mode gives both colors an alpha of 0.65, and the corners use the same 9dp as
        // WholeBookBuyHolder.
        if (!isDayMode) {
            startColor = ColorUtils.withAlpha(startColor, 0.65F);
            endColor = ColorUtils.withAlpha(endColor, 0.65F);
        }

        GradientDrawable gradientDrawable = DrawableUtils.getGradientDrawable(context,
                new int[]{startColor, endColor},
                GradientDrawable.Orientation.TL_BR, 0, 0, ReaderUtils.dpToPxRounded(9.0F));
        ViewCompat.setBackground(view, gradientDrawable);
    }
}
