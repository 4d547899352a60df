/*
 * Abstract holder for a half-screen reward offer bound to ad data. Each bind builds a
 * RewardTaskExecutor from the ad and the hosting activity. startReward runs that executor with a
 * callback that reaches this holder through a weak reference: a dismiss shows a progress dialog,
 * and a result shows a reward dialog and broadcasts a chapter reload. hasData admits only
 * watchable ads unless keepVisible is set, and onComplete2 reports a click through the executor.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;

import androidx.annotation.Nullable;

import com.tormelin.ActivityUtils;
import com.tormelin.advertise.app.AdFlowEvents;
import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.bookread.rewards.RewardTaskExecutor;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.text.browsertask.HalfScreenBrowserTaskAdapter;
import com.tormelin.bookread.text.browsertask.HalfScreenTaskFactory;
import com.tormelin.bookread.text.browsertask.HalfScreenTaskInfo;
import com.tormelin.bookread.text.rewards.ProgressRewardDialog;
import com.tormelin.bookread.text.rewards.RewardDialogHelper;
import com.tormelin.browsertask.BrowserTaskBase;
import com.tormelin.browsertask.BrowserTaskItem;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.content.response.Response_Reward;

import java.lang.ref.WeakReference;

/**
 * 半屏悬浮奖励
 */
public abstract class HalfScreenRewardAdView extends BasePayHolder<AdmobAdDto20018> {
    protected RewardListener listener;
    protected int freezeTime;
    private boolean keepVisible;
    private RewardTaskExecutor rewardExecutor;

    public HalfScreenRewardAdView(ViewStub viewStub, RewardListener rewardListener) {
        super(viewStub);
        this.listener = rewardListener;

        // The remote value is multiplied by 1000; for example, 5 becomes 5000.
        freezeTime = RemoteConfig.getInstance().getResponse().getWatchAdFreezeTime() * 1000;
    }

    /**
     * 构建奖励链接
     * @param data 广告数据
     * @return 构建好的奖励链接
     */
    private String buildRewardLink(AdmobAdDto20018 data) {
        // A null ad gives null, and a browse task keeps its link unchanged. Any other ad gets
        // placementid=screen_half_reward added through NdAction.addPara.
        if (data == null || data.isBrowseTask()) {
            return data == null ? null : data.ndactionLink;
        }
        return NdAction.addPara(data.ndactionLink, "placementid", "screen_half_reward");
    }

    /**
     * 创建奖励执行器
     * @param data 广告数据
     * @return 创建好的奖励执行器
     */
    private RewardTaskExecutor createRewardExecutor(AdmobAdDto20018 data) {
        // Returns null when there is no hosting activity, no data or no task, and also for a
        // browse task whose activity is not a FragmentActivity. Only browse tasks get an adapter,
        // built with the current book and chapter IDs; other tasks get a null adapter.
        Activity activity = ActivityUtils.getActivity(view);
        if (activity == null || data == null) {
            return null;
        }

        BrowserTaskBase task = HalfScreenTaskFactory.taskFromAdmobAdWithUrl(data, buildRewardLink(data));
        if (task == null) {
            return null;
        }

        HalfScreenBrowserTaskAdapter adapter = null;
        if (task instanceof BrowserTaskItem) {
            if (!(activity instanceof FragmentActivity)) {
                return null;
            }

            // 浏览任务适配器
            BookChapterInfo chapterInfo = getChapterInfo();
            String bookId = chapterInfo == null ? null : chapterInfo.bookId;
            String chapterId = chapterInfo == null ? null : chapterInfo.getChapterId();
            adapter = new HalfScreenBrowserTaskAdapter((FragmentActivity) activity, bookId, chapterId);
        }

        return new RewardTaskExecutor(activity, task, adapter);
    }

    /**
     * 创建奖励回调
     * @return 创建好的奖励回调
     */
    private RewardCallback createRewardCallback() {
        // The book and chapter IDs are captured when the callback is created, so a later result is
        // reported against the chapter that was open when the reward started. Once the holder has
        // been collected, neither dialog is shown.
        Activity activity = ActivityUtils.getActivity(this.view);
        BookChapterInfo chapterInfo = getChapterInfo();
        final WeakReference<HalfScreenRewardAdView> ref = new WeakReference<>(this);
        final String bookId = chapterInfo == null ? null : chapterInfo.bookId;
        final String chapterId = chapterInfo == null ? null : chapterInfo.getChapterId();
        return new RewardCallback(activity, new RewardCallback.ResultListener() {
            @Override
            public void onDismiss(@Nullable Activity activity) {
                HalfScreenRewardAdView holder = ref.get();
                if (holder != null) {
                    invokeShowDialog(holder);
                }
            }

            @Override
            public void onResult(Activity activity, Response_Reward response) {
                HalfScreenRewardAdView holder = ref.get();
                if (holder != null) {
                    invokeGrantReward(holder, response, bookId, chapterId);
                }
            }
        });
    }

    /**
     * 展示进度弹窗
     */
    private void showProgressDialog() {
        BookChapterInfo chapterInfo = getChapterInfo();
        String bookId = chapterInfo == null ? null : chapterInfo.bookId;
        String chapterId = chapterInfo == null ? null : chapterInfo.getChapterId();

        // 展示进度提示弹窗
        HalfScreenTaskInfo taskInfo = HalfScreenTaskInfo.Companion.fromAdmobAd(getData());
        if (taskInfo != null) {
            Activity activity = ActivityUtils.getActivity(view);
            if (activity instanceof FragmentActivity) {
                ProgressRewardDialog.show((FragmentActivity) activity, taskInfo, bookId, chapterId);
            }
        }
    }

    /**
     * 发放奖励
     * @param response 奖励
     * @param bookId 书籍ID
     * @param chapterId 章节ID
     */
    private void grantReward(Response_Reward response, String bookId, String chapterId) {
        Activity activity = ActivityUtils.getActivity(view);
        if (activity instanceof FragmentActivity) {
            RewardDialogHelper.show((FragmentActivity) activity, response, bookId, chapterId);
        }

        // 发送刷新章节广播
        ReadBroadcastReceiver.sendChapterReload(false, 1);
    }

    @Override
    protected void onBind(View viewGroup, AdmobAdDto20018 data) {
        // The executor is rebuilt on every bind and may be null, in which case startReward does
        // nothing.
        rewardExecutor = createRewardExecutor(data);
    }

    /**
     * 开始执行奖励任务
     * @param data 广告数据
     */
    protected void startReward(AdmobAdDto20018 data) {
        // A callback is created and the watch event logged only when both the ad and the executor
        // exist.
        if (data != null && rewardExecutor != null) {
            RewardCallback callback = createRewardCallback();
            AdFlowEvents.logEvent(AdFlowEvents.EVENT_PROCEED_TO_WATCH, "screen_half_reward");
            rewardExecutor.execute(view, callback);
        }
    }

    protected boolean isBrowseTask() {
        return data != null && data.isBrowseTask();
    }

    public void setRewardListener(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean hasData(AdmobAdDto20018 data) {
        // Data that is not watchable is rejected, so it is never bound and never gets an executor,
        // unless the panel is kept visible.
        return data != null && (keepVisible || isWatchable(data));
    }

    protected boolean isWatchable(AdmobAdDto20018 data) {
        return data.watchable;
    }

    protected void setKeepVisible(boolean keepVisible) {
        // hasData reads this flag, so it must be set before data is offered for binding.
        this.keepVisible = keepVisible;
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        // Nothing is reported unless a bind produced an executor.
        if (rewardExecutor != null) {
            rewardExecutor.reportClick(view);
        }
    }

    public interface RewardListener {
        public void onRewardFinished();
    }

    /**
     * These static helpers forward to the private methods used by the callback in
     * createRewardCallback.
     */
    static void invokeShowDialog(HalfScreenRewardAdView holder) {
        holder.showProgressDialog();
    }

    static void invokeGrantReward(HalfScreenRewardAdView holder, Response_Reward response, String bookId, String chapterId) {
        holder.grantReward(response, bookId, chapterId);
    }
}
