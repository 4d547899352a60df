/*
 * Runs a bottom-anchored auto-scroll control panel for the reader. The view is inflated and
 * attached to the host container on first use, restyled from the current theme, and shown or
 * hidden with short animations. The speed buttons step a speed between 0 and 100, save it through
 * ReadSettings, and report it to a RollingListener. They use the same start, change and stop
 * sequence that a seek bar drag produces. The scroll-mode tabs store the chosen mode and pass it
 * to the listener, then fire the hidden and shown callbacks. The host calls create, sets a
 * listener, and then drives the panel through toggle or showWithCallback; release detaches the
 * view and turns later calls into no-ops.
 */
package com.tormelin.bookread.common;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.StringFormatter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Instances come only from create, and the constructor does no view work, so nothing is inflated
 * until toggle or showWithCallback runs.
 */
public class ReadingRollingPanel {

    /**
     * Callbacks the host implements to react to panel visibility, speed changes and mode choices,
     * sent from this class's click and seek handlers and its show and hide helpers.
     */
    public static interface RollingListener {

        /**
         * isToast is true when the exit button closes the panel and false when a scroll tab click
         * hides it; hideWithCallback passes on whatever its caller gives.
         */
        public void onHidden(View view, boolean isToast);

        /**
         * Sent by showWithCallback even though that method leaves the panel view hidden; a scroll
         * tab click passes true for both flags.
         */
        public void onShown(View view, boolean isToast, boolean isPrepareAutoScroll);

        /**
         * Receives the new speed, kept between 0 and 100 by the speed buttons, or the raw seek bar
         * value.
         */
        public void onProgressChanged2(int progress);

        /**
         * which is an index into scrollTabs, so its meaning depends on the read mode that
         * showPanel last used to order the tabs.
         */
        public void onScrollModeSelected(int which);

        /**
         * Paired with onTrackingStop to bracket a speed change, either a seek bar drag or a single
         * speed button click.
         */
        public void onTrackingStart();

        /**
         * Sent only when canShow passes, so a finishing activity gets onTrackingStart without a
         * matching call here.
         */
        public void onTrackingStop();
    }

    private static final int PERCENT_LIMIT = 99;

    /**
     * Root of the inflated layout; null until initViews runs and again after release, and the
     * public methods check it or the container before touching views.
     */
    private View rollingView;
    private Animation hideAnim, showAnim;
    private Activity activity;
    private ViewGroup container;
    private RollingListener rollingListener;

    /**
     * Found through the container rather than rollingView; toggle uses its on-screen top edge to
     * decide whether a tap falls above the panel.
     */
    private View panelView;
    private TextView percentText;
    private TextView slowButton; // 减速
    private TextView rapidButton;// 加速
    private TextView closeButton; // 关闭
    private TextView closeText;
    /**
     * Divider lines and background pane that applyTheme recolours for day or night.
     */
    View lineTop;
    View line4;
    View line2;
    LinearLayout mainPane;
    private TextView scrollLeftButton; // 左边模式
    private TextView scrollRightButton;//右边模式
    private TextView scrollMidButton;//中间模式

    /**
     * Holds the current speed as plain digits; the speed buttons parse it back, so it must always
     * contain an integer.
     */
    private TextView progressText;

    /**
     * -1 means no theme has been applied yet, so the first applyTheme call restyles the views
     * unless the theme key is itself -1.
     */
    private int lastThemeKey = -1;
    private int scrollModel;

    /**
     * Tabs whose indexes are the scroll modes passed to the listener; showPanel refills the order
     * for each read mode, and until it runs the slots are null.
     */
    private TextView[] scrollTabs = new TextView[3];


    private ReadingRollingPanel(Activity activity, ViewGroup layoutShell) {
        this.activity = activity;
        this.container = layoutShell;
    }

    /**
     * Inflates the panel without a parent and attaches it to the bottom of the container. If
     * inflation fails, the error is logged and rollingView stays null. If the container is neither
     * a FrameLayout nor a RelativeLayout, the view is inflated but never attached.
     */
    private void addToContainer() {
        try {
            rollingView = View.inflate(activity, R.layout.layout_rolling, null);
        } catch (Throwable t) {
            Logger.logException(t);
        }

        if (rollingView != null) {
            // A FrameLayout needs gravity and a RelativeLayout needs a rule to pin the full-width,
            // content-height panel to the bottom edge.
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                container.addView(rollingView, params);
            } else if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                container.addView(rollingView, params);
            }
        }
    }

    /**
     * Guards work that touches the activity or saves settings: the activity must exist and not be
     * finishing, and the call must be on the main thread.
     */
    private boolean canShow() {
        return activity != null && !activity.isFinishing() && ReaderUtils.isMainThread();
    }

    /**
     * The only factory; it declares Throwable although construction just stores the two
     * references.
     */
    public static ReadingRollingPanel create(Activity activity, ViewGroup layoutShell) throws Throwable {
        return new ReadingRollingPanel(activity, layoutShell);
    }

    /**
     * The hide animation starts before visibility is set to GONE. Calling this when the panel is
     * already hidden does nothing.
     */
    private void hidePanel() {
        if (isVisible(rollingView)) {
            rollingView.startAnimation(hideAnim);
            rollingView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any other view work; toggle and showWithCallback call it lazily whenever
     * rollingView is null.
     */
    private void initViews() {
        addToContainer();
        if (rollingView != null) {
            // Searched from the container, whose hierarchy includes rollingView once
            // addToContainer has attached it.
            panelView = container.findViewById(R.id.panel_booster_opeat);
            percentText = rollingView.findViewById(R.id.txt_percent);
            rollingView.findViewById(R.id.btn_rolling_exit).setOnClickListener(exitClickListener);
            rollingView.findViewById(R.id.rl_rolling_exit).setOnClickListener(exitClickListener);
            slowButton = rollingView.findViewById(R.id.label_slow);
            slowButton.setOnClickListener(speedClickListener);
            rapidButton = rollingView.findViewById(R.id.label_rapid);
            rapidButton.setOnClickListener(speedClickListener);
            scrollMidButton = rollingView.findViewById(R.id.bt_scroll_mid);
            scrollLeftButton = rollingView.findViewById(R.id.bt_scroll_left);
            scrollRightButton = rollingView.findViewById(R.id.bt_scroll_right);
            // The tags give the left and right tabs the numbers 0 and 1; the middle tab gets no
            // tag.
            scrollLeftButton.setTag(0);
            scrollRightButton.setTag(1);
            scrollLeftButton.setOnClickListener(scrollTabClickListener);
            scrollRightButton.setOnClickListener(scrollTabClickListener);
            scrollMidButton.setOnClickListener(scrollTabClickListener);
            progressText = rollingView.findViewById(R.id.progress);

            // The first selection mirrors the stored scroll model: 1 selects the right tab and any
            // other value selects the left. showPanel later reselects according to the read mode.
            if (ReaderUtils.getScrollModel() == 1) {
                scrollRightButton.setSelected(true);
                scrollLeftButton.setSelected(false);
            } else {
                scrollRightButton.setSelected(false);
                scrollLeftButton.setSelected(true);
            }

            mainPane = rollingView.findViewById(R.id.main_pane);
            lineTop = rollingView.findViewById(R.id.line);
            line4 = rollingView.findViewById(R.id.line4);
            line2 = rollingView.findViewById(R.id.line2);
            closeButton = rollingView.findViewById(R.id.btn_rolling_exit);
            closeText = rollingView.findViewById(R.id.text_rolling_exit);
        }
        // The animations load even when inflation failed, and the fixed 150 ms duration overrides
        // whatever the animation resources set.
        hideAnim = AnimationUtils.loadAnimation(activity, R.anim.hide_anim);
        showAnim = AnimationUtils.loadAnimation(activity, R.anim.show_anim);
        hideAnim.setDuration(150);
        showAnim.setDuration(150);
    }

    private boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * The range check guards only the formatted label; progressText gets the number unchecked. For
     * example, 105 leaves the label unchanged but writes 105 to progressText.
     */
    private void setPercent(int parcent) {
        if (percentText != null && parcent >= 0 && parcent <= 100) {
            percentText.setText(StringFormatter.format(percentText.getResources()
                    .getString(R.string.scoll_speed), parcent));
        }
        if (progressText != null) {
            progressText.setText(parcent + "");
        }
    }

    /**
     * Expects rollingView to exist. Each time the panel opens, it refreshes the speed text from
     * ReadSettings and rebuilds scrollTabs, so the panel reflects stored settings rather than old
     * view state.
     */
    private void showPanel() {
        if (!isVisible(rollingView)) {
            rollingView.setVisibility(View.VISIBLE);
            rollingView.startAnimation(showAnim);
        }

        int progress = ReadSettings.getInstance().getScrollSpeed();
        setPercent(progress);
        progressText.setText(progress + "");

        // Read mode 0 shows three tabs ordered left, middle, right and selects by the stored tab
        // index; for example, index 1 selects the middle tab.
        if (ReadSettings.getInstance().getReadMode() == 0) {
            scrollMidButton.setVisibility(View.VISIBLE);
            scrollLeftButton.setText(activity.getString(R.string.otherSetting_label_scrollByPels));
            scrollRightButton.setText(activity.getString(R.string.otherSetting_label_scrollByPage));
            scrollMidButton.setText(activity.getString(R.string.otherSetting_label_scrollByLine));

            scrollTabs[0] = scrollLeftButton;
            scrollTabs[1] = scrollMidButton;
            scrollTabs[2] = scrollRightButton;

            int index = ReadSettings.getInstance().getScrollTabIndex();

            for (int i = 0; i < scrollTabs.length; i++) {
                scrollTabs[i].setSelected(index == i);
            }
        } else {
            // Other read modes hide the middle tab and use the order left, right, middle. A stored
            // scroll model of 0 or 1 then selects the left or right tab, and the hidden middle tab
            // sits at index 2.
            scrollMidButton.setVisibility(View.GONE);
            scrollLeftButton.setText(activity.getString(R.string.turn_page_sim_model));
            scrollRightButton.setText(activity.getString(R.string.lr_scrollByLine_model));

            scrollTabs[0] = scrollLeftButton;
            scrollTabs[1] = scrollRightButton;
            scrollTabs[2] = scrollMidButton;

            int scrollModel = ReaderUtils.getScrollModel();
            for (int i = 0; i < scrollTabs.length; i++) {
                scrollTabs[i].setSelected(scrollModel == i);
            }
        }

    }

    /**
     * Both the exit button and the layout around it close the panel and report onHidden with
     * isToast true; the analytics call runs on every click.
     */
    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.rl_rolling_exit || viewId == R.id.btn_rolling_exit) {
                hidePanel();
                if (rollingListener != null) {
                    rollingListener.onHidden(rollingView, true);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * On user drags it saves the speed with its last argument false, notifies the listener and
     * refreshes the text. Changes not made by the user skip the save but still notify.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                ReadSettings.getInstance().saveScrollSpeed(ReadSettings.getInstance().getScrollTabIndex(),
                        progress, false);
            }
            if (rollingListener != null)
                rollingListener.onProgressChanged2(progress);
            setPercent(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (rollingListener != null)
                rollingListener.onTrackingStart();
        }

        // At the end of a drag the stored speed is saved again with the last argument true; this
        // save and onTrackingStop happen only when canShow passes.
        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (canShow()) {
                int selectedIndex = ReadSettings.getInstance().getScrollTabIndex();
                // Reads the speed back from ReadSettings instead of using the seek bar value, so
                // the final save uses whatever the drag handler stored.
                ReadSettings.getInstance().saveScrollSpeed(selectedIndex,
                        ReadSettings.getInstance().getScrollSpeed(), true);
                if (rollingListener != null)
                    rollingListener.onTrackingStop();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    /**
     * Reproduces a short seek bar gesture: onTrackingStart, one speed step with
     * onProgressChanged2, then the final save with true and onTrackingStop.
     */
    private View.OnClickListener speedClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Without a listener the click only records analytics and changes nothing.
            if (rollingListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The current speed comes from progressText, not ReadSettings; non-numeric text would
            // throw NumberFormatException here.
            int progress = Integer.valueOf(progressText.getText().toString());

            if (rollingListener != null)
                rollingListener.onTrackingStart();

            int id = v.getId();
            if (id == R.id.label_slow) {
                // Steps down by 5 and stops at 0: 3 becomes 0 and 40 becomes 35.
                if (progress <= 5) {
                    progress = 0;
                } else {
                    progress -= 5;
                }

                ReadSettings.getInstance().saveScrollSpeed(ReadSettings.getInstance().getScrollTabIndex(), progress,
                        false);
                if (rollingListener != null) {
                    rollingListener.onProgressChanged2(progress);
                }
                setPercent(progress);
            } else if (id == R.id.label_rapid) {
                // Steps up by 5 and stops at 100: 97 becomes 100 and 50 becomes 55.
                if (progress >= 95) {
                    progress = 100;
                } else {
                    progress += 5;
                }

                ReadSettings.getInstance().saveScrollSpeed(ReadSettings.getInstance().getScrollTabIndex(), progress,
                        false);

                if (rollingListener != null)
                    rollingListener.onProgressChanged2(progress);
                setPercent(progress);
            }

            // Mirrors onStopTrackingTouch: the speed read back from ReadSettings is saved with
            // true, and the listener gets onTrackingStop.
            if (canShow()) {
                int selectedIndex = ReadSettings.getInstance().getScrollTabIndex();
                ReadSettings.getInstance().saveScrollSpeed(selectedIndex,
                        ReadSettings.getInstance().getScrollSpeed(), true);
                if (rollingListener != null)
                    rollingListener.onTrackingStop();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Hides the panel with onHidden(false) and then handles the clicked tab. If the tab was not
     * already selected, its index is stored as the scroll model in read mode 1 and reported to the
     * listener. Afterwards only the clicked tab stays selected, and onShown is sent with both
     * flags true.
     */
    private View.OnClickListener scrollTabClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Hiding first means the panel is gone before the listener hears about the mode
            // change.
            hideWithCallback(false);

            for (int i = 0; i < scrollTabs.length; i++) {
                if (v == scrollTabs[i]) {
                    // Clicking the tab that is already selected skips the save and
                    // onScrollModeSelected, but the hide and show callbacks still fire.
                    if (!v.isSelected()) {
                        // Only read mode 1 stores the index through ReaderUtils; in other modes
                        // the index goes only to the listener.
                        if (ReadSettings.getInstance().getReadMode() == 1)
                            ReaderUtils.saveScrollModel(i);

                        rollingListener.onScrollModeSelected(i);
                    }
                }
                scrollTabs[i].setSelected(v == scrollTabs[i]);
            }

            showPrepareAutoScroll(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * The point is compared in screen coordinates, as toggle expects.
     */
    public void toggleAtPoint(PointF point) {
        toggle(point, true);
    }

    /**
     * 面板显示时，point为空或位于面板上方则隐藏面板；面板未显示时则显示
     */
    public void toggle(PointF point, boolean isToast) {
        // No container means release has run or none was given, so there is nothing to attach the
        // panel to.
        if (container == null) {
            return;
        }
        if (rollingView == null) {
            initViews();
        }

        // Called on every toggle, but applyTheme returns at once while the theme key is unchanged.
        applyTheme();
        // Unlike hideWithCallback and showWithCallback, neither branch notifies the listener.
        if (isVisible(rollingView)) {
            int[] location = new int[2];
            // location[1] is the panel's top edge in screen coordinates. For example, with the top
            // at y=1600, a tap at y=900 hides the panel, and a tap at y=1700 on the panel leaves
            // it open.
            panelView.getLocationOnScreen(location);
            if (point == null || point.y < location[1]) {
                hidePanel();
            }
        } else {
            showPanel();
        }
    }

    public boolean isShowing() {
        return isVisible(rollingView);
    }

    /**
     * After this, rollingView and the container are null, so later toggle and show calls do
     * nothing.
     */
    public void release() {
        if (container != null && rollingView != null) {
            container.removeView(rollingView);
        }
        // The activity and listener references are kept; only the view, the container and the
        // animations are dropped.
        rollingView = null;
        container = null;

        if (showAnim != null) {
            showAnim = null;
        }

        if (hideAnim != null) {
            hideAnim = null;
        }
    }

    public void setRollingListener(RollingListener rollingListener) {
        this.rollingListener = rollingListener;
    }

    /**
     * 应用主题
     */
    public void applyTheme() {
        // Skips all restyling while the theme key matches the one last applied. The key is stored
        // before any view is checked, so a call made before initViews records the theme without
        // styling anything, and a later call with the same key then does nothing.
        if (lastThemeKey == ReadSettings.getInstance().getThemeKey())
            return;

        lastThemeKey = ReadSettings.getInstance().getThemeKey();

        // Night mode uses the selector colour resources for the texts; day mode uses a fixed
        // semi-transparent white.
        boolean isNightMode = ReadSettings.getInstance().isNightMode();

        if (container != null) {
            if (closeText != null) {
                closeText.setTextColor(isNightMode ? activity.getResources().getColor(
                        R.color.text_color_selector) : Color.parseColor("#64ffffff"));
            }

            if (panelView != null) {
                // Gives the panel 10 dp of horizontal padding and zero vertical padding, reapplied
                // on each theme change.
                int padding = ReaderUtils.dpToPxRounded(10);
                panelView.setPadding(padding, 0, padding, 0);
            }

            if (percentText != null) {
                percentText.setBackgroundDrawable(DayNightResources.getDrawable2("tv_percent_bg", isNightMode));
            }

            if (slowButton != null) {
                Drawable drawable = DayNightResources.getDrawable2("speed_slow", isNightMode);
                slowButton.setBackgroundDrawable(DayNightResources.getDrawable2("texter_speed_slow_bg_selector",
                        isNightMode));
                slowButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

                slowButton.setTextColor(isNightMode ? activity.getResources().getColor(
                        R.color.text_color_selector) : Color.parseColor("#64ffffff"));
            }

            if (rapidButton != null) {
                Drawable drawable = DayNightResources.getDrawable2("speed_fast", isNightMode);
                rapidButton.setBackgroundDrawable(DayNightResources.getDrawable2("texter_speed_fast_bg_selector",
                        isNightMode));
                rapidButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

                rapidButton.setTextColor(isNightMode ? activity.getResources().getColor(
                        R.color.text_color_selector) : Color.parseColor("#64ffffff"));
            }

            if (scrollLeftButton != null) {
                scrollLeftButton.setBackgroundDrawable(DayNightResources.getDrawable2("bg_tab_left_selector",
                        isNightMode));

                ColorStateList textColors = activity.getResources().getColorStateList(
                        R.color.dn_day_reader_scroll_model_selector);
                if (isNightMode)
                    scrollLeftButton.setTextColor(textColors);
                else
                    scrollLeftButton.setTextColor(Color.parseColor("#64ffffff"));
            }

            if (scrollRightButton != null) {
                scrollRightButton.setBackgroundDrawable(DayNightResources.getDrawable2("bg_tab_right_selector",
                        isNightMode));

                ColorStateList textColors = activity.getResources().getColorStateList(
                        R.color.dn_day_reader_scroll_model_selector);
                if (isNightMode)
                    scrollRightButton.setTextColor(textColors);
                else
                    scrollRightButton.setTextColor(Color.parseColor("#64ffffff"));
            }

            if (scrollMidButton != null) {
                scrollMidButton.setBackgroundDrawable(DayNightResources.getDrawable2("bg_tab_middle_selector",
                        isNightMode));

                ColorStateList textColors = activity.getResources().getColorStateList(
                        R.color.dn_day_reader_scroll_model_selector);
                if (isNightMode)
                    scrollMidButton.setTextColor(textColors);
                else
                    scrollMidButton.setTextColor(Color.parseColor("#64ffffff"));
            }

            // Background and divider colours come from separate resource sets for each mode. line4
            // and line2 are coloured under the lineTop check, so they are assumed present whenever
            // lineTop is.
            if (isNightMode) {
                if (mainPane != null) {
                    mainPane.setBackgroundColor(mainPane.getResources().getColor(
                            R.color.uniform_background));
                }

                if (lineTop != null) {
                    lineTop.setBackgroundColor(lineTop.getResources().getColor(R.color.uniform_line));
                    line4.setBackgroundColor(lineTop.getResources().getColor(R.color.uniform_line));
                    line2.setBackgroundColor(lineTop.getResources().getColor(R.color.uniform_line));
                }
            } else {
                if (mainPane != null) {
                    mainPane.setBackgroundColor(mainPane.getResources().getColor(R.color.night_main_color));
                }

                if (lineTop != null) {
                    lineTop.setBackgroundColor(lineTop.getResources().getColor(R.color.night_textread_line));
                    line4.setBackgroundColor(lineTop.getResources().getColor(R.color.night_textread_line));
                    line2.setBackgroundColor(lineTop.getResources().getColor(R.color.night_textread_line));
                }
            }
        }

        // Guarded by rollingView rather than the container, so after release the close button is
        // no longer restyled.
        if (rollingView != null) {
            closeButton.setBackgroundDrawable(DayNightResources.getDrawable2("text_scroll_close_selector",
                    isNightMode));
        }
    }

    /**
     * Shorthand that always reports isToast true.
     */
    public void showPrepareAutoScroll(boolean isPrepareAutoScroll) {
        showWithCallback(true, isPrepareAutoScroll);
    }

    /**
     * Inflates lazily when allowed, then makes sure the panel view is hidden before sending
     * onShown. Nothing happens off the main thread, for a finishing activity, or after release.
     */
    public void showWithCallback(boolean isToast, boolean isPrepareAutoScroll) {
        if (canShow() && container != null) {
            if (rollingView == null) {
                initViews();
            }
            hidePanel();
            if (rollingListener != null) {
                rollingListener.onShown(rollingView, isToast, isPrepareAutoScroll);
            }
        }
    }

    /**
     * Does nothing before the first inflation or after release, so onHidden is sent only while the
     * view exists.
     */
    public void hideWithCallback(boolean isToast) {
        if (rollingView != null) {
            hidePanel();
            if (rollingListener != null) {
                rollingListener.onHidden(rollingView, isToast);
            }
        }
    }
}
