/*
 * Shows a half-screen reward ad panel for ads whose showType is 2: a message colored through
 * TextSpanHelper.colorIntegers on a rounded background. Binding stores the ad as a tag on the
 * clickable panel, and a throttled click reads it back and starts the reward. A theme refresh
 * rebinds the text and redraws the background for the current mode.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StarMessagePanel extends HalfScreenRewardAdView implements View.OnClickListener {

    View panelView;

    ImageView iconView;

    TextView messageView;

    private Context context;

    public StarMessagePanel(ViewStub parent, RewardListener listener) {
        super(parent, listener);
        this.context = parent.getContext();
        setDayModeWork(true);
    }

    private void bindText(AdmobAdDto20018 response) {
        int highlightColor = Color.parseColor(isDayMode() ? "#ff2122" : "#d22a2a"); // 高亮颜色
        messageView.setText(TextSpanHelper.colorIntegers(context, response.titleFirstLine, highlightColor));

        // The stored value is the bound data field; onClick reads it back, so a click before any
        // bind finds null and only records the click.
        panelView.setTag(R.id.style_click_wrap_data, data);
    }

    @Override
    protected void onBind(View container, AdmobAdDto20018 response) {
        bindText(response);
    }

    @Override
    protected boolean hasData(AdmobAdDto20018 adDto) {
        // WatchCountdownPanel accepts any showType other than 2, so the two panels never accept
        // the same ad.
        return super.hasData(adDto) && adDto.showType == 2;
    }

    public void updateBackground() {
        AdmobAdDto20018 adDto = getData();

        // Night mode is read from ReadSettings here, while bindText uses isDayMode.
        boolean currentNightMode = ReadSettings.getInstance().isNightMode();
        int radius = ReaderUtils.dpToPxInt(15f);
        int messageBackground = currentNightMode ? Color.parseColor("#e6ffecde") : Color.parseColor("#26fee7d1");

        GradientDrawable messageDrawable = DrawableUtils.getRoundRect(context, messageBackground, radius);
        messageView.setBackground(messageDrawable);
    }

    @Override
    protected void onInflated(View container) {
        panelView = container.findViewById(R.id.panel_type_2);

        messageView = container.findViewById(R.id.star_message);
        iconView = container.findViewById(R.id.star_icon);
        panelView.setOnClickListener(this);

        updateBackground();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Clicks on the same view within 1000 ms of an accepted one are dropped; every exit still
        // reports the click to the analytics tracker.
        if (!RepeatActionLimiter.tryAcquire(v.hashCode(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        AdmobAdDto20018 holder = (AdmobAdDto20018) v.getTag(R.id.style_click_wrap_data);
        if (holder == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        startReward(holder);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onThemeRefresh() {
        super.onThemeRefresh();
        // Nothing is bound yet, so there is nothing to restyle.
        if (this.data == null) {
            return;
        }
        bindText(this.data);
        updateBackground();
    }
}
