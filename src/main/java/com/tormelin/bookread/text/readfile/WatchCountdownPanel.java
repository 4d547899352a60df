/*
 * Shows a half-screen reward ad panel for ads whose showType is not 2, with a title carrying the
 * watch count and a cooldown mask over it. After bindParent registers the panel with
 * AdCoolingManager and calls startCountdown, an animator counts the remaining freeze time down to
 * 0 and each value sets the level of a ClipDrawable on the mask through applyElapsed and
 * updateClipLevel. Cooling updates restart the countdown, and onRecycle cancels the animator and
 * unregisters. A showType 1 click while the mask shows is refused with a toast.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.advertise.app.AdCoolingManager;
import com.tormelin.advertise.app.AdFreezeTimer;
import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.bookread.R;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.view.SpaceView;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WatchCountdownPanel extends HalfScreenRewardAdView implements AdCoolingManager.ColdCallback, View.OnClickListener {

    View panelView;

    SpaceView bgView;

    SpaceView maskView; // 灰色倒计时区域

    TextView titleView;

    ImageView iconView;

    ImageView browseIconView; // 浏览icon

    ClipDrawable fullDrawable;

    ClipDrawable emptyDrawable;

    private Drawable foregroundDrawable;

    private Context context;

    /**
     * A ClipDrawable shows nothing at level 0 and all of its content at 10000, so this is the full
     * scale for the mask.
     */
    public int maxLevel = 10000;

    ValueAnimator animator;

    public WatchCountdownPanel(ViewStub parent, RewardListener listener) {
        super(parent, listener);
        this.context = parent.getContext();
        setDayModeWork(true);
    }

    static void applyElapsed(WatchCountdownPanel target ,long elapseTime) {
        target.updateClipLevel(elapseTime);
    }
    private void bindWatchInfo(AdmobAdDto20018 watchTask) {
        // With the clamp, a zero or negative max still counts as 1 and hides the count.
        int maxWatchNum = Math.max(watchTask.maxWatchNum, 1); // 最多看广告次数，至少为1
        int currentWatchNum = watchTask.currentWatchNum; // 当前已完成次数

        boolean isDayMode = isDayMode();
        int highlightColor = Color.parseColor(isDayMode ? "#ff2122" : "#d22a2a"); // 高亮颜色

        if (maxWatchNum > 1) { // 最大观看次数大于1，才显示次数进度
            // For example, 2 of 5 done appends "  (2/5)" styled with the highlight color to the
            // first title line.
            String countText = "  (" + currentWatchNum + "/" + maxWatchNum + ")";
            SpannableString styled = TextSpanHelper.styleIntegers(context, countText, 0F, highlightColor, 0);
            titleView.setText(new SpannableStringBuilder(watchTask.titleFirstLine).append(styled));
        } else {
            titleView.setText(watchTask.titleFirstLine);
        }

        // onClick reads the bound data back from this tag.
        panelView.setTag(R.id.style_click_wrap_data, data);
        browseIconView.setVisibility(watchTask.isBrowseTask() ? View.VISIBLE : View.GONE);
        iconView.setVisibility(watchTask.isBrowseTask() ? View.GONE : View.VISIBLE);

        // Swaps the mask drawable to match the mode; night mode also dims the whole panel with the
        // foreground overlay.
        maskView.setBackground(isDayMode ? fullDrawable : emptyDrawable);

        View container = getView();
        if (container != null) {
            container.setForeground(isDayMode ? null : foregroundDrawable);
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void updateClipLevel(long elapseTime) {
        // Does nothing before the stub is inflated.
        if (null == view)
            return;
        maskView.setVisibility(View.VISIBLE);

        boolean isDayMode = isDayMode();
        Drawable target = isDayMode ? fullDrawable : emptyDrawable;

        if (elapseTime > 0) {
            int oldLevel = target.getLevel();
            // The argument is the time still left, as startCountdown and its animator pass it.
            // With freezeTime 60000 and 15000 left, newLevel is 7500; day mode sets 2500 on the
            // full drawable and night mode sets 7500 on the empty one.
            int newLevel = maxLevel - (int) (elapseTime * maxLevel / freezeTime);
            target.setLevel(isDayMode ? maxLevel - newLevel : newLevel);

            // 每2%才通知一次，不需要频繁更新
            boolean needLayout = oldLevel / 200 != newLevel / 200;

            if (!needLayout) {
                return;
            }
        } else {
            // At 0 or less the mask is reset to its end level and hidden, and the listener is
            // told.
            target.setLevel(isDayMode ? maxLevel : 0);
            maskView.setVisibility(View.GONE);
        }
        listener.onRewardFinished();
    }

    @Override
    public void onRecycle() {
        // Pairs with bindParent, which registers the callback and starts the animator.
        cancelAnimator();
        AdCoolingManager.removeColdCallback(this);
    }

    @Override
    protected void onBind(View container, AdmobAdDto20018 adDto) {
        super.onBind(container, adDto);
        bindWatchInfo(adDto);
    }

    @Override
    protected boolean hasData(AdmobAdDto20018 adDto) {
        return super.hasData(adDto) && adDto.showType != 2;
    }

    public void startCountdown() {
        AdmobAdDto20018 adDto = getData();
        // Before inflation there is no mask to drive.
        if (maskView == null) {
            return;
        }

        if (adDto == null || adDto.showType != 1 || adDto.maxWatchNum <= 1 || (adDto.currentWatchNum >= adDto.maxWatchNum)) {
            // 非可看广告，或已完成次数达到最大次数，则不显示
            maskView.setVisibility(View.GONE);
            return;
        }

        // Elapsed time since the shared freeze base; the mask shows only while it is below
        // freezeTime.
        long elapseTime = SystemClock.elapsedRealtime() - AdFreezeTimer.freezeBaseTime;
        boolean needCount = data != null && data.showType == 1 && elapseTime < freezeTime;
        maskView.setVisibility(needCount ? View.VISIBLE : View.GONE);

        // 如果显示冷却进度条
        if (needCount) {
            // Counts from the remaining time down to 0 over exactly that many milliseconds, so
            // values follow real time: with freezeTime 30000 and 12000 elapsed, the animator runs
            // 18000 to 0 over 18 seconds.
            int from = (int) (freezeTime - elapseTime);
            int to = 0;
            // Any running animator is cancelled first so only one drives the mask, and the first
            // level is set before the first frame.
            cancelAnimator();
            animator = ValueAnimator.ofInt(from, to);
            updateClipLevel(from);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    applyElapsed(WatchCountdownPanel.this,value);
                }
            });
            animator.setDuration(from);
            animator.start();
        }
    }

    @Override
    public void onColdUpdate() {
        // Each cooling update restarts the countdown from the shared freeze base.
        startCountdown();
    }

    @Override
    protected void onInflated(View container) {
        panelView = container.findViewById(R.id.panel_type_1);
        bgView = (SpaceView) container.findViewById(R.id.bg);
        maskView = (SpaceView) container.findViewById(R.id.mask);
        titleView = (TextView) container.findViewById(R.id.message);
        iconView = (ImageView) container.findViewById(R.id.icon);
        browseIconView = (ImageView) container.findViewById(R.id.browse_icon);

        panelView.setOnClickListener(this);

        maskView.setVisibility(View.GONE);

        int cornerRadius = ReaderUtils.dpToPxInt(46f);

        Drawable background = DrawableUtils.getRoundRect(getView().getContext(), Color.parseColor("#e0FFECDE"), cornerRadius);
        container.setBackground(background);
        foregroundDrawable = DrawableUtils.getRoundRect(getView().getContext(), ColorUtils.withAlpha(-16777216, 0.2F), cornerRadius);

        int radius = ReaderUtils.dpToPxInt(15f);
        float[] radii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};


        GradientDrawable shape = DrawableUtils.getPureContentGradientDrawable(context, Color.parseColor("#e7e7e7"), radii);
        // The shape follows its level and each ClipDrawable clips it horizontally; fullDrawable
        // keeps the right edge, emptyDrawable the left.
        shape.setUseLevel(true);

        fullDrawable = new ClipDrawable(shape, Gravity.RIGHT, ClipDrawable.HORIZONTAL);

        shape = DrawableUtils.getPureContentGradientDrawable(context, Color.parseColor("#313131"), radii);
        shape.setUseLevel(true);
        emptyDrawable = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // Calls the empty onBound hook for subclasses after the views and drawables exist.
        onBound();
    }

    public void onBound() {
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (!RepeatActionLimiter.tryAcquire(v.hashCode(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        AdmobAdDto20018 holder = (AdmobAdDto20018) v.getTag(R.id.style_click_wrap_data);
        if (holder == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // A showType 1 ad still cooling, shown by the visible mask, gets the freezing toast
        // instead of a reward.
        if (holder.showType == 1 && maskView.getVisibility() == View.VISIBLE) {
            ToastUtil.showResIdShort(R.string.watch_freezing_toast);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        startReward(holder);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onThemeRefresh() {
        super.onThemeRefresh();
        if (this.data == null) {
            return;
        }
        // Rebinding picks the mode's mask drawable and foreground again.
        bindWatchInfo(this.data);
        onBound();
    }

    @Override
    public void bindParent(ViewGroup parent) {
        // Registration makes onColdUpdate restart the countdown until onRecycle removes it.
        AdCoolingManager.addColdCallback(this);
        startCountdown();
    }
}
