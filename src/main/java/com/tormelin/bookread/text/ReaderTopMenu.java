/*
 * Controller for the reading screen's top menu: it looks up the menu views in the given activity,
 * wires reward, batch-load and comment taps to a TopMenuListener, and sets counts and visibility
 * from a Response_80009. Theme work is cached: refreshTheme and applyPageTheme each remember the
 * last ReadSettings theme mode they applied and skip work when it is unchanged, and only
 * refreshTheme can be forced. refreshTheme restyles the top bar, the numbered bottom-menu items
 * and dividers, the listen panel and the right button for day or night, then tags the top view
 * tree. Views are looked up in the constructor, so the activity's layout must already be set.
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.DayNightResources;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.common.StatusBarHelper.ImmersionBuilder;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.content.response.Response_80009;

/**
 * 阅读页顶部菜单
 */
public class ReaderTopMenu  {

    private ImageView commentImage;
    private TextView commentCountView;
    private View rewardView;
    private View batchLoadView;
    private TextView batchLoadOffView;
    private Group batchToastGroup;

    private Activity activity;

    /**
     * Theme mode last applied by refreshTheme; it starts at -1, so a first call with any other
     * mode applies the theme.
     */
    private int lastNightMode = -1;

    /**
     * Separate cache for applyPageTheme, so the two methods track the mode independently of each
     * other.
     */
    private int lastSkinMode = -1;
    private ImageView rightButton;
    private int unusedMode = -1;

    private TopMenuListener listener;
    private View unusedView;
    private View toolTopView;
    private View bgView;

    public ReaderTopMenu(BaseActivity activity) {
        this.activity = activity;
        init();
    }


    private void reset() {

    }


    private void initViews() {
        View view = activity.findViewById(R.id.tool_top);
        toolTopView = view;
        // 顶部菜单背景拦截点击，防止穿透
        bgView = view.findViewById(R.id.bg_view);
        bgView.setClickable(true);
        // Posted so the status-bar setup runs on a later turn of the UI thread's message loop
        // rather than inside the constructor.
        view.post(new Runnable() {
            @Override
            public void run() {
                ImmersionBuilder.forActivity(activity).setTitleBarId(R.id.status_height_view).apply();
            }
        });
        commentImage = activity.findViewById(R.id.image_comment);
        commentCountView = activity.findViewById(R.id.comment_count);
        rewardView = activity.findViewById(R.id.reward_view);
        batchLoadView = activity.findViewById(R.id.image_batch_load);
        batchLoadOffView = activity.findViewById(R.id.batch_load_off);
        batchToastGroup = activity.findViewById(R.id.tv_batch_toast_group);

        // Red rounded badge background; the 3dp corner radius is converted to pixels for the
        // current density.
        GradientDrawable background =
                DrawableUtils.createRoundRect(activity, Color.parseColor("#ff5959"), DimenUtils.dipToPx(3.0F));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(batchLoadOffView, background);

        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are forwarded only when ClickUtils.canClick accepts this view id with the
                // value 1500, and only if a listener has been set.
                if (ClickUtils.canClick(v.getId(), 1500)) {
                    if (listener != null) {
                        listener.onRewardClick();
                    }
                }
            }
        });
        batchLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.canClick(v.getId(), 1500)) {
                    if (listener != null) {
                        listener.onBatchLoadClick();
                    }
                }
            }
        });

        // Unlike reward and batch load, comment taps are not gated by canClick; after notifying
        // the listener the count label is set to an empty string.
        activity.findViewById(R.id.read_comment_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick();
                }
                setCommentCount("");
            }
        });
    }

    private void initRightButton() {
        rightButton = activity.findViewById(R.id.btn_right);
    }

    private void init() {
        initViews();
        initRightButton();
    }


    private void applyBottomMenuTheme(boolean dayMode) {

        // Items text_menu_item_1 to text_menu_item_5 are found by resource name; names with no
        // resource id resolve to 0 and are skipped.
        int bottomBtnBg = DayNightResources.getResourceId("drawable", "menu_bottom_btn_bg_selector", dayMode);
        for (int i = 1; i <= 5; i++) {
            int textId = ReadConstants.getAppContext().getResources().getIdentifier("text_menu_item_" + i,
                    "id", ReadConstants.getAppContext().getPackageName());
            if (textId != 0) { // id exist
                TextView view = activity.findViewById(textId);
                view.setBackgroundResource(bottomBtnBg);
                view.setTextColor(ReadConstants.getAppContext().getResources().getColorStateList(R.color.list_text_selector));
            }
        }

        int dividerRes = DayNightResources.getResourceId("drawable", "menu_bottom_repeat_driver_vertical", dayMode);
        // Same name-based lookup for up to eight vertical dividers.
        for (int i = 1; i <= 8; i++) {
            int dividerId = ReadConstants.getAppContext().getResources().getIdentifier("menu_divider_vertical_" + i,
                    "id", ReadConstants.getAppContext().getPackageName());
            if (dividerId != 0) { // id exist
                View view = activity.findViewById(dividerId);
                view.setBackgroundResource(dividerRes);
            }
        }
    }

    /*
     * 顶部菜单
     */
    private void applyTopBarTheme(boolean dayMode) {
        // In night mode the drawable set here is replaced right away by a plain night color,
        // because setBackgroundColor swaps out the whole background.
        bgView.setBackgroundResource(DayNightResources.getResourceId("drawable", "menu_top_bg", R.drawable.topbar_bg, dayMode));
        if (!dayMode) {
            bgView.setBackgroundColor(activity.getResources().getColor(R.color.night_common_bg));
        }
        commentCountView.setTextColor(activity.getResources().getColor(dayMode ? R.color.main_color : R.color.night_text_color));
    }

    private void applyRightButtonTheme(boolean dayMode) {
        // Only OutOfMemoryError from loading these drawables is caught; it is logged instead of
        // crashing, and whatever was set before the error stays.
        try {
            rightButton.setBackgroundResource(
                    DayNightResources.getResourceId("drawable", "slid_img_bg", dayMode));
            rightButton.setImageResource(
                    DayNightResources.getResourceId("drawable", "slid_img_src_selector", dayMode));
        } catch (OutOfMemoryError error) {
            Logger.logException(error);
        }
    }

    public void release() {
    }

    /**
     * A null response leaves every view as it was.
     */
    public void bindCommentInfo(Response_80009 bean) {
        if (bean == null) {
            return;
        }

        // The discount badge is made visible here but never hidden, so a later response with an
        // empty disCount keeps the earlier text on screen.
        if (!TextUtils.isEmpty(bean.disCount)) {
            batchLoadOffView.setVisibility(View.VISIBLE);
            batchLoadOffView.setText(bean.disCount);
        }

        // Both batch-load views follow hasBatchDown; the reward view follows hasScreenReward.
        batchLoadView.setVisibility(bean.hasBatchDown ? View.VISIBLE : View.GONE);
        batchToastGroup.setVisibility(bean.hasBatchDown ? View.VISIBLE : View.GONE);
        rewardView.setVisibility(bean.hasScreenReward ? View.VISIBLE : View.GONE);
    }

    /**
     * 阅读页评论数量
     *
     * @param count 总数
     */
    public void setCommentCount(String count) {
        if (commentCountView != null) {
            commentCountView.setText(count);
        }
    }

    /**
     * May be null; each click handler checks before calling it.
     */
    public void setListener(TopMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false without work only when the mode is unchanged and forceRefresh is false;
     * otherwise it updates the cache, restyles and returns true. Example: cached mode 1, current
     * mode 1, force false returns false; with force true it restyles and returns true.
     */
    public boolean refreshTheme(boolean forceRefresh) {
        boolean ret = true;

        if (lastNightMode != ReadSettings.getInstance().getThemeMode()) {
            lastNightMode = ReadSettings.getInstance().getThemeMode();
        } else if (!forceRefresh) {
            return false;
        }
        boolean dayMode = ReadSettings.getInstance().isDayMode();
        applyTopBarTheme(dayMode);
        applyBottomMenuTheme(dayMode);
        applyListenTheme(dayMode);
        applyRightButtonTheme(dayMode);

        // Runs after the explicit styling above, passing night as the negation of dayMode.
        ThemeTagApplier.applyToTree(toolTopView, !dayMode);

        return ret;
    }

    /**
     * There is no force flag here: once the cache matches the current mode, nothing is reapplied
     * until the mode changes.
     */
    public void applyPageTheme() {
        if (activity == null) {
            return;
        }
        if (lastSkinMode != ReadSettings.getInstance().getThemeMode()) {
            lastSkinMode = ReadSettings.getInstance().getThemeMode();
        } else {
            return;
        }
        boolean dayMode = ReadSettings.getInstance().isDayMode();
        SeekBar seekBar = activity.findViewById(R.id.seek);
        DayNightResources.applySeekBarProgress(seekBar, dayMode);

        TextView tv_percent = activity.findViewById(R.id.tv_percent);
        tv_percent.setBackgroundResource(DayNightResources.getResourceId("drawable", "tv_percent_bg", dayMode));
        tv_percent.setTextColor(DayNightResources.getColor2("tv_percent_text", dayMode));

        activity.findViewById(R.id.jump_panel).setBackgroundResource(DayNightResources.getResourceId("drawable", "text_buttom_bg", dayMode));
    }

    /**
     *
     * @param dayMode true: 白天  false: 夜间
     */
    public void applyListenTheme(boolean dayMode) {
        // The listen panel may be missing from the layout; then none of it is styled.
        if (activity.findViewById(R.id.LinearLayoutListener)==null){
            return;
        }
        activity.findViewById(R.id.LinearLayoutListener).setBackgroundResource(DayNightResources.getResourceId("drawable", "text_buttom_bg", dayMode));

        SeekBar listen_progress_seekBar = activity.findViewById(R.id.listen_progress_seekBar);
        DayNightResources.applySeekBarStyleText(listen_progress_seekBar, dayMode);

        SeekBar listen_volume_seekBar = activity.findViewById(R.id.listen_volume_seekBar);
        DayNightResources.applySeekBarStyleText(listen_volume_seekBar, dayMode);

        int bg = DayNightResources.getResourceId("drawable", "menu_bottom_repeat_driver_horizontal", dayMode);
        // Views line_1 to line_10 get the horizontal divider; a name with no resource id or no
        // view in this activity is skipped.
        for (int i = 1; i <= 10; i++) {
            int test = ReadConstants.getAppContext().getResources().getIdentifier("line_" + i, "id", ReadConstants.getAppContext().getPackageName());
            if (test != 0) { // id exist
                View view = activity.findViewById(test);
                if (view != null) {
                    view.setBackgroundResource(bg);
                }
            }
        }
    }


    /**
     * Callbacks come from the click handlers set up in initViews, so they arrive on the UI thread.
     */
    public interface TopMenuListener {

        void onCommentClick();

        void onRewardClick();

        void onBatchLoadClick();

    }
}
