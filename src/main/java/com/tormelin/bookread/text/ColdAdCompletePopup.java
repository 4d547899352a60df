/*
 * Builds a queueable popup from a ReadPageActivityInfo. The first integer found in its info text
 * is placed into a formatted string resource, which is passed to TextSpanHelper.colorIntegers with
 * a fixed colour. Tapping the action button dismisses the popup and runs a "showactivityalert"
 * action. The holder binds the views and styles them for day or night mode, as read from
 * ReadSettings.
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.content.response.ReadPageActivityInfo;
import com.changu.android.compat.DisplayCompat;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColdAdCompletePopup extends EnterAnimPopup<ColdAdCompletePopup.ColdAdCompleteHolder> {

    public ColdAdCompletePopup(Activity activity, ReadPageActivityInfo readPageActivityInfo) {
        super(activity);

        ColdAdCompleteHolder holder = getViewHolder();

        // With null info the popup keeps the layout's default hint text, and the action button
        // gets no click listener.
        if (readPageActivityInfo == null) {
            return;
        }

        String timeText = "";
        try {
            // Takes the first run of digits, with an optional leading minus. For example, "ends in
            // 30 minutes" gives "30". With no digits timeText stays empty, and a null info makes
            // the matcher throw, which is logged and also leaves it empty.
            Matcher matcher = Pattern.compile("-?\\d+").matcher(readPageActivityInfo.info);
            if (matcher.find()) {
                timeText = readPageActivityInfo.info.substring(matcher.start(), matcher.end());
            }
        } catch (Throwable e) {
            DebugLog.error(e);
        }

        holder.hint.setText(TextSpanHelper.colorIntegers(activity,
                StringFormatter.format(ResourceUtil.getString(R.string.activation_timefinish), timeText), Color.parseColor("#C32A2E")));


        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The popup is dismissed before the action runs.
                dismiss();

                NdActionExecutor.from(activity).setUrl(
                        NdAction.NdActionBuilder.format("showactivityalert", ""));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getDimAlpha() {
        return 0;
    }

    @Override
    public boolean isQueueable() {
        return true;
    }

    @Override
    protected ColdAdCompletePopup.ColdAdCompleteHolder createViewHolder() {
        return new ColdAdCompletePopup.ColdAdCompleteHolder();
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.popup_advertise_cold_complete, null);
    }

    public static class ColdAdCompleteHolder implements AbsPopupWindow.ViewBinder {
        ImageView icon;

        View root;

        TextView hint;

        TextView action;

        @Override
        public void bindViews(View contentView) {
            icon = contentView.findViewById(R.id.icon);
            root = contentView.findViewById(R.id.root);
            hint = contentView.findViewById(R.id.hint);
            action = contentView.findViewById(R.id.action);

            // The mode is read once, at bind time, so a mode change while the popup is open does
            // not restyle it.
            boolean dayMode = ReadSettings.getInstance().isDayMode();

            GradientDrawable normalDrawable = DrawableUtils.createRoundGradient(contentView.getContext(),
                    new int[]{Color.parseColor("#FFF52E69"), Color.parseColor("#FFFF2120")},
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    0, 0,
                    DisplayCompat.dpToPx(contentView.getContext(), 21.0F));
            action.setBackground(normalDrawable);

            // Night mode draws the icon at half opacity and the hint at 0.87.
            icon.setAlpha(dayMode ? 1F : 0.5F);

            hint.setAlpha(dayMode ? 1F : 0.87F);

            // Day and night use different fill colours with 8 dp corners. Night mode also sets a
            // foreground drawable of the same shape, while day mode clears it.
            Drawable rootBackground = DrawableUtils.createRoundRect(contentView.getContext(), dayMode ? ColorUtils.withAlpha(Color.parseColor("#000000"), 0.8F) : Color.parseColor("#FF3B3B3B"), DisplayCompat.dpToPx(contentView.getContext(), 8.0F));
            root.setBackground(rootBackground);
            root.setForeground(dayMode ? null : DrawableUtils.createRoundRect(contentView.getContext(), Color.parseColor("#66000000"), DisplayCompat.dpToPx(contentView.getContext(), 8.0F)));
        }
    }
}
