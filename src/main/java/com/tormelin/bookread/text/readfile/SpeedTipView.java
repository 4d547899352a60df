/*
 * Fills an inflated ViewStub panel that shows a description line and an optional tip icon. onBind
 * stores the detailed text on the icon and the whole info object on the text view as tags, then
 * builds the line in refreshDescription, which onThemeRefresh also calls so the trailing icon and
 * the gradient background follow day or night mode. A tap on the tip icon opens an arrow popup
 * with the stored detailed text, and a tap elsewhere on the root sends the info's action through
 * ReadEventDispatcher.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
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

public class SpeedTipView extends BasePayHolder<SpeedDescriptionInfo> implements View.OnClickListener {
    ImageView tipImage;
    TextView vipText;

    public SpeedTipView(ViewStub viewStub) {
        super(viewStub);
    }

    /**
     * Reads the info back from the text view's tag, so it does nothing until onBind has stored
     * one.
     */
    private void refreshDescription() {
        Object second = vipText.getTag(R.id.style_click_wrap_data);
        if (!(second instanceof SpeedDescriptionInfo)) {
            return;
        }
        SpeedDescriptionInfo info = (SpeedDescriptionInfo) second;
        // Only a non-blank action gets the underlined styling and trailing icon; otherwise the
        // plain description is shown.
        if (info != null && !StringUtils.isBlank(info.ndAction)) {
            String source = info.description + "  <last_icon>";
            // The marker text is appended after two spaces so it can be replaced by the icon span
            // below.
            CharSequence text = TextSpanHelper.bracketStyledWithUnderline(view.getContext(), source, 0, false, false, 0, true);
            boolean isDayStyle = ReadSettings.getInstance().isDayMode();
            SpannableString sb = new SpannableString(text);

            ScalableImageSpan last = new ScalableImageSpan(ResourceUtil.getDrawable(isDayStyle ? R.drawable.icon_vip_open_go : R.drawable.icon_vip_open_go_night));
            int length = sb.length();
            // The span covers 11 characters ending one before the end, e.g. for length 30 it
            // covers indexes 18 to 28 and index 29 stays text, so it relies on the styled text
            // still ending with the appended marker.
            sb.setSpan(last, length - 12, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            vipText.setText(sb);
        } else {
            vipText.setText(info.description);
        }
    }

    @Override
    protected void onBind(View view, SpeedDescriptionInfo data) {
        if (data == null) {
            return;
        }
        // A blank detailed description hides the tip icon and leaves its previous tag in place.
        boolean blank = StringUtils.isBlank(data.speedDetailedDescription);
        tipImage.setVisibility(blank ? View.GONE : View.VISIBLE);
        if (!blank) {
            tipImage.setTag(R.id.style_click_wrap_data, data.speedDetailedDescription);
        }
        vipText.setTag(R.id.style_click_wrap_data, data);
        refreshDescription();
        // An exposure is reported on each bind, whether or not the action is blank.
        NdAction.reportSaExpose(data.ndAction);
    }

    @Override
    protected boolean hasData(SpeedDescriptionInfo data) {
        return (data != null) &&
                !StringUtils.isBlank(data.description);
    }

    @Override
    protected void onInflated(View root) {
        vipText = (TextView) findView(R.id.vip_text);
        tipImage = (ImageView) findView(R.id.vip_tip);

        // The root and the icon share this listener, and onClick tells them apart by view id.
        root.setOnClickListener(this);
        tipImage.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.vip_tip) {
            reportPositionAction(50500301L);
            String info = (String) v.getTag(R.id.style_click_wrap_data);
            Activity activity = ActivityUtils.getActivity(v);
            if (activity != null) {
                // The popup is shown only while the activity is neither finishing nor destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    new ArrowMessagePopup(activity, info, ReadSettings.getInstance().isDayMode()).showAtBottomWithArrow(v, 0, ReaderUtils.dpToPxInt(20f));
                }
            }
        } else {
            // The else branch handles root taps, which do nothing unless data has a non-blank
            // action.
            if (data != null && !StringUtils.isBlank(data.ndAction)) {
                ReadEventInfo eventInfo = new ReadEventInfo();
                eventInfo.title = data.ndAction;
                eventInfo.index = 5;
                ReadEventDispatcher.notifyCancel(v.getContext(), eventInfo);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onThemeRefresh() {
        super.onThemeRefresh();

        if (view == null) {
            return;
        }
        Context context = view.getContext();
        boolean isDayStyle = ReadSettings.getInstance().isDayMode();

        // Only a JustifyTextView gets alignment turned on; any other TextView is left unchanged.
        if(vipText instanceof JustifyTextView){
            ((JustifyTextView)vipText).setUseAlign(true);
        }

        tipImage.setImageResource(isDayStyle ? R.drawable.icon_vip_open_tip : R.drawable.icon_vip_open_tip_night);
        int gradientStart = Color.parseColor("#fff0db");
        int gradientEnd = Color.parseColor("#ffe9ce");
        // In night mode both gradient colors are given 0.65 alpha, so the background is dimmed.
        if (!isDayStyle) {
            gradientStart = ColorUtils.withAlpha(gradientStart, 0.65F);
            gradientEnd = ColorUtils.withAlpha(gradientEnd, 0.65F);
        }
        GradientDrawable vipBackground = DrawableUtils.createRoundGradient(context, new int[]{gradientStart, gradientEnd}, GradientDrawable.Orientation.TL_BR, 0, 0, ReaderUtils.dpToPxRounded(9));
        ViewCompat.setBackground(view, vipBackground);
        // Rebuilding the text here swaps the trailing icon for its day or night drawable.
        refreshDescription();
    }
}
