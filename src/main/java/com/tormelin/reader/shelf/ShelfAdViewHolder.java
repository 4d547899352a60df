/*
 * Drives the bookshelf reward card through three states: claim, watch-ad and freeze. bindData
 * picks the claim state when the reward is already earned; otherwise it enters the freeze state.
 * Freeze runs a CountDownTimer while the bookshelf AdCoolingManager reports cool-down time left,
 * and moves to watch-ad when the timer ends or when no time remains. During freeze the card either
 * shows an mm:ss panel or gradually reveals a bitmap snapshot of the use button. A successful
 * claim, or handler message 9088, triggers the ReloadCallback; release stops the timers and
 * animations and frees the snapshot.
 */
package com.tormelin.reader.shelf;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.config3.ApiRequest;

import com.tormelin.ActivityUtils;
import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdvertiseActionHandler;
import com.tormelin.advertise.app.AdCoolingManager;
import com.tormelin.advertise.app.AdFlowEvents;
import com.tormelin.analytics.AdAnalytics;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.shelf.Response_9071;
import com.tormelin.bookread.text.ColdAdCountdownPopup;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ShelfAdViewBinding;

public class ShelfAdViewHolder {

    /**
     * The static bookshelf instance from AdCoolingManager, which supplies the remaining cool-down
     * time and the cold info.
     */
    AdCoolingManager adController;
    private ShelfAdViewBinding binding;
    private CountDownTimer countDownTimer;

    private AnimatorSet animatorSet;

    /**
     * Holds the snapshot of the use button while the freeze countdown reveals it; releaseDrawable
     * recycles its bitmap.
     */
    private ClipDrawable levelDrawable;

    private Response_9071.WatchVideoItem watchVideoItem;

    private ReloadCallback reloadCallback;

    /**
     * Passed to NdActionExecutor when the video link is launched; message 9088 reloads the card
     * through the callback.
     */
    private NdActionHandler actionHandler = new AdvertiseActionHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9088) {
                if (reloadCallback != null) {
                    reloadCallback.onReload();
                }
            }
        }

        @Override
        public void onAdReward(AdItem advertiseInfo) {
            super.onAdReward(advertiseInfo);
            // After the base reward handling, pushes cold info onto the cooling manager.
            if (adController != null) {
                adController.pushColdInfo();
            }
        }
    };

    public ShelfAdViewHolder(ShelfAdViewBinding binding) {
        this.binding = binding;
        View root = binding.getRoot();
        Context context = root.getContext();
        adController = AdCoolingManager.bookShelfManager;
        // Pulse for the watch button: X and Y scale between 0.95 and 1.05 over 1000 ms, reversing
        // forever. showWatchAdState starts it and the other states cancel it.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(binding.watchUseAd, "scaleX", 0.95f, 1.05f);

        scaleXAnimator.setDuration(1000);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(binding.watchUseAd, "scaleY", 0.95f, 1.05f);

        scaleYAnimator.setDuration(1000);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleYAnimator, scaleXAnimator);

        // The foreground covers the button during the snapshot freeze, so tapping it only shows
        // the cool-down tip.
        binding.beforeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.ad_cold_tip));
            }
        });
        binding.panelBigCold.setOnClickListener(v -> {
            // Milliseconds are truncated to whole seconds, so 999 ms gives 0 and the tap does
            // nothing.
            int remainingTime = (int) (adController.getRemainingColdTime() / 1000);

            if (remainingTime <= 0) {
                return;
            }

            Activity activity = ActivityUtils.getActivity(v);
            if (activity == null) {
                return;
            }

            // The popup is shown only while the activity is neither finishing nor destroyed.
            if (activity.isFinishing() || activity.isDestroyed()) {
            } else {
                new ColdAdCountdownPopup(activity, remainingTime).show();
            }
        });

        binding.panelBigCold.setVisibility(View.GONE);

        binding.adUseBtnGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced per view, keyed by its hash code, with a 1000 ms interval.
                if (!ClickUtils.isIntervalPassed(v.hashCode(), 1000)) {
                    return;
                }

                if (binding != null) {
                    // watchUseAd is gone only in the claim state, so this branch claims the
                    // reward; in the other states the link is launched instead.
                    if (binding.watchUseAd.getVisibility() == View.GONE) {
                        claimReward();
                    } else {
                        // 处理交互
                        if (watchVideoItem != null && !TextUtils.isEmpty(watchVideoItem.link)) {
                            // Tags the link with the bookshelf_reward placement before executing
                            // it; a missing or empty link does nothing.
                            String url = NdAction.addPara(watchVideoItem.link, "placementid", "bookshelf_reward");
                            AdFlowEvents.logEvent(AdFlowEvents.EVENT_PROCEED_TO_WATCH, "bookshelf_reward");
                            NdActionExecutor.from(v.getContext())
                                    .execute(null, url, null, actionHandler);
                        }
                    }
                }
            }
        });
    }


    /**
     * Renders adUseBtnGroup into an ARGB_4444 bitmap and sets it as the background of
     * beforeground, wrapped in a left-anchored horizontal ClipDrawable; the countdown then raises
     * the drawable's level to reveal it.
     */
    private void snapshotUseButton() {
        final ShelfAdViewBinding _binding = this.binding;

        View target = _binding.adUseBtnGroup;

        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // Measures the parent with unspecified specs so the target has a measured size even
            // before it has been laid out.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            parent.measure(unspecified, unspecified);
        }

        int targetHeight = target.getMeasuredHeight();
        int targetWidth = target.getMeasuredWidth();
        // A zero-sized target produces no new drawable; the countdown skips level updates when
        // levelDrawable is null.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return;
        }

        int l = target.getLeft();
        int t = target.getTop();
        int r = target.getRight();
        int b = target.getBottom();

        // Lays the view out at the origin so it draws into the bitmap's top-left corner, then
        // restores its original bounds so the visible layout is unchanged.
        target.layout(0, 0, targetWidth, targetHeight);

        final Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_4444);
        // 设定位图大小、显示格式
        Canvas bitmapCanvas = new Canvas(bitmap);
        target.draw(bitmapCanvas);
        target.layout(l, t, r, b);

        ClipDrawable levelDrawable = new ClipDrawable(new BitmapDrawable(AppContext.get().getResources(), bitmap), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        this.levelDrawable = levelDrawable;

        _binding.beforeground.setBackground(levelDrawable);
    }

    /**
     * 显示冻结状态
     */
    private void showFreezeState() {
        // Any earlier timer and pulse are stopped first so that only one countdown updates the
        // views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();

        }

        binding.claimUseGroup.setVisibility(View.GONE);
        binding.handUse.cancelAnimation();

        binding.watchUseAd.setVisibility(View.VISIBLE);
        binding.adUseBtnGroup.setVisibility(View.INVISIBLE);

        binding.adUnuseBtnGroup.setVisibility(View.VISIBLE);

        long remainingTime = adController.getRemainingColdTime();

        if (remainingTime > 0) {
            // 开始倒计时
            AdCoolingManager.ColdInfo info = adController.peekColdInfo();
            // Cold info of type 1 selects panel mode with mm:ss text; any other type, or no info,
            // uses the snapshot reveal over the button.
            boolean panelMode = info != null && info.type == 1;

            binding.adUnuseBtnGroup.setVisibility(panelMode ? View.GONE : View.VISIBLE);
            binding.beforeground.setVisibility(panelMode ? View.GONE : View.VISIBLE);
            if (!panelMode) {
                snapshotUseButton();
            }
            binding.panelBigCold.setVisibility(panelMode ? View.VISIBLE : View.GONE);

            final boolean coldShown = panelMode;

            // Ticks every 50 ms so the reveal grows smoothly.
            countDownTimer = new CountDownTimer(remainingTime, 50) {
                @Override
                public void onTick(long remainingMs) {
                    if (coldShown) {
                        // For 125000 ms remaining: 125 s, shown as 02:05.
                        long totalSeconds = remainingMs / 1000;
                        long m = totalSeconds / 60;
                        long s = totalSeconds % 60;
                        binding.bigColdText.setText(StringFormatter.format("%02d:%02d", m, s));
                    } else {
                        if (levelDrawable != null) {
                            // alpha is the remaining fraction of the configured freeze time, which
                            // is given in seconds. With 30 s configured and 15000 ms left, alpha
                            // is 0.5 and the level is 5000, revealing half the snapshot width from
                            // the left.
                            float alpha = (float) remainingMs / (float) (RemoteConfig.getInstance().getResponse().getWatchAdFreezeTime() * 1000L);
                            levelDrawable.setLevel((int) ((1f - alpha) * 10000));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // The snapshot bitmap is freed before switching to the watch state.
                    releaseDrawable();

                    showWatchAdState();
                }
            }.start();
        } else {
            // No cool-down is left, so the watch button is shown right away.
            showWatchAdState();
        }
    }

    /**
     * 绑定数据
     *
     * @param response 数据实体
     */
    public void bindData(Response_9071 response) {
        // videoTaskInfo is used without a null check and must be present; it is kept for clicks,
        // claims and exposure reporting.
        watchVideoItem = response.videoTaskInfo;
        // An earned reward shows the claim state; otherwise the freeze state is entered, and it
        // falls through to the watch state when there is no cool-down.
        if (watchVideoItem.hasGetReward) {
            String watchReceiveButtonName = watchVideoItem.watchReceiveButton;

            // 显示领取状态
            binding.shelfAdTip.setText(Html.fromHtml(watchVideoItem.canReceivePoints, null, new FontColorTagHandler()));
            binding.adUnuseTitle.setText(watchReceiveButtonName);
            binding.adUseTitle.setText(watchReceiveButtonName);

            showClaimState();
        } else {
            String buttonName = watchVideoItem.bookshelfWatchAd;
            // 显示去观看状态
            binding.shelfAdTip.setText(Html.fromHtml(watchVideoItem.notReceivePoints, null, new FontColorTagHandler()));
            binding.adUnuseTitle.setText(buttonName);
            binding.adUseTitle.setText(buttonName);

            showFreezeState();
        }
    }

    /**
     * 领取奖励处理
     */
    public void claimReward() {
        // Does nothing until bindData has set watchVideoItem.
        if (watchVideoItem != null) {
            ApiRequest request = new ApiRequest();
            request.addParam("taskId", watchVideoItem.taskId);
            // The request URL and the client tag both use 3505.
            String url = request.buildUrlForTag(3505);

            HttpHelper.Companion.getHttpClient().newBuilder()
                    .setResponseClass(Object.class)
                    .setFlag(true)
                    .setUrl(url)
                    .setTag(3505)
                    .setCallback(new HttpCallback<BaseData<Object>>() {

                        @Override
                        public void onPulled(BaseData<Object> ndData) {
                            // Only status code 10000 reloads the card, but the server description
                            // is shown as a toast in every case.
                            if (ndData.StatusCode == 10000) {
                                if (reloadCallback != null) {
                                    reloadCallback.onReload();
                                }
                            }

                            ToastUtil.showTextDefault(ndData.Description);
                        }

                        @Override
                        public void onError(int responseCode, @Nullable Throwable throwable) {
                            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_error));
                        }
                    }).execute();
        }
    }

    public void release() {
        // Cancels the timer, drops pending handler messages, stops the pulse and frees the
        // snapshot bitmap; the handler is set to null afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (actionHandler != null) {
            actionHandler.removeCallbacksAndMessages(null);
            actionHandler = null;
        }

        if (binding != null) {
            binding.watchUseAd.clearAnimation();
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        releaseDrawable();
    }

    public void releaseDrawable() {
        // The background is detached before the bitmap is recycled, so the view never draws a
        // recycled bitmap.
        binding.beforeground.setBackground(null);
        if (levelDrawable != null) {
            Drawable drawable = levelDrawable.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            levelDrawable = null;
        }
    }

    public void setReloadCallback(ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
    }

    /**
     * 显示领取状态
     */
    public void showClaimState() {
        // Stops any countdown and pulse so that neither can change the views after the claim state
        // is shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        binding.beforeground.setVisibility(View.GONE);
        binding.claimUseGroup.setVisibility(View.VISIBLE);
        // Each state calls cancelAnimation() or playAnimation() on handUse, and the claim state is
        // the only one that calls playAnimation().
        binding.handUse.playAnimation();

        // Hiding watchUseAd marks this state for the click handler, which then claims the reward
        // instead of launching the link.
        binding.watchUseAd.setVisibility(View.GONE);
        binding.adUseBtnGroup.setVisibility(View.VISIBLE);
        binding.adUnuseBtnGroup.setVisibility(View.INVISIBLE);

        binding.panelBigCold.setVisibility(View.GONE);
    }

    /**
     * 显示观看广告按钮
     */
    public void showWatchAdState() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Starts the pulse only when it is not already running, so repeated calls do not restart
        // it.
        if (animatorSet != null && !animatorSet.isRunning()) {
            animatorSet.start();
        }

        binding.panelBigCold.setVisibility(View.GONE);
        binding.beforeground.setVisibility(View.GONE);
        binding.claimUseGroup.setVisibility(View.GONE);
        binding.handUse.cancelAnimation();

        binding.watchUseAd.setVisibility(View.VISIBLE);
        binding.adUseBtnGroup.setVisibility(View.VISIBLE);
        // An enter-scene event is logged each time this state is shown.
        AdFlowEvents.logEvent(AdFlowEvents.EVENT_ENTER_SCENE, "bookshelf_reward");
        binding.adUnuseBtnGroup.setVisibility(View.INVISIBLE);

        // watchVideoItem must already be set by bindData, because it is used here for the exposure
        // report.
        String link = watchVideoItem.link;
        AdAnalytics.reportNdActionExposure(binding.getRoot(), link);
    }

    public interface ReloadCallback {
        void onReload();
    }
}
