/*
 * Shows a bottom popup of four page-turn modes and keeps one marked. The constructor wires every
 * option to clickListener and shows the index stored in ReadSettings. A tap on an unselected
 * option finds its index in the holder's options array. It then asks a hosting TextViewerActivity
 * to switch to that index, runs a SettingSaveTask at once, and redraws the marks. The array order
 * built in PageTurnHolder.bind is the index mapping that every step relies on.
 */
package com.tormelin.bookread.setting.read;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.ReadSettingPageTurnLayoutBinding;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PageTurnPanel extends BottomPopup<PageTurnPanel.PageTurnHolder> {

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A tap on the mode already in use only records the click; nothing is saved and the
            // reader is not switched.
            if (v.isSelected()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // If the view is not one of the options, select stays -1 and nothing is saved.
            int select = -1;
            for (int i = 0; i < getViewHolder().options.length; i++) {
                if (v != getViewHolder().options[i]) {
                    getViewHolder().options[i].setSelected(false);
                } else {
                    v.setSelected(true);
                    select = i;
                }
            }

            if (select != -1) {
                // The check is on the view's own context, so a wrapped context skips the switch
                // but still saves the choice.
                if (v.getContext() instanceof TextViewerActivity) {
                    ((TextViewerActivity) v.getContext()).jumpToIndex(select);
                }
                // Unlike the font panel, this task runs synchronously on the click thread and is
                // never debounced; its value is the index as text, e.g. "2" for up-down.
                new SettingSaveTask(String.valueOf(select), "4", "").run();
                // The loop above only toggles the selected state; this call also moves the check
                // icon.
                selectIndex(select);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public PageTurnPanel(Context context) {
        super(context);

        initViews();

        for (TextView option : getViewHolder().options) {
            option.setOnClickListener(clickListener);
        }
        // A stored index outside 0 to 3 leaves every option unselected and without an icon.
        selectIndex(ReadSettings.getInstance().getTurnIndex());
    }

    @Override
    protected void onPopupDismissed() {
        super.onPopupDismissed();
    }

    @Override
    protected PageTurnHolder createViewHolder() {
        return new PageTurnHolder();
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.read_setting_page_turn_layout, null);
    }

    private void initViews() {
    }

    private void selectIndex(int index) {
        for (int i = 0; i < getViewHolder().options.length; i++) {
            getViewHolder().options[i].setSelected(index == i);
            // The icon goes in the end slot; resource id 0 removes it from every other option.
            getViewHolder().options[i].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, index == i ? R.drawable.icon_page_turn_select : 0, 0);
        }
    }

    static class PageTurnHolder extends ReadSettingPanel {
        /**
         * 无动画
         */
        TextView noView;
        /**
         * 仿真
         */
        TextView simView;

        /**
         * 滑动翻页
         */
        TextView sliView;

        /**
         * 上下翻页
         */
        TextView udView;

        TextView[] options;

        TextView titleView;

        @Override
        public void bind(View itemView) {
            super.bind(itemView);
            ReadSettingPageTurnLayoutBinding viewBinding = ReadSettingPageTurnLayoutBinding.bind(itemView);
            titleView = viewBinding.titlePageTurn;
            simView = viewBinding.turnPageSimTv;
            sliView = viewBinding.turnPageSliTv;
            udView = viewBinding.turnPageUdTv;
            noView = viewBinding.turnPageNoTv;

            // Array order defines the mode index: 0 simulation, 1 slide, 2 up-down, 3 none. It
            // must match getTurnIndex and jumpToIndex.
            options = new TextView[]{
                    simView,
                    sliView,
                    udView,
                    noView
            };

            boolean dayMode = ReadSettings.getInstance().isDayMode();
            // The title and all four options share one colour: uniform_text_1 in day mode, and
            // white at 87% alpha otherwise.
            final int textColor = dayMode ? ResourceUtil.getColor(R.color.uniform_text_1) : ColorUtils.withAlpha(Color.WHITE, 0.87f);
            titleView.setTextColor(textColor);
            for (TextView option : options) {
                option.setTextColor(textColor);
            }
        }
    }

}
