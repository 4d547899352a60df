/*
 * A reward-ad panel that is never watchable and only shows the ad's first title line inside a
 * rounded panel. It looks up its views when the stub inflates, themes them at once, and themes
 * them again on each theme refresh once data is bound. The panel is set to stay visible.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.bookread.R;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;

public class WatchAdsUnenablePanel extends HalfScreenRewardAdView {

    private Context context;

    TextView messageText;
    View panel;

    public WatchAdsUnenablePanel(ViewStub viewStub, HalfScreenRewardAdView.RewardListener rewardListener) {
        super(viewStub, rewardListener);

        // The context is kept from the stub so drawables can be built later in applyTheme.
        this.setKeepVisible(true);
        this.context = viewStub.getContext();
    }

    private void bindTitle(AdmobAdDto20018 data) {
        messageText.setText(data.titleFirstLine);
    }

    @Override
    protected void onBind(View v, AdmobAdDto20018 d) {
        super.onBind(v, d);

        bindTitle(d);
    }

    @Override
    protected boolean isWatchable(AdmobAdDto20018 d) {
        // Always false, so no data can make this panel offer a watchable ad.
        return false;
    }

    View extraView;

    public void applyTheme() {
        boolean day = isDayMode();
        int radius = DimenUtils.dipToPx(15);
        // Day mode uses a fixed light gray fill; night uses white at 10% alpha. Both have a 15dp
        // corner and no stroke.
        int bgColor = day ? Color.parseColor("#e6ebebeb") : ColorUtils.withAlpha(Color.WHITE, 0.1F);
        GradientDrawable gd = DrawableUtils.createRoundRectWithStroke(context, bgColor, 0, 0, radius);
        panel.setBackground(gd);

        int textColor = Color.parseColor(day ? "#b1b1b1" : "#33ffffff");
        messageText.setTextColor(textColor);

        // After the panel and text are colored, the rest of the inflated view is switched to the
        // same mode.
        ThemeTagApplier.applyDayMode(getView(), day);
    }

    @Override
    protected void onInflated(View v) {
        panel = v.findViewById(R.id.panel_type_1);
        messageText = v.findViewById(R.id.message);

        // The theme is applied at once so the first display matches the current mode.
        applyTheme();
    }

    @Override
    public void onThemeRefresh() {
        super.onThemeRefresh();

        // The theme is reapplied only when data is bound.
        if (data == null) {
            return;
        }

        applyTheme();
    }
}
