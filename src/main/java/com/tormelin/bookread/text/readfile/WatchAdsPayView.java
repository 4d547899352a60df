/*
 * Shows the watch-an-ad option in the chapter pay panel and displays its cooldown. bindParent
 * registers with AdCoolingManager and starts the countdown; each cooling update, completed page or
 * reattach starts it again, and onRecycle unregisters. startCountDown works out the remaining
 * cooldown from AdFreezeTimer.freezeBaseTime and freezeTime. It then animates that many
 * milliseconds down to zero, and each tick sets the level of the progress bar's ClipDrawable in
 * updateProgress. A click starts the reward unless it is debounced, has no bound data, or happens
 * while the progress bar is still showing a cooldown.
 */
package com.tormelin.bookread.text.readfile;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tormelin.advertise.app.AdCoolingManager;
import com.tormelin.advertise.app.AdFreezeTimer;
import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.LayoutChapterPayWatchAdsNewBinding;
import com.tormelin.common.LogHelper;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WatchAdsPayView extends HalfScreenRewardAdView implements AdCoolingManager.ColdCallback {

    /**
     * Only one countdown runs at a time; startCountDown cancels any earlier animator before
     * creating a new one.
     */
    ValueAnimator countDownAnimator;

    private LayoutChapterPayWatchAdsNewBinding binding;
    /**
     * Set by setupBackground. updateProgress reads the view's current background instead, so ticks
     * keep working after a theme change swaps the drawable.
     */
    ClipDrawable clipDrawable;
    /**
     * Matches the 0 to 10000 level range that ClipDrawable uses for fully clipped to fully shown.
     */
    public int maxLevel = 10000;
    private Context context;

    public WatchAdsPayView(ViewStub viewStub, RewardListener listener) {
        super(viewStub, listener);
        context = viewStub.getContext();
    }

    /**
     * The watch limit is raised to at least 1, and a count suffix appears only when the limit is
     * above 1. For example, 2 of 5 appends "  (2/5)" with its numbers in the highlight colour,
     * while a limit of 0 becomes 1 and shows the title alone.
     */
    private void bindMessage(AdmobAdDto20018 data) {
        if (binding == null) {
            return;
        }

        int maxWatchNum = Math.max(data.maxWatchNum, 1);
        int currentWatchNum = data.currentWatchNum;
        int watchHighColor = Color.parseColor(isDayMode() ? "#ff2122" : "#d22a2a");
        if (maxWatchNum > 1) {
            String remainderTimes = "  (" + currentWatchNum + "/" + maxWatchNum + ")";
            SpannableString spanRemainderTimes = TextSpanHelper.styleIntegers(context, remainderTimes, 0, watchHighColor, 0);

            binding.message.setText(new SpannableStringBuilder(data.titleFirstLine).append(spanRemainderTimes));
        } else {
            binding.message.setText(data.titleFirstLine);
        }
    }

    /**
     * Despite its name, the argument is the remaining cooldown in milliseconds, because the
     * animator counts down to 0. For example, with freezeTime 30000 and 6000 remaining, g is 2000
     * and newCountTime is 8000. The level is then set to 2000 in day mode and 8000 in night mode.
     */
    private void updateProgress(long elapseTime) {
        if (view == null) {
            return;
        }

        View bgView = binding.bgView;
        bgView.setVisibility(View.VISIBLE);
        Drawable bgDrawable = bgView.getBackground();
        if (!(bgDrawable instanceof ClipDrawable)) {
            return;
        }

        ClipDrawable clipDrawable = (ClipDrawable) bgDrawable;
        boolean isDayMode = isDayMode();

        // At zero the bar is hidden and the listener is always called.
        if (elapseTime <= 0) {
            clipDrawable.setLevel(isDayMode ? maxLevel : 0);
            binding.bgView.setVisibility(View.GONE);
        } else {
            int oldCountTime = clipDrawable.getLevel();
            int g = (int) (elapseTime * maxLevel / freezeTime);
            int newCountTime = maxLevel - g;
            clipDrawable.setLevel(isDayMode ? maxLevel - newCountTime : newCountTime);

            // 进度未跨过一个刻度时不回调刷新
            if (oldCountTime / 200 == newCountTime / 200) {
                return;
            }
        }

        listener.onRewardFinished();
    }

    @Override
    public void onRecycle() {
        // Stops cooling updates from restarting the countdown for this view.
        AdCoolingManager.removeColdCallback(WatchAdsPayView.this);
    }

    @Override
    protected void onBind(View view, AdmobAdDto20018 data) {
        super.onBind(view, data);

        // The click handler reads the bound data back from this tag, so a click before any bind
        // does nothing.
        view.setTag(R.id.style_click_wrap_data, data);
        bindMessage(data);
    }

    @Override
    protected boolean isWatchable(AdmobAdDto20018 data) {
        // Needs the watchable flag set and a showType other than 2.
        return data != null && data.watchable && data.showType != 2;
    }

    public void reattach() {
        // Cooldown setup in bindParent ignores the parent, so null is enough.
        bindParent(null);
    }

    public void onCountDownTick(long leftTime, long cdTime) {

    }

    @Override
    public void onColdUpdate() {
        // Each cooling change restarts the countdown from the freeze base time that is current
        // now.
        startCountDown();
    }

    public void startCountDown() {
        // Returns early unless the data has showType 1, a limit above 1, watches left and cooldown
        // still running. Both getData() and the data field must be non-null with showType 1.
        AdmobAdDto20018 data = getData();
        if (data == null) {
            return;
        }

        if (data.showType != 1) {
            return;
        }

        int maxWatch = data.maxWatchNum;
        if (maxWatch <= 1) {
            return;
        }

        // 达到上限
        if (data.currentWatchNum >= maxWatch) {
            return;
        }

        // elapsedRealtime is monotonic, so changes to the wall clock do not shift the cooldown.
        long nowTime = SystemClock.elapsedRealtime();
        long cdRemain = nowTime - AdFreezeTimer.freezeBaseTime;

        if (this.data == null) {
            return;
        }

        if (this.data.showType != 1) {
            return;
        }

        // 冷却已结束
        if (cdRemain >= freezeTime) {
            return;
        }

        // For example, with freezeTime 30000 and 12000 elapsed, dur is 18000, and the animator
        // runs from 18000 to 0 over 18000 ms.
        int dur = (int) (freezeTime - cdRemain);

        if (countDownAnimator != null) {
            // Removing the listeners before cancelling stops the old animator from pushing more
            // progress updates.
            countDownAnimator.removeAllUpdateListeners();
            countDownAnimator.cancel();
            countDownAnimator = null;
        }
        countDownAnimator = ValueAnimator.ofInt(dur, 0);
        countDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int elapse = (int) animation.getAnimatedValue();
                updateProgress(elapse);
            }
        });
        countDownAnimator.setDuration(dur);
        countDownAnimator.start();
    }

    /**
     * Clipping from the right anchors the visible part of the progress fill to the right edge. The
     * bar starts INVISIBLE, and the first countdown tick makes it visible.
     */
    public void setupBackground() {
        boolean isDayMode = isDayMode();

        // bg
        int bgColor = Color.parseColor(isDayMode ? "#ffecde" : "#26231f");
        GradientDrawable bgDrawable = DrawableUtils.createRoundRectWithStroke(context,
                bgColor,
                0,
                0,
                DimenUtils.dipToPx(25));

        // progress
        GradientDrawable gradientDrawable = DrawableUtils.createRoundRect(context,
                Color.parseColor(isDayMode ? "#e8e8e8" : "#313131"),
                DimenUtils.dipToPx(25));

        clipDrawable = new ClipDrawable(gradientDrawable, Gravity.RIGHT, ClipDrawable.HORIZONTAL);

        binding.bgView.setVisibility(View.INVISIBLE);
        binding.bgView.setBackground(clipDrawable);
        binding.getRoot().setBackground(bgDrawable);

        ThemeTagApplier.applyDayMode(binding.getRoot(), isDayMode);
    }

    @Override
    public void onComplete2() {
        // Restarts the countdown only while the view is visible and bound.
        super.onComplete2();
        if (!isVisible()) {
            return;
        }

        if (data == null) {
            return;
        }

        startCountDown();
    }

    @Override
    protected void onInflated(View view) {
        binding = LayoutChapterPayWatchAdsNewBinding.bind(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clicks on the same view within 1000 ms are ignored. Every exit path still
                // reports the click for tracking.
                if (!RepeatActionLimiter.tryAcquire(v.hashCode(), 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                AdmobAdDto20018 data = (AdmobAdDto20018) v.getTag(R.id.style_click_wrap_data);
                if (data == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // For showType 1, a visible progress bar means the cooldown is still running, so
                // the click only logs the freezing message and starts no reward.
                if (data.showType == 1 && binding.bgView.getVisibility() == View.VISIBLE) {
                    LogHelper.logInfo(ResourceUtil.getString(R.string.watch_freezing_toast));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                startReward(data);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setupBackground();
    }

    @Override
    public void onThemeRefresh() {
        // Backgrounds are rebuilt only once data is bound.
        super.onThemeRefresh();

        if (data == null) {
            return;
        }

        setupBackground();
    }

    @Override
    public void bindParent(ViewGroup scrollView) {
        // 购买页加载倒计时
        AdCoolingManager.addColdCallback(this);
        startCountDown();
    }
}
