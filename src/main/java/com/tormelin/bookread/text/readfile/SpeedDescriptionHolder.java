/*
 * Shows a speed-up description card from a SpeedDescriptionInfo. The card has a text line that
 * ends in a go-icon when the item carries an action string, and an optional tip icon whose click
 * opens an arrow popup with the detailed description. onInflated looks up both views and registers
 * this holder for clicks. onBind stores the data and tip as view tags and then calls
 * bindDescription, which reads the data back from the tag. onThemeRefresh repaints the background
 * and the night overlay, then rebinds the description so the icon matches day or night mode.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.ActivityUtils;
import com.tormelin.beandata.response.SpeedDescriptionInfo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.view.JustifyTextView;
import com.tormelin.commonlib.common.ArrowMessagePopup;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.taghandler.ScalableImageSpan;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpeedDescriptionHolder extends BasePayHolder<SpeedDescriptionInfo> implements View.OnClickListener {
    TextView vipTextView;
    ImageView vipTipView;

    public SpeedDescriptionHolder(ViewStub viewStub) {
        super(viewStub);
    }

    private void bindDescription() {
        // The data comes from the view tag rather than a parameter, so onThemeRefresh can rebuild
        // the text; before onBind stores an item, the method does nothing.
        Object tag = vipTextView.getTag(R.id.style_click_wrap_data);
        if (!(tag instanceof SpeedDescriptionInfo)) {
            return;
        }

        SpeedDescriptionInfo data = (SpeedDescriptionInfo) tag;
        if (data != null && !StringUtils.isBlank(data.ndAction)) {
            // The span offsets below are counted back from the end of the built text, so changing
            // this suffix means changing those offsets too.
            String content = data.description + "  <last_icon>";

            CharSequence charSequence = TextSpanHelper.buildSpannable(view.getContext(), content, 0, false, false, 0, true);

            // Day mode is read on every call, so a theme refresh swaps in the day or night icon.
            boolean isDay = ReadSettings.getInstance().isDayMode();

            SpannableString temp = new SpannableString(charSequence);

            ScalableImageSpan scalableImageSpan = new ScalableImageSpan(ResourceUtil.getDrawable(isDay ? R.drawable.icon_vip_open_go : R.drawable.icon_vip_open_go_night));

            // the icon span covers the "<last_icon>" tag at the end of the text
            int length = temp.length();
            temp.setSpan(scalableImageSpan, length - 12, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            vipTextView.setText(temp);
        } else {
            // Without an action the plain description is shown with no icon; data is non-null here
            // because the instanceof check already passed.
            vipTextView.setText(data.description);
        }
    }

    @Override
    protected void onBind(View view, SpeedDescriptionInfo data) {
        // A null item returns early and leaves the views with whatever they showed before.
        if (data == null) {
            return;
        }
        boolean tipEmpty = StringUtils.isBlank(data.speedDetailedDescription);
        vipTipView.setVisibility(tipEmpty ? View.GONE : View.VISIBLE);
        if (!tipEmpty) {
            // onClick reads this tag as the popup text for the tip icon.
            vipTipView.setTag(R.id.style_click_wrap_data, data.speedDetailedDescription);
        }

        // The tag must be set before bindDescription, which reads the item only from it.
        vipTextView.setTag(R.id.style_click_wrap_data, data);
        bindDescription();

        // An exposure is reported for the action on every bind.
        NdAction.reportSaExpose(data.ndAction);
    }

    @Override
    protected boolean hasData(SpeedDescriptionInfo data) {
        // Only a non-null item with a non-blank description counts as data; the action and the
        // detailed tip are optional.
        return data != null && !StringUtils.isBlank(data.description);
    }

    @Override
    protected void onInflated(View view) {
        vipTextView = (TextView) findView(R.id.vip_text);
        vipTipView = (ImageView) findView(R.id.vip_tip);

        // The root view and the tip icon share this listener, and onClick tells them apart by view
        // id.
        view.setOnClickListener(this);
        vipTipView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.vip_tip) {
            String tip = (String) v.getTag(R.id.style_click_wrap_data);

            Activity activity = ActivityUtils.getActivity(v);
            // The popup is shown only while the hosting activity is alive, 20dp below the tip
            // icon.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                ArrowMessagePopup popupWindow = new ArrowMessagePopup(activity, tip, ReadSettings.getInstance().isDayMode());
                popupWindow.showAtBottomWithArrow(v, 0, ReaderUtils.dpToPxInt(20));
            }
        } else if (data != null && !StringUtils.isBlank(data.ndAction)) {
            ReadEventInfo info = new ReadEventInfo();
            info.title = data.ndAction;
            info.index = 5;
            ReadEventDispatcher.notifyCancel(v.getContext(), info);
        }
        // Click tracking runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onThemeRefresh() {
        super.onThemeRefresh();

        View view = this.view;
        // A null view means the stub is not inflated yet, so there is nothing to recolour.
        if (view == null) {
            return;
        }

        Context context = view.getContext();

        boolean isDay = ReadSettings.getInstance().isDayMode();

        if (vipTextView instanceof JustifyTextView) {
            ((JustifyTextView) vipTextView).setUseAlign(true);
        }

        vipTipView.setImageResource(isDay ? R.drawable.icon_vip_open_tip : R.drawable.icon_vip_open_tip_night);

        // In day mode both stops are the same colour, giving a flat fill; in night mode the two
        // colours form a gradient from top-left to bottom-right.
        int[] colors = new int[]{
                Color.parseColor(isDay ? "#a6f8eadc" : "#fff0db"),
                Color.parseColor(isDay ? "#a6f8eadc" : "#ffe9ce"),
        };

        GradientDrawable bg = DrawableUtils.createGradientDrawable(context,
                colors,
                GradientDrawable.Orientation.TL_BR,
                0, 0,
                ReaderUtils.dpToPxRounded(9)
        );

        ViewCompat.setBackground(this.view, bg);

        // Rebinding here swaps the trailing icon to the drawable for the current mode.
        bindDescription();
        // At night a 40% black rounded rectangle with the same 9dp radius dims the whole card; in
        // day mode the foreground is cleared.
        this.view.setForeground(isDay ? null : DrawableUtils.createRoundRectDrawable(context, ColorUtils.applyAlpha(Color.BLACK, 0.4f), ReaderUtils.dpToPxRounded(9)));
    }
}
