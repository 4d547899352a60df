/*
 * Shows a popup with a minutes:seconds countdown spread over four single-digit views, counting
 * down once per second from leftSeconds. show() refuses to open for a missing, finishing or
 * destroyed activity. It then schedules a dismiss 6000 ms later and starts updateCountdown, which
 * reschedules itself every 1000 ms while the popup is showing. The popup closes at whichever comes
 * first: zero seconds, the six-second timer, or a tap on the root view.
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormelin.ActivityUtils;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.frame.UiTasks;
import com.changu.android.compat.DisplayCompat;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ColdAdCountdownPopup extends EnterAnimPopup<ColdAdCountdownPopup.ColdAdCountdownHolder> {

    private Activity activity;

    private int leftSeconds;

    public ColdAdCountdownPopup(Activity activity, int leftSeconds) {
        super(activity);
        this.activity = activity;
        this.leftSeconds = leftSeconds;

        ColdAdCountdownHolder holder = getViewHolder();

        // A tap anywhere on the root view closes the popup.
        getViewHolder().root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Splits the seconds into digits. For example, 754 becomes 12 minutes 34 seconds, shown as 1,
     * 2, 3, 4. Above 99 minutes the tens view shows more than one digit (125 minutes gives "12"
     * and "5"). Zero or negative dismisses.
     */
    private void updateCountdown(final int seconds) {
        if (seconds <= 0) {
            dismiss();

            return;
        }

        ColdAdCountdownHolder holder = getViewHolder();

        int minutes = seconds / 60;
        int _seconds = seconds % 60;

        holder.minuteTens.setText(String.valueOf(minutes / 10));
        holder.minuteOnes.setText(String.valueOf(minutes % 10));
        holder.secondTens.setText(String.valueOf(_seconds / 10));
        holder.secondOnes.setText(String.valueOf(_seconds % 10));

        // 1秒后更新剩余时间
        UiTasks.postDelayedGlobal(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }

                updateCountdown(seconds - 1);
            }
        }, 1000);
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        super.show();

        //一定时间后关闭
        UiTasks.postDelayedGlobal(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }

                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }

                dismiss();
            }
        }, 6000);

        // The first digits are drawn at once; the next update comes 1000 ms later.
        updateCountdown(leftSeconds);
    }

    @Override
    protected ColdAdCountdownHolder createViewHolder() {
        return new ColdAdCountdownHolder();
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.popup_advertise_cold_down, null);
    }

    public static class ColdAdCountdownHolder implements AbsPopupWindow.ViewBinder {
        TextView minuteTens;
        TextView minuteOnes;
        TextView secondTens;
        TextView secondOnes;

        View root;

        TextView hint, msg;

        @Override
        public void bindViews(View contentView) {
            minuteTens = contentView.findViewById(R.id.m1);
            minuteOnes = contentView.findViewById(R.id.m2);
            secondTens = contentView.findViewById(R.id.s1);
            secondOnes = contentView.findViewById(R.id.s2);
            root = contentView.findViewById(R.id.root);
            hint = contentView.findViewById(R.id.hint);
            msg = contentView.findViewById(R.id.msg);

            // Defaults to day styling unless the popup sits in a TextViewerActivity, where the
            // reader setting decides.
            boolean dayMode = true;
            if (ActivityUtils.findActivity(contentView) instanceof TextViewerActivity) {
                dayMode = ReadSettings.getInstance().isDayMode();
            }

            hint.setAlpha(dayMode ? 1 : 0.87F);
            msg.setAlpha(dayMode ? 1 : 0.87F);

            root.setBackground(DrawableUtils.createRoundRect(contentView.getContext(), ColorUtils.withAlpha(dayMode ? Color.BLACK : Color.parseColor("#FF3B3B3B"), 0.85F), DisplayCompat.dpToPx(contentView.getContext(), 8.0F)));

            // Chooses the fill of the rounded 1 dp boxes behind the digits; a single drawable
            // instance is set on all four views.
            int textColor = dayMode ? Color.parseColor("#FF414141"):Color.parseColor("#FF202020");
            GradientDrawable normalDrawable = DrawableUtils.createRoundRect(contentView.getContext(), textColor, DisplayCompat.dpToPx(contentView.getContext(), 1.0F));

            minuteTens.setBackground(normalDrawable);
            minuteOnes.setBackground(normalDrawable);
            secondTens.setBackground(normalDrawable);
            secondOnes.setBackground(normalDrawable);
        }
    }
}
