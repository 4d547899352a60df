package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdvertiseActionHandler;
import com.tormelin.advertise.RewardVideoAdvertise;
import com.tormelin.advertise.app.AdCoolingManager;
import com.tormelin.advertise.app.AdFlowEvents;
import com.tormelin.analytics.AdAnalytics;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.Response_5210;
import com.tormelin.beandata.response.Video3TaskDetail;
import com.tormelin.beandata.response.Video3TaskInfo;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.advertise.ReadTaskProgressView;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.common.view.RecyclerViewUtils;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.utils.HtmlUtils;
import com.changu.android.compat.ViewCompatUtils;

import app.config3.ApiRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReadTaskPopupWindow extends EnterAnimPopup<ReadTaskPopupWindow.PopupViews> {

    private Activity activity;
    private long watchAdFreezeMillis;
    private Video3TaskInfo taskInfo;
    private Video3TaskInfo readTaskInfo;

    Runnable tickRunnable;
    HttpHelper httpHelper;
    AdCoolingManager coldCountdown;

    public ReadTaskPopupWindow(final Activity activity) {
        super(activity);
        this.activity = activity;

        // The remote value is in seconds and is converted to milliseconds. Multiplying by a long
        // literal keeps large values from overflowing int.
        watchAdFreezeMillis =
                RemoteConfig.getInstance().getResponse().getWatchAdFreezeTime() * 1000L;

        httpHelper = HttpHelper.Companion.getInstance();
        coldCountdown = AdCoolingManager.readTaskManager;
        // The cooling manager is shared. Any runnable it still has pending from a previous
        // dismissal is cancelled here, because this popup drives the countdown itself while it is
        // shown.
        coldCountdown.cancelPendingRunnable();

        final PopupViews viewHolder = this.getViewHolder();

        // In night mode a translucent dark foreground dims the whole popup. Day mode uses no
        // foreground.
        viewHolder.rootView.setForeground(
                ReadSettings.getInstance().isDayMode() ? null : new ColorDrawable(Color.parseColor("#66000000")));

        viewHolder.readTimeTaskView.setPopupWindow(this);

        ImageView closeButton = viewHolder.closeButton;
        closeButton.setOnClickListener(
                v -> {
                    AdFlowEvents.logEvent(
                            AdFlowEvents.EVENT_CANCEL_WATCH,
                            "page_task_reward"
                    );
                    this.dismiss();
                });

        final TextView messageText = viewHolder.messageText;
        View tip = viewHolder.tipView;
        tip.setOnClickListener(
                v -> messageText.setVisibility(
                        messageText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        View btnEarnMore = viewHolder.earnMoreText;
        btnEarnMore.setOnClickListener(
                v -> {
                    UserInfoData uiData = UserManager.getInstance().getUserInfo();
                    String link = null;
                    if (uiData != null && uiData.bonusLink != null
                            && !TextUtils.isEmpty(uiData.bonusLink.readPageTaskCenterUrl)) {
                        link = uiData.bonusLink.readPageTaskCenterUrl;
                    }
                    if (!TextUtils.isEmpty(link)) {
                        NdActionExecutor.from(activity).execute(link);
                    } else {
                        String taskCenterUrl = RemoteConfig.getInstance().getResponse().taskCenterUrl;
                        link = new NdAction.NdActionBuilder("toweb").addParam("url", taskCenterUrl).build();
                        NdActionExecutor.from(activity).execute(link);
                    }
                    this.dismiss();
                });

        viewHolder.rootView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (messageText.getVisibility() == View.VISIBLE) {
                            messageText.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });

        View btnAction = viewHolder.btnAction;
        btnAction.setOnClickListener(
                v -> {
                    // Taps on the same view within 1000 ms are ignored, so a double tap cannot
                    // start two ad flows.
                    if (!RepeatActionLimiter.allow(v.hashCode(), 1000)) {
                        return;
                    }
                    // 已经看完了
                    if (taskInfo == null || taskInfo.progress == taskInfo.progressAll) {
                        return;
                    }

                    // A non-zero progress means the cool-down mask is still covering the button,
                    // so watching is refused with a toast.
                    if (viewHolder.getProgress() > 0) {
                        ToastUtil.showResIdShort(R.string.watch_freezing_toast);
                        return;
                    }

                    // The task set by bindTaskInfo is read back from the button's tag. Before the
                    // first bind the tag is null and the tap does nothing.
                    Video3TaskInfo data =
                            (Video3TaskInfo)
                                    v.getTag(R.id.style_click_wrap_data);
                    if (data == null) {
                        return;

                    }
                    AdFlowEvents.logEvent(
                            AdFlowEvents.EVENT_PROCEED_TO_WATCH,
                            "page_task_reward"
                    );
                    String action =
                            NdAction.addPara(data.link, "placementid", "page_task_reward");
                    // The ad flow can outlive the popup. A weak reference lets a dismissed popup
                    // be collected, and each callback checks for null before using it.
                    WeakReference<ReadTaskPopupWindow> weakReference =
                            new WeakReference<>(ReadTaskPopupWindow.this);
                    NdActionExecutor.from(activity)
                            .executeWithHandler(
                                    null,
                                    action,
                                    null,
                                    new AdvertiseActionHandler() {
                                        @Override
                                        public void onAdExposure(AdItem result) {
                                        }

                                        @Override
                                        public void handleMessage(Message msg) {
                                            // Reload the task data when the action reports 9088
                                            if (msg.what == 9088) {
                                                ReadTaskPopupWindow popupWindow = weakReference.get();
                                                if (popupWindow != null) {
                                                    popupWindow.loadTaskInfo();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAdReward(AdItem adItem) {
                                            super.onAdReward(adItem);
                                            ReadTaskPopupWindow popupWindow = weakReference.get();
                                            if (popupWindow == null) {
                                                return;
                                            }
                                            // A granted reward counts one more watch locally and
                                            // starts a new cool-down, without waiting for a server
                                            // reload.
                                            popupWindow.advanceProgress();
                                        }

                                        @Override
                                        public void onEvent(String eventName, Bundle bundle) {
                                            AnalyticsApiProvider.getApi().onEvent(AppContext.getContext(), eventName, bundle);
                                        }

                                        @Override
                                        public void onAdLoad(RewardVideoAdvertise rewardVideoAdvertise) {
                                            super.onAdLoad(rewardVideoAdvertise);
                                        }
                                    });
                });

        messageText.setVisibility(View.GONE);

        RecyclerView progressList = viewHolder.progressList;
        progressList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                // A tap that misses every item is retried 15 dp to the right. This lets taps that
                // land in the gap between steps still reach a step.
                float dp = ReaderUtils.dpToPxInt(15);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        View view = progressList.findChildViewUnder(x, y);
                        boolean consume = tryClaimReward(view);
                        if (!consume) {
                            view = progressList.findChildViewUnder(x + dp, y);
                            consume = tryClaimReward(view);
                        }
                        return consume;
                }
                return false;
            }

            private boolean tryClaimReward(View v) {
                if (v == null) {
                    return false;
                }
                Video3TaskDetail trackPosition =
                        (Video3TaskDetail) v.getTag(R.id.style_click_wrap_data);
                // Items without a bound step are skipped. Each item view is also rate-limited to
                // one claim per 1000 ms, to avoid duplicate claim requests.
                if (trackPosition == null || !RepeatActionLimiter.allow(v.hashCode(), 1000)) {
                    return false;
                }
                // A claim is sent only for a step that is finished but not yet rewarded. The touch
                // is consumed only when a request was actually sent.
                if (!trackPosition.hasGetReward && trackPosition.hasFinished) {
                    ApiRequest request = new ApiRequest();
                    request.addParam("taskId", trackPosition.id);
                    String url = request.buildUrl(3505);

                    httpHelper.newBuilder()
                            .responseClass(Void.class)
                            .setConsiderNetwork(Boolean.TRUE)
                            .url(url)
                            .requestCode(3505)
                            .listener(
                                    new HttpCallback<BaseData<Void>>() {
                                        @Override
                                        public void onPulled(BaseData<Void> ndData) {
                                            if (ndData == null) {
                                                return;
                                            }
                                            // On success the claimed step is marked rewarded and
                                            // its points are added to the local balance. The check
                                            // on hasGetReward keeps a repeated success from adding
                                            // the points twice. showGet is cleared on every step,
                                            // so no "get" hint remains until the next bind.
                                            if (ndData.StatusCode == 10000) {
                                                for (Video3TaskDetail info : taskInfo.taskItemList) {
                                                    info.showGet = false;
                                                    if (info.id == trackPosition.id
                                                            && info.hasFinished
                                                            && !info.hasGetReward) {
                                                        info.hasGetReward = true;
                                                        taskInfo.balanceJiFen += info.getJiFen;
                                                    }
                                                }
                                                PopupViews viewHolder1 =
                                                        getViewHolder();
                                                viewHolder1.jifenText.setText(
                                                        String.valueOf(taskInfo.balanceJiFen));
                                                RecyclerViewUtils.notifyDataChanged(progressList);
                                                // Reader chapters are reloaded after a claim.
                                                ReadBroadcastReceiver.sendLoadChapters();
                                            }
                                            // The server description is shown whatever the status
                                            // code, so failures also reach the user.
                                            ToastUtil.show(ndData.Description);
                                        }

                                        @Override
                                        public void onError(int code, @Nullable Throwable t) {
                                            ToastUtil.showError(
                                                    ResourceUtil.getString(R.string.no_net_toast));
                                        }
                                    })
                            .request();

                    return true;
                }
                return false;
            }
        });

        // 冷却提示
        viewHolder.coldTimeText.setOnClickListener(
                v -> {
                    AdCoolingManager.ColdInfo coldInfo = coldCountdown.peekColdInfo();
                    if (coldInfo == null) {
                        return;
                    }
                    long remain = coldCountdown.getRemainingColdTime();
                    // A negative remaining time means no cool-down is active, so there is no popup
                    // to show. The popup takes whole seconds, rounded down.
                    if (remain < 0) {
                        return;
                    }
                    // The countdown popup is not shown on an activity that is finishing or
                    // destroyed.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        new ColdAdCountdownPopup(
                                activity,
                                (int) (remain / 1000L))
                                .showPopup();
                    }
                });
        AdFlowEvents.logEvent(
                AdFlowEvents.EVENT_ENTER_SCENE,
                "page_task_reward"
        );
    }

    private void showTaskInfo(Video3TaskInfo taskInfo) {
        bindTaskInfo(taskInfo, false);
    }

    /**
     * Assumes taskInfo is already bound. It is called only from the reward callback, which needs a
     * loaded task to have started.
     */
    private void advanceProgress() {
        taskInfo.progress++;
        coldCountdown.pushColdInfo();
        updateColdState();
    }

    private void updateColdState() {
        if (this.taskInfo == null) {
            return;
        }
        // The button is in cooling state while any watches remain. When all are done,
        // showWatchAdState(false) disables it and fills the mask fully.
        boolean cooling = this.taskInfo.progress != this.taskInfo.progressAll;
        getViewHolder().showWatchAdState(cooling);
        if (!cooling) {
            return;
        }
        AdCoolingManager.ColdInfo coldInfo = coldCountdown.peekColdInfo();
        // A missing or already expired cold entry leaves the button in its ready state.
        if (coldInfo == null || coldCountdown.getColdRemaining(coldInfo) <= 0) {
            return;
        }
        getViewHolder().showColdInfo(coldInfo);
        startCountdown(coldInfo);
    }

    private void startCountdown(final AdCoolingManager.ColdInfo coldInfo) {
        // The field is cleared first so that, once the countdown reaches zero, tickRunnable stays
        // null and dismissal does not repost a finished tick.
        tickRunnable = null;

        long remain = coldCountdown.getColdRemaining(coldInfo);

        PopupViews viewHolder = this.getViewHolder();
        if (coldInfo.type == 1) {
            // Cooling type 1 shows the remaining time as mm:ss instead. Example: 125400 ms gives
            // 125 s, which is 2 minutes and 5 seconds, shown as "02:05".
            long sec = remain / 1000;
            long min = sec / 60;
            sec %= 60;
            viewHolder.coldTimeText.setText(String.format("%02d:%02d", min, sec));
        } else {
            // Cooling type other than 1 drives the button fill: progress runs 0..10000 as the
            // share of the cool-down still left. Example: 15000 ms left of a 60000 ms cool-down
            // gives 10000 * 15000 / 60000 = 2500, a quarter of the mask. The multiply is done in
            // long before the divide so the fraction is not lost and the product cannot overflow
            // int.
            viewHolder.setProgress((int) (10000L * remain / coldInfo.coldMillis));
        }

        // The countdown re-posts itself every 100 ms while time remains. Each tick recomputes the
        // remaining time from the cooling manager, so a late or skipped tick corrects itself on
        // the next run.
        if (remain > 0) {
            Runnable runnable =
                    new Runnable() {
                        @Override
                        public void run() {
                            if (tickRunnable == this) {
                                startCountdown(coldInfo);
                            }
                        }
                    };
            tickRunnable = runnable;
            UiTasks.postDelayedForActivity(this.activity, runnable, 100L);
        } else {
            viewHolder.showWatchAdState(true);
        }
    }

    @Override
    protected void onPopupDismissed() {
        if (this.httpHelper != null) {
            // Pending task-info and claim requests are cancelled so their callbacks do not touch
            // the views of a dismissed popup.
            this.httpHelper.cancelAll();
        }
        if (tickRunnable != null) {
            // If a countdown tick is still pending at dismissal, it is detached so it does nothing
            // when it runs. The cooling manager is then asked to schedule the top cold entry, so
            // the cool-down keeps going after the popup is gone.
            tickRunnable = null;
            coldCountdown.scheduleTopColdInfo();
        }
        super.onPopupDismissed();
    }

    @Override
    public boolean isQueueable() {
        return true;
    }

    public void bindTaskInfo(Video3TaskInfo taskInfo, boolean firstLoad) {
        // With no task, the centre panel is hidden and the previously bound task is kept.
        if (taskInfo == null) {
            getViewHolder().panelCenter.setVisibility(View.GONE);
            return;
        } else {
            getViewHolder().panelCenter.setVisibility(View.VISIBLE);
        }

        this.taskInfo = taskInfo;

        // Cooling state is rebuilt only on first load. Reloads through showTaskInfo keep any
        // countdown that is already running.
        if (firstLoad) {
            updateColdState();
        }

        PopupViews viewHolder = this.getViewHolder();

        viewHolder.titleText.setText(Html.fromHtml(taskInfo.title));
        viewHolder.subTitleText.setText(Html.fromHtml(taskInfo.description));
        viewHolder.normalTaskTotal.setText(String.valueOf(taskInfo.jifen));

        // Only the first finished but unclaimed step gets the "get" hint.
        for (Video3TaskDetail detail : taskInfo.taskItemList) {
            if (detail.hasFinished && !detail.hasGetReward) {
                detail.showGet = true;
                break;
            }
        }
        viewHolder.progressAdapter.setDataArray(taskInfo.taskItemList);

        viewHolder.btnAction.setTag(R.id.style_click_wrap_data, taskInfo);

        if (firstLoad) {
            String trackPosition = null;
            // A link that cannot be parsed is only logged, so it does not block the bind.
            try {
                trackPosition = NdAction.NdActionUrl.parse(taskInfo.link).getParam("TrackPosition");
                AnalyticsFacade.reportExposureJson(trackPosition, new ArrayList<>());
            } catch (Throwable th) {
                Logger.logException(th);
            }
        }
        AdAnalytics.reportNdActionExposure(viewHolder.btnAction, taskInfo.link);
    }

    public void bindReadTaskInfo(Video3TaskInfo data) {
        this.readTaskInfo = data;
        if (data != null) {
            PopupViews viewHolder = this.getViewHolder();
            viewHolder.readTimeGroup.setVisibility(View.VISIBLE);
            viewHolder.readTimeTitle.setText(data.title);
            viewHolder.readTimeSubTitle.setText(Html.fromHtml(data.description));
            viewHolder.readTimeTaskTotal.setText(String.valueOf(data.jifen));
            viewHolder.readTimeTaskView.bindTaskInfo(data);
        } else {
            this.getViewHolder().readTimeGroup.setVisibility(View.GONE);
        }
    }

    public void bindBalance(int balanceGift, int balanceCoin, int balanceJifen, String rule) {
        PopupViews viewHolder = this.getViewHolder();
        viewHolder.giftText.setText(String.valueOf(balanceGift));
        viewHolder.coinText.setText(String.valueOf(balanceCoin));
        viewHolder.jifenText.setText(String.valueOf(balanceJifen));

        // The rule passed in wins over the task's own rule. When both are missing, the old text is
        // left unchanged.
        if (!TextUtils.isEmpty(rule)) {
            viewHolder.messageText.setText(Html.fromHtml(HtmlUtils.replaceNewlinesWithBr(rule)));
        } else if (taskInfo != null) {
            viewHolder.messageText.setText(
                    Html.fromHtml(HtmlUtils.replaceNewlinesWithBr(taskInfo.readTaskRule)));
        }
    }

    public static class PopupViews implements AbsPopupWindow.ViewBinder {
        View rootView;
        TextView coinText;
        TextView giftText;
        TextView coldTimeText;
        TextView watchAdText;

        TextView messageText;
        View tipView;
        TextView jifenText;
        ImageView closeButton;

        View panelBalance;
        View panelCenter;
        TextView titleText;
        TextView subTitleText;
        TextView earnMoreText;
        View btnAction;
        RecyclerView progressList;
        private View mastAction;
        View panelContent;
        TextView normalTaskTotal;

        private int progress;
        ClipDrawable maskClip;
        ClipDrawable buttonClip;

        ProgressAdapter progressAdapter;

        Group readTimeGroup;
        TextView readTimeTitle;
        TextView readTimeSubTitle;
        TextView readTimeTaskTotal;
        ReadTaskProgressView readTimeTaskView;

        @Override
        public void bindViews(View root) {
            rootView = root;

            Context context = root.getContext();

            coinText = (TextView) root.findViewById(R.id.coin);
            giftText = (TextView) root.findViewById(R.id.gift);
            coldTimeText = root.findViewById(R.id.text_big_cold_time);
            watchAdText = root.findViewById(R.id.text_watch_ad);

            messageText = (TextView) root.findViewById(R.id.message);
            panelBalance = root.findViewById(R.id.panel_balance);
            panelBalance.setBackground(
                    DrawableUtils.createRoundRect(
                            context, Color.parseColor("#FDE3D8"), ReaderUtils.dpToPxInt(10)));
            tipView = root.findViewById(R.id.tip);

            jifenText = (TextView) root.findViewById(R.id.jifen);

            titleText = (TextView) root.findViewById(R.id.title);
            subTitleText = (TextView) root.findViewById(R.id.sub_title);
            earnMoreText = root.findViewById(R.id.txt_earn_more);
            earnMoreText.getPaint().setUnderlineText(true);
            btnAction = root.findViewById(R.id.btn_action);

            closeButton = (ImageView) root.findViewById(R.id.close);

            mastAction = root.findViewById(R.id.mast_action);

            progressList = (RecyclerView) root.findViewById(R.id.progress);

            LinearLayoutManager manager =
                    new LinearLayoutManager(coinText.getContext(), RecyclerView.HORIZONTAL, false);
            normalTaskTotal = (TextView) root.findViewById(R.id.normal_task_total);
            progressList.setLayoutManager(manager);
            // 设置适配器
            progressAdapter = new ProgressAdapter(root.getContext());
            progressList.setAdapter(progressAdapter);

            ReaderUtils.dpToPxInt(3);

            panelCenter = root.findViewById(R.id.panel_center);
            panelCenter.setBackground(
                    DrawableUtils.createRoundRect(context, Color.WHITE, ReaderUtils.dpToPxInt(7)));
            panelContent = root.findViewById(R.id.panel_content);

            readTimeGroup = (Group) root.findViewById(R.id.read_time_group_visible);
            View readTaskBg = root.findViewById(R.id.read_time_task_bg);
            readTaskBg.setBackground(
                    DrawableUtils.createRoundRect(context, Color.WHITE, ReaderUtils.dpToPxInt(7)));
            readTimeTitle = (TextView) root.findViewById(R.id.read_time_title);
            readTimeTaskTotal = (TextView) root.findViewById(R.id.read_time_task_total);
            readTimeSubTitle = (TextView) root.findViewById(R.id.read_time_sub_title);
            readTimeTaskView = new ReadTaskProgressView(root.findViewById(R.id.read_time_list));

            progress = 0;
            maskClip =
                    new ClipDrawable(
                            ResourceUtil.getDrawable(R.drawable.mask_read_task_btn_ad),
                            Gravity.RIGHT,
                            ClipDrawable.HORIZONTAL);

            maskClip.setLevel(progress);
            mastAction.setBackground(maskClip);

            Drawable leftBg =
                    DrawableUtils.createRoundRect(
                            context, Color.parseColor("#fffe5c73"), DimenUtils.dipToPx(13));
            buttonClip = new ClipDrawable(leftBg, Gravity.LEFT, ClipDrawable.HORIZONTAL);

            // The two clips are complementary. The button shows 10000 - progress of its width from
            // the left, and the mask shows progress from the right. At progress 0 the whole button
            // shows and no mask appears.
            buttonClip.setLevel(10000 - progress);

            btnAction.setBackground(buttonClip);
        }

        public int getProgress() {
            return progress;
        }

        public void showWatchAdState(boolean cooling) {
            btnAction.setVisibility(View.VISIBLE);
            // Enabled only while watches remain. The state is reset to "watch ad" with the time
            // text hidden.
            btnAction.setEnabled(cooling);
            setProgress(cooling ? 0 : 10000);
            watchAdText.setVisibility(View.VISIBLE);
            coldTimeText.setVisibility(View.GONE);
        }

        /**
         * Keeps both clips in step. Callers pass 0..10000, the ClipDrawable level range.
         */
        public void setProgress(int progress) {
            this.progress = progress;
            this.buttonClip.setLevel(10000 - progress);
            this.maskClip.setLevel(progress);
        }

        public void showColdInfo(AdCoolingManager.ColdInfo coldInfo) {
            if (coldInfo == null) {
                return;
            }
            // Type 0 shows the watch text with no mask. Type 1 hides the text, shows the time text
            // and fully masks the button.
            watchAdText.setVisibility(
                    coldInfo.type == 0 ? View.VISIBLE : View.GONE);
            setProgress(
                    coldInfo.type == 0 ? 0 : 10000);
            coldTimeText.setVisibility(
                    coldInfo.type == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context)
                .inflate(R.layout.pop_read_task, null);
    }

    @Override
    protected PopupViews createViewHolder() {
        return new PopupViews();
    }

    @Override
    protected boolean dismissOnOutsideTouch() {
        return false;
    }

    public static class ProgressAdapter
            extends AbsRecycleViewAdapter<
            com.tormelin.beandata.response.Video3TaskDetail, ProgressAdapter.ViewHolder> {

        public ProgressAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindItem(
                ViewHolder holder, Video3TaskDetail data, int position, int recycleViewPosition) {
            super.onBindItem(holder, data, position, recycleViewPosition);
            if (!data.hasGetReward && data.hasFinished) {
            }
            holder.icon.clearAnimation();

            // The connector bars are hidden before the first step and after the last, so the chain
            // of steps has open ends.
            holder.gapLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.gapRight.setVisibility(
                    getItemCount() - 1 == position ? View.GONE : View.VISIBLE);
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_read_task_step, null);
            return new ViewHolder(view);
        }

        public static class ViewHolder
                extends com.tormelin.commonlib.adapter.AbsRecycleViewHolder<Video3TaskDetail> {
            ImageView icon;
            View gapRight;
            View gapLeft;
            TextView numCountText;
            TextView getPointText;

            public ViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                gapRight = itemView.findViewById(R.id.gap_right);
                gapLeft = itemView.findViewById(R.id.gap);

                numCountText = (TextView) itemView.findViewById(R.id.num_count);

                getPointText = (TextView) itemView.findViewById(R.id.get_point);

                Drawable leftBg =
                        DrawableUtils.createSelectedStateDrawable(
                                DrawableUtils.createRoundRect(
                                        itemView.getContext(),
                                        Color.parseColor("#F1F1F1"),
                                        ReaderUtils.dpToPxInt(0)),
                                DrawableUtils.createRoundRect(
                                        itemView.getContext(),
                                        Color.parseColor("#FFEEEE"),
                                        ReaderUtils.dpToPxInt(0)));
                ViewCompatUtils.setBackground(gapLeft, leftBg);

                Drawable rightBg =
                        DrawableUtils.createSelectedStateDrawable(
                                DrawableUtils.createRoundRect(
                                        itemView.getContext(),
                                        Color.parseColor("#F1F1F1"),
                                        ReaderUtils.dpToPxInt(0)),
                                DrawableUtils.createRoundRect(
                                        itemView.getContext(),
                                        Color.parseColor("#FFEEEE"),
                                        ReaderUtils.dpToPxInt(0)));
                ViewCompatUtils.setBackground(gapRight, rightBg);
            }

            @Override
            public void bindData(Video3TaskDetail item, int position) {
                if (item.hasGetReward) {
                    icon.setImageResource(R.drawable.read_task_item_finish);
                } else if (item.hasFinished) {
                    icon.setImageResource(R.drawable.read_task_item_can_get);
                } else {
                    icon.setImageResource(R.drawable.read_task_item_normal);
                }
                // The bars are drawn in the "selected" colour until the step's reward has been
                // claimed.
                gapLeft.setSelected(!item.hasGetReward);
                gapRight.setSelected(!item.hasGetReward);

                // The step's needed value is padded to two digits. Example: 5 is shown as "05".
                numCountText.setText(String.format("%02d", item.needValue));

                getPointText.setVisibility(item.showGet ? View.VISIBLE : View.INVISIBLE);

                if (item.hasFinished && !item.hasGetReward) {
                    numCountText.setTextColor(Color.parseColor("#FF4E52"));
                } else {
                    numCountText.setTextColor(Color.parseColor("#D6D6D6"));
                }
            }
        }
    }

    public void loadTaskInfo() {
        requestTaskInfo(
                new HttpCallback<BaseData<Response_5210>>() {
                    @Override
                    public void onPulled(BaseData<Response_5210> ndData) {
                        if (ndData == null) {
                            return;
                        }
                        // Success refreshes the video task, the balances and the reading task. The
                        // server message is toasted for every reply.
                        if (ndData.StatusCode == 10000) {
                            Response_5210 data = ndData.get();
                            showTaskInfo(data.video3TaskInfo);
                            bindBalance(
                                    data.balanceGift, data.balanceMoney, data.balanceJiFen, data.readTaskRule);
                            bindReadTaskInfo(data.readTaskInfo);
                        }
                        ToastUtil.show(ndData.Description);
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable t) {
                    }
                });
    }

    public void requestTaskInfo(HttpCallback<BaseData<Response_5210>> pullDataListener) {
        ApiRequest req = new ApiRequest();
        String url = req.buildUrl(5210);
        httpHelper.newBuilder()
                .responseClass(Response_5210.class)
                .setConsiderNetwork(true)
                .url(url)
                .requestCode(5210)
                .listener(pullDataListener)
                .request();
    }

    /**
     * Only stores the task, with no rebind. The views change only on a later bind.
     */
    public void setTaskInfo(Video3TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
