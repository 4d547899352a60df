/*
 * Binds a pay bar, inflated from a ViewStub through BasePayHolder, that shows coin and gift counts
 * and a refresh button. onInflated finds the views and wires the button, onBind writes the counts,
 * onThemeRefresh tints the button from the reader text colour, and hasData decides whether the bar
 * has content. A refresh click goes to an optional RefreshListener, which can be given at
 * construction or set later.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CoinsGiftsBar extends BasePayHolder<CoinsGiftsBar.BarData> implements View.OnClickListener {
    TextView coinsText;
    TextView giftsText;
    ImageView refreshButton;
    private RefreshListener refreshListener;

    public CoinsGiftsBar(ViewStub viewStub) {
        this(viewStub, null);
    }

    public CoinsGiftsBar(ViewStub viewStub, RefreshListener refreshListener) {
        super(viewStub);
        this.refreshListener = refreshListener;
    }

    @Override
    protected void onInflated(View view) {
        coinsText = (TextView) findView(R.id.coins);
        giftsText = (TextView) findView(R.id.gifts);
        refreshButton = (ImageView) findView(R.id.refresh);

        refreshButton.setOnClickListener(this);
    }

    @Override
    protected void onBind(View view, BarData data) {
        // Null data leaves the previous texts in place.
        if (data != null) {
            coinsText.setText(String.valueOf(data.coins));
            giftsText.setText(String.valueOf(data.gifts));
        }
    }

    @Override
    protected void onThemeRefresh() {
        int color = ReadSettings.getInstance().getTextColor();
        // The refresh icon is tinted with the current text colour at 0.6 alpha, so it follows the
        // theme.
        refreshButton.setImageDrawable(ResourceUtil.tintDrawable(ColorUtils.withAlpha(color, 0.6f), R.drawable.icon_refresh_pay));
    }

    @Override
    protected boolean hasData(BarData data) {
        // show defaults to true, so any non-null BarData counts as content unless show is cleared.
        return data != null && data.show;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The listener is reached only when ReaderUtils.isRepeatedAction(id, 1000) returns true;
        // otherwise the click is tracked and dropped. Each path tracks the click exactly once.
        if (!ReaderUtils.isRepeatedAction(v.getId(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Without a listener the click does nothing beyond tracking.
        if (v.getId() == R.id.refresh && refreshListener != null) {
            refreshListener.refresh();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void refresh();
    }

    public static class BarData {
        public int coins;
        public int gifts;
        public boolean show = true;
    }
}
