/*
 * Provides the reader's bottom settings popup for brightness, font size, line spacing and colour
 * scheme, with entries that open the page-turn panel, the font-style handler and, when configured,
 * a background shop link. The constructor wires every click handler, seeds the size and spacing
 * labels from ReadSettings, and observes the activity's SchemeViewModel to refill the scheme row.
 * ReadSettingHolder binds the views, paints them for day or night mode and spaces the scheme
 * circles. Size, spacing and scheme changes are applied to the TextViewerActivity and
 * ReadSettings, and each is reported through postStatDelayed, which drops a still-pending report
 * carrying the same flag.
 */
package com.tormelin.bookread.setting.read;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.ActivityUtils;
import com.tormelin.beandata.response.Response_12041;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.DayNightResources;
import com.tormelin.bookread.databinding.ReadSettingLayoutBinding;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.SchemeConfig;
import com.tormelin.bookread.setting.SchemeViewModel;
import com.tormelin.bookread.setting.SettingSchemeHelper;
import com.tormelin.bookread.text.BookBackground;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.text.readfile.HGapItemDecorator;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.widgets.ImageMirrorDrawable;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

/**
 * Popup whose holder type is ReadSettingHolder; every view reference goes through getViewHolder().
 */
public class ReadSettingDialog extends BottomPopup<ReadSettingDialog.ReadSettingHolder> {
    /**
     * Receives brightness, follow-system and font-style events; setSettingListener also hands it
     * to the holder, because the seek bar callbacks read the holder's own copy.
     */
    private ReadSettingListener listener;
    /**
     * Most recently posted stat task, kept so a newer report with the same flag can cancel it
     * before it runs.
     */
    private SettingSaveTask trackTask;

    public ReadSettingDialog(Context context) {
        super(context);

        initListeners();
        // The labels must hold the current values, because the +/- handlers read the label text as
        // the starting point for each step.
        refreshTextSizes();

        Response_12041 response_12041 = RemoteConfig.getInstance().getResponse();
        // A missing config response and an empty link both hide the entry, so the click handler
        // below is only reachable when a link existed at construction time.
        boolean showBgMore = response_12041 != null && !TextUtils.isEmpty(response_12041.readBackShopLink);
        getViewHolder().bgMore.setVisibility(showBgMore ? View.VISIBLE : View.GONE);

        Activity activity = ActivityUtils.getActivity(context);
        // Scheme observation needs a FragmentActivity; for any other host the scheme row is never
        // filled.
        if (activity instanceof FragmentActivity) {
            // 绑定页面观察数据
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // The view model is scoped to the activity, so every observer in that activity shares
            // one scheme LiveData, and this observer follows the activity's lifecycle rather than
            // the popup's.
            SchemeViewModel schemeViewModel = new ViewModelProvider(fragmentActivity).get(SchemeViewModel.class);
            schemeViewModel.getScheme().observe(fragmentActivity, new Observer<SettingSchemeHelper.SchemeLiveData>() {
                @Override
                public void onChanged(SettingSchemeHelper.SchemeLiveData schemeLiveData) {

                    // The emitted value is not read; the full scheme list is fetched again on each
                    // change, and a null or empty list leaves the row as it was.
                    List<SchemeConfig> list = SettingSchemeHelper.getAllSchemes();
                    if (list == null || list.isEmpty()) {
                        return;
                    }

                    SchemeConfig schemeConfig = SettingSchemeHelper.findMatchingScheme(list);
                    // The scheme returned by findMatchingScheme is the one marked as selected in
                    // the row.
                    getViewHolder().setSchemes(list, schemeConfig);
                }
            });

        }
    }


    /**
     * 刷新字号、行距文案
     */
    private void refreshTextSizes() {
        int size = ReadSettings.getInstance().getFontSize();
        getViewHolder().sizeText.setText(String.valueOf(size));
        int lineSpace = ReadSettings.getInstance().getLineSpace();
        getViewHolder().lineSpaceText.setText(String.valueOf(lineSpace));
    }

    /**
     * Attaches the handlers for every control; each one ends by passing the clicked view to the
     * click-tracking helper, on accepted and rejected paths alike.
     */
    private void initListeners() {
        getViewHolder().bgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Config is read again at click time, so if the link has gone the click does
                // nothing but is still tracked.
                Response_12041 response_12041 = RemoteConfig.getInstance().getResponse();
                if (response_12041 != null) {
                    Activity activity = ActivityUtils.getActivity(context);
                    if (!TextUtils.isEmpty(response_12041.readBackShopLink) && activity instanceof BaseActivity) {
                        ((BaseActivity) activity).executeNdAction(response_12041.readBackShopLink);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 切换跟随系统亮度
        getViewHolder().followSys.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flips the selection first and then reports the new state, so the listener
                // receives true when the button becomes highlighted; the listener has to be set
                // before the first tap, since it is called without a null check.
                v.setSelected(!v.isSelected());
                listener.onFollowSystemChanged(v.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // This cast means the popup must be built with a TextViewerActivity context; the size,
        // spacing and page-turn handlers all use this captured reference.
        TextViewerActivity activity = (TextViewerActivity) context;

        // Shared by both size buttons; the clicked view decides the direction, and any view other
        // than sizeAdd counts as a decrease.
        View.OnClickListener fontSizeListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 字号加减
                String tempStr = getViewHolder().sizeText.getText().toString();
                // Used when the label text does not parse; for example, an empty label gives 6, so
                // a tap on add produces 7.
                int size = 6;
                try {
                    size = Integer.parseInt(tempStr);
                } catch (NumberFormatException e) {
                    Logger.logException(e);
                }

                if (v == getViewHolder().sizeAdd) {
                    size++;
                } else {
                    size--;
                }
                // Only results from 0 to 18 are accepted; from a label of 18, add gives 19, which
                // is refused with a toast and leaves the label unchanged.
                if (size >= 0 && size <= 18) {
                    // 设置字号
                    if (context instanceof TextViewerActivity) {
                        // The activity is updated before the label, so the label always shows the
                        // last size that was applied.
                        activity.setFontSize(size);
                        getViewHolder().sizeText.setText(String.valueOf(size));
                        // Flag "1" with a 2-second delay: taps at 0 s and 1 s leave only the
                        // second value, which is sent at 3 s.
                        postStatDelayed(String.valueOf(size), "1", 2 * 1000L);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ToastUtil.showTextDefault(context.getString(R.string.text_size_tip));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        };


        getViewHolder().sizeAdd.setOnClickListener(fontSizeListener);
        getViewHolder().sizeReduce.setOnClickListener(fontSizeListener);

        // 设置翻页
        getViewHolder().titlePageTurn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The panel is built from the clicked view's context and shown only while the
                // activity is alive; this popup is dismissed either way.
                AbsPopupWindow<PageTurnPanel.PageTurnHolder> menu =
                        new PageTurnPanel(v.getContext());
                if (Objects.nonNull(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
                    menu.show();
                }

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        getViewHolder().titleFontStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Guarded, unlike the follow-system handler, so a missing listener makes this tap
                // a no-op.
                if (listener != null) {
                    listener.onFontStyleClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 设置行距
        View.OnClickListener lineSpaceListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same pattern as font size, but the accepted range is 10 to 30.
                boolean add = v == getViewHolder().lineSpaceAdd;
                String tempStr = getViewHolder().lineSpaceText.getText().toString();
                // A label that does not parse gives 6, and 6 plus or minus one falls outside 10 to
                // 30, so that tap always ends with the toast.
                int lineSpace = 6;
                try {
                    lineSpace = Integer.parseInt(tempStr);
                } catch (NumberFormatException e) {
                    Logger.logException(e);
                }

                if (add) {
                    lineSpace++;
                } else {
                    lineSpace--;
                }
                // For example, a label of 30 with add gives 31, which is refused; a label of 11
                // with reduce gives 10, which is accepted.
                if (lineSpace >= 10 && lineSpace <= 30) {
                    // 设置行距
                    if (context instanceof TextViewerActivity) {
                        activity.setVerticalSpace(lineSpace);
                        getViewHolder().lineSpaceText.setText(String.valueOf(lineSpace));
                        // Flag "8" keeps spacing reports separate from size reports, so a pending
                        // size report is only replaced by another size report, not by a spacing
                        // one.
                        postStatDelayed(String.valueOf(lineSpace), "8", 2 * 1000L);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 保持不变并提示文字
                ToastUtil.showTextDefault(context.getString(R.string.line_space_tip));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        getViewHolder().lineSpaceAdd.setOnClickListener(lineSpaceListener);
        getViewHolder().lineSpaceReduce.setOnClickListener(lineSpaceListener);

        // 设置方案选择
        getViewHolder().schemeAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 防止重复点击
                if (!ClickUtils.isClickAllowed(1000, 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 取出着色方案
                Object data = v.getTag(R.id.style_click_wrap_data);
                v.getTag(R.id.style_click_position);
                if (data instanceof SchemeConfig) {
                    SchemeConfig schemeConfig = (SchemeConfig) data;


                    // 设置昼夜模式
                    boolean dayModeChanged = schemeConfig.isDayMode != ReadSettings.getInstance().isDayMode();
                    if (dayModeChanged) {
                        ReadSettings.getInstance().setDayMode(schemeConfig.isDayMode);
                    }

                    // 设置背景类型
                    if (!TextUtils.isEmpty(schemeConfig.path)) {
                        // 有图片路径
                        ReadSettings.getInstance().setBackgroundPath(schemeConfig.path);
                        ReadSettings.getInstance().setBackgroundType(ReadSettings.BG_TYPE_IMAGE);
                    } else {
                        ReadSettings.getInstance().setBackgroundPath("");
                        ReadSettings.getInstance().setBackgroundType(ReadSettings.BG_TYPE_COLOR);
                    }

                    // 设置背景
                    if (schemeConfig.isDayMode) {
                        ReadSettings.getInstance().setDayBackgroundColor(schemeConfig.bgCoverColor);
                    } else {
                        ReadSettings.getInstance().setNightBackgroundColor(schemeConfig.bgCoverColor);
                    }
                    //字体颜色
                    ReadSettings.getInstance().setTextColor(schemeConfig.textColor, 0);
                    // Reloaded after the path, type and colours have all been written, so the
                    // background is rebuilt from the new values.
                    BookBackground.getInstance().reload();

                    if (context instanceof TextViewerActivity) {
                        // The activity and the panel colours are switched only when the scheme
                        // flips day or night mode; a scheme in the same mode leaves them as they
                        // are.
                        if (dayModeChanged) {
                            activity.setDayMode(schemeConfig.isDayMode);
                            getViewHolder().updateTheme(schemeConfig.isDayMode);
                            getViewHolder().refreshTheme();
                        }
                    }


                    // Selection is cleared and then set, and the whole list is redrawn, so the old
                    // item loses its mark and the new one gains it.
                    getViewHolder().schemeAdapter.setSelectItem(null);
                    // 这里选中当前色
                    getViewHolder().schemeAdapter.setSelectItem(schemeConfig);
                    // 刷新
                    getViewHolder().schemeAdapter.notifyDataSetChanged();

                    // 提交背景色
                    postStatDelayed(schemeConfig.bgCoverColor + "", "5", 0);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onPopupDismissed() {
        super.onPopupDismissed();
    }

    @Override
    public void show() {
        super.show();
        if (ReadSettings.getInstance().isFullScreen()) {
            View contentView = getContentView();
            if (contentView == null) {
                return;
            }

            WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(contentView);
            if (controller == null) {
                return;
            }

            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    @Override
    protected ReadSettingHolder createViewHolder() {
        return new ReadSettingHolder();
    }

    /**
     * Sets the bar from code, so fromUser is false and neither the listener nor the follow-system
     * state is touched.
     */
    public void setBrightness(int progress) {
        getViewHolder().setBrightnessProgress(progress);
    }

    @Override
    protected View createContentView(Context context) {
        // Inflated with no parent, so the root view's layout_ attributes from the XML are not
        // applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.read_setting_layout, null);
        return view;
    }

    public void setSettingListener(ReadSettingListener listener) {
        this.listener = listener;
        getViewHolder().setListener(listener);
    }

    /**
     * Cancels the pending task only when its flag matches, ignoring case; a pending task with
     * another flag stays queued and still runs, but the field no longer points to it. The new task
     * is posted only if rootView exists.
     */
    public void postStatDelayed(String value, String flag, long delay) {
        if (trackTask != null && trackTask.flag.equalsIgnoreCase(flag)) {
            getViewHolder().rootView.removeCallbacks(trackTask);
        }
        trackTask = new SettingSaveTask(value, "70030000", flag);
        if (getViewHolder().rootView != null) {
            getViewHolder().rootView.postDelayed(trackTask, delay);
        }
    }

    /**
     * Holds the bound views of the settings layout and repaints them for the current day or night
     * mode.
     */
    static class ReadSettingHolder extends ReadSettingPanel {
        private ReadSettingListener listener;
        // 亮度
        ImageView lightSmall;
        AppCompatSeekBar lightProgress;
        ImageView lightBig;
        // 跟随系统
        TextView followSys;
        // 字号
        ImageView sizeReduce;
        TextView sizeText;
        ImageView sizeAdd;
        // 行距
        ImageView lineSpaceReduce;
        TextView lineSpaceText;
        ImageView lineSpaceAdd;
        // 背景
        RoundedImageView bgMore;
        RecyclerView schemeList;

        /**
         * Filled by id in bind, one entry for each of the four page-turn options.
         */
        TextView[] pageTurnTexts = new TextView[4];

        ReadSettingLayoutBinding binding;

        // 标题部分
        View divider;
        TextView titleFontSizeText;
        TextView titleLineSpaceText;
        TextView titleBgColorText;
        TextView titlePageTurn;
        TextView titleFontStyle;

        SchemeChoiceAdapter schemeAdapter;

        /**
         * Spaces the scheme items; setSchemes sets the gap width, and bind turns on the gaps
         * before the first item and after the last.
         */
        HGapItemDecorator gapDecorator = new HGapItemDecorator();


        /**
         * Rounded 22dp shape used behind the +/- buttons and as the second drawable in the
         * follow-system selector; night mode uses white at 20% opacity.
         */
        private Drawable createBackground(Context context, boolean isDayMode) {
            return DrawableUtils.createRoundDrawable(context, isDayMode ? Color.parseColor("#fff2f2") : ColorUtils.applyAlpha(0xFFFFFFFF, 0.2f), AndroidUtils.dipToPxWithContext(context, 22f));
        }

        private void setArrowIcon(TextView target) {
            // Placed in the end slot by the relative setter, so it sits on the side where the text
            // ends in the current layout direction.
            int id = R.drawable.read_right_arrow;
            Drawable drawable = ResourceUtil.getDrawable(id);
            target.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, new ImageMirrorDrawable(target.getContext(), drawable), null);
        }

        @Override
        public void bind(View v) {
            // Every field must be assigned before refreshTheme runs, because it reads all of them
            // without null checks.
            super.bind(v);

            binding = ReadSettingLayoutBinding.bind(v);

            lightSmall = binding.lightSmall;
            lightProgress = binding.lightProgress;
            lightBig = binding.lightBig;

            followSys = binding.followSys;

            sizeReduce = binding.sizeRe;
            sizeText = binding.size;
            sizeAdd = binding.sizeAdd;

            lineSpaceReduce = binding.lineSpaceRe;
            lineSpaceText = binding.lineSpace;
            lineSpaceAdd = binding.lineSpaceAdd;

            divider = binding.divider;

            titleFontSizeText = binding.titleFontSize;
            titleLineSpaceText = binding.titleLineSpace;
            titleBgColorText = binding.titleBgColor;
            titleFontStyle = binding.titleFontStyle;
            titlePageTurn = binding.titlePageTurn;

            setArrowIcon(titlePageTurn);
            setArrowIcon(titleFontStyle);

            bgMore = binding.bgMore;

            refreshTheme();

            // Starts from the stored follow-system flag; dragging the bar later clears this
            // highlight.
            followSys.setSelected(ReadSettings.getInstance().isBrightnessFollowSystem());

            lightProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only real drags are forwarded, so setBrightnessProgress cannot echo back
                    // into the listener.
                    if (fromUser) {
                        if (listener != null) {
                            listener.onBrightnessChanged(progress);
                        }
                        // A manual drag clears the highlight without calling
                        // onFollowSystemChanged.
                        followSys.setSelected(false);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                @SensorsDataInstrumented
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Reported once on release and run at once, not through postStatDelayed, so
                    // brightness reports are never cancelled.
                    new SettingSaveTask(seekBar.getProgress() + "", "70030000", "6").run();
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }
            });

            pageTurnTexts[0] = (TextView) v.findViewById(R.id.turn_page_sim_tv);
            pageTurnTexts[1] = (TextView) v.findViewById(R.id.turn_page_sli_tv); // 滑动
            pageTurnTexts[2] = (TextView) v.findViewById(R.id.turn_page_ud_tv);
            pageTurnTexts[3] = (TextView) v.findViewById(R.id.turn_page_no_tv);
            // Start and end gaps match the list.size() + 1 spaces that setSchemes uses in its
            // width calculation.
            schemeAdapter = new SchemeChoiceAdapter(v.getContext());
            schemeList = binding.schemeList;
            schemeList.setAdapter(schemeAdapter);
            schemeList.addItemDecoration(gapDecorator);
            gapDecorator.setStartGapEnabled(true);
            gapDecorator.setEndGapEnabled(true);
        }

        /**
         * Reads day mode from ReadSettings rather than taking a parameter; it is called from bind
         * and after a scheme flips the mode.
         */
        public void refreshTheme() {
            Context context = binding.getRoot().getContext();
            boolean isDayMode = ReadSettings.getInstance().isDayMode();

            DayNightResources.applySeekBarProgress(lightProgress, isDayMode);

            lightBig.setImageResource(isDayMode ? R.drawable.read_light_big : R.drawable.read_light_big_night);
            lightSmall.setImageResource(isDayMode ? R.drawable.read_light_small : R.drawable.read_light_small_night);

            Drawable background = DrawableUtils.createRoundDrawable(context,
                    isDayMode ? Color.parseColor("#f2f2f2") :
                            ColorUtils.applyAlpha(0xFFFFFFFF, 0.05f),
                    AndroidUtils.dipToPxWithContext(context, 22f));

            // The two drawables are combined into a selector, and the text uses a selected-state
            // colour list with main_color, so the button's look follows its selected state.
            ViewCompat.setBackground(followSys, DrawableUtils.createSelector(background, createBackground(context, isDayMode)));
            int textColor = isDayMode ? ResourceUtil.getColor(R.color.uniform_text_2) : ColorUtils.applyAlpha(0xFFFFFFFF, 0.87f);
            int mainColor = ResourceUtil.getColor(R.color.main_color);
            followSys.setTextColor(ColorUtils.createSelectedColorList(textColor, mainColor));

            ViewCompat.setBackground(sizeReduce, createBackground(context, isDayMode));
            ViewCompat.setBackground(sizeAdd, createBackground(context, isDayMode));
            ViewCompat.setBackground(lineSpaceReduce, createBackground(context, isDayMode));
            ViewCompat.setBackground(lineSpaceAdd, createBackground(context, isDayMode));
            sizeReduce.setImageResource(isDayMode ? R.drawable.read_setting_reduce : R.drawable.read_setting_reduce_night);
            sizeAdd.setImageResource(isDayMode ? R.drawable.read_setting_add : R.drawable.read_setting_add_night);
            lineSpaceReduce.setImageResource(isDayMode ? R.drawable.read_setting_reduce : R.drawable.read_setting_reduce_night);
            lineSpaceAdd.setImageResource(isDayMode ? R.drawable.read_setting_add : R.drawable.read_setting_add_night);

            // Section titles are dimmer (38% white at night) than the tappable titles and values
            // (87%).
            titleFontSizeText.setTextColor(isDayMode ? ResourceUtil.getColor(R.color.uniform_text_21) : ColorUtils.applyAlpha(0xFFFFFFFF, 0.38f));
            titleLineSpaceText.setTextColor(isDayMode ? ResourceUtil.getColor(R.color.uniform_text_21) : ColorUtils.applyAlpha(0xFFFFFFFF, 0.38f));
            titleBgColorText.setTextColor(isDayMode ? ResourceUtil.getColor(R.color.uniform_text_21) : ColorUtils.applyAlpha(0xFFFFFFFF, 0.38f));
            titlePageTurn.setTextColor(isDayMode ? ResourceUtil.getColor(R.color.uniform_text_1) : ColorUtils.applyAlpha(0xFFFFFFFF, 0.87f));
            titleFontStyle.setTextColor(isDayMode ? ResourceUtil.getColor(R.color.uniform_text_1) : ColorUtils.applyAlpha(0xFFFFFFFF, 0.87f));
            sizeText.setTextColor(isDayMode ? ResourceUtil.getColor(R.color.uniform_text_1) : ColorUtils.applyAlpha(0xFFFFFFFF, 0.87f));
            lineSpaceText.setTextColor(isDayMode ? ResourceUtil.getColor(R.color.uniform_text_1) : ColorUtils.applyAlpha(0xFFFFFFFF, 0.87f));

            divider.setBackgroundColor(Color.parseColor(isDayMode ? "#eeeeee" : "#666666"));
        }

        public void setBrightnessProgress(int progress) {
            lightProgress.setProgress(progress);
        }

        /**
         * Posted so the gap is measured after layout, when titleBgColorText has a real width.
         */
        public void setSchemes(List<SchemeConfig> list, SchemeConfig selected) {
            if (schemeList != null) {
                schemeList.post(new Runnable() {
                    @Override
                    public void run() {
                        // 计算间距
                        // 先计算屏幕宽度
                        View view = schemeList;
                        if (view != null) {
                            int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
                            // Available width is the screen width minus 50dp and the title width;
                            // for example, 1080px at density 3 with a 120px title gives 1080 - 150
                            // - 120 = 810.
                            screenWidth = screenWidth - DimenUtils.dpToPx(50.0F) - titleBgColorText.getWidth();
                            int schemeWidth = DimenUtils.dpToPx(30.0F);
                            // With 5 schemes of 90px: (810 - 450) / 6 + 1 = 61. With 8 schemes:
                            // (810 - 720) / 9 + 1 = 11, which the 20dp minimum (60px) raises to
                            // 60.
                            int spaceWidth = (screenWidth - list.size() * schemeWidth) / (list.size() + 1) + 1;
                            int minSpaceWidth = DimenUtils.dpToPx(20.0F);
                            if (spaceWidth < minSpaceWidth) {
                                spaceWidth = minSpaceWidth;
                            }

                            // The gap is set before the data and selection are handed to the
                            // adapter.
                            gapDecorator.setGap(spaceWidth);

                            schemeAdapter.setDataList(list);
                            schemeAdapter.setSelectItem(selected);
                        }
                    }
                });
            }
        }

        public void setListener(ReadSettingListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Implemented by the host to apply brightness, follow-system and font-style choices that this
     * popup does not handle itself.
     */
    public interface ReadSettingListener {
        void onBrightnessChanged(int progress); // 设置亮度

        void onFollowSystemChanged(boolean isFollow); // 是否跟随系统

        void onFontStyleClick(); // 字体样式
    }

}
