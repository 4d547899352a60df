/*
 * Runs the chapter reward screen: the book id from the launching intent is used to load reward
 * options and reward results from ChapterRewardViewModel, which are then shown as a three-column
 * grid of options, a scrolling barrage of recent rewards, a top-fans panel and rule text. Tapping
 * the reward button sends the picked option through giveReward with a RewardCallback. On success
 * the callback sets RESULT_OK, refreshes user data and reloads the screen after a delay. On
 * failure it either shows a recharge or retry dialog or a toast. The selected option is held both
 * in the grid adapter and in selectedItem, and the two are reset together whenever new options
 * arrive.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.tormelin.beandata.chapterreward.Response_40010;
import com.tormelin.beandata.readend.TodayBookUserReward;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.dialog.MultiButtonDialog;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.view.UserHeadView;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.chapterreward.ChapterRewardItem;
import com.tormelin.reader.chapterreward.RewardGridAdapter;
import com.tormelin.reader.chapterreward.RewardViewHolder;
import com.tormelin.reader.pay.RechargeActivity;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.ChapterRewardViewModel;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.orient.tea.barragephoto.adapter.BarrageAdapter;
import com.orient.tea.barragephoto.model.DataSource;
import com.orient.tea.barragephoto.ui.BarrageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.imageload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActRewardChapterLayoutBinding;
import reader.changdu.com.reader.databinding.ActRewardChapterRightBinding;

public class RewardChapterActivity extends BaseViewModelActivity<ActRewardChapterLayoutBinding> implements View.OnClickListener {
    /**
     * Request code passed by startForResult, so a caller can match this screen's result in its own
     * onActivityResult.
     */
    public static int rewardRequestCode = 1111;
    RankPanel rankPanel;
    BarrageAdapter barrageAdapter;
    ChapterRewardViewModel rewardViewModel;
    RewardGridAdapter rewardAdapter;
    /**
     * Null until the user taps a grid item and reset to null on each new option list, in which
     * case doReward falls back to the first item, which the observer also marks as selected.
     */
    private Response_40010.RewardItem selectedItem;

    /**
     * Read from the intent on every call; returns null if the launcher put no "bookId" extra.
     */
    private String getBookId() {
        return getIntent().getStringExtra("bookId");
    }

    /**
     * Only startForResult puts this extra, so after start() it is null and the recharge dialog
     * takes the plain RechargeActivity.start path.
     */
    private String getPaySource() {
        return getIntent().getStringExtra("paySource");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_reward_chapter_layout;
    }

    @Override
    public void initView() {
        rewardViewModel = getViewModel(ChapterRewardViewModel.class);
        // Loading starts before the observers are registered; because these are observed through
        // androidx LiveData, an observer added later still receives the latest value once the
        // activity is active.
        rewardViewModel.loadReward(getBookId());

        binding.navigationBar.setBarAlpha(0f, true);
        // Inflated with no parent, then handed to the navigation bar as its right panel; RankPanel
        // binds its child views first.
        View rightPanelView = LayoutInflater.from(this).inflate(R.layout.act_reward_chapter_right, null);
        rankPanel = new RankPanel(rightPanelView);
        binding.navigationBar.setUpRightPanel(rightPanelView);

        // Uses the action URL from the most recent reward result, so a tap before the first result
        // has arrived does nothing.
        rankPanel.myRankText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                Response_40010 data = rewardViewModel.getRewardResult().getValue();
                if (data != null) {
                    executeNdAction(data.actionUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Splits the screen height left after a fixed dipToPx(370) block into six barrage rows;
        // with a 2340 px screen and dipToPx(370) returning 1110, height is (2340 - 1110) / 6 =
        // 205, and each row is 205 minus dipToPx(30).
        int height = (getResources().getDisplayMetrics().heightPixels - DimenUtils.dipToPx(370)) / 6;
        BarrageView.Options options = new BarrageView.Options()
                .setGravity(7)
                .setInterval(130L)
                .setSpeed(220, 70)
                .setModel(1)
                .setRepeat(-1)
                .setSingleLineHeight(height - DimenUtils.dipToPx(30))
                .setClick(false);
        binding.barrage.setOptions(options);
        // Every barrage entry uses the same layout and a RewardViewHolder, whatever DataSource it
        // is given.
        barrageAdapter = new BarrageAdapter(null, this) {
            @Override
            public int getItemLayout(DataSource dataSource) {
                return R.layout.item_chapter_reward;
            }

            @Override
            protected BarrageAdapter.BarrageViewHolder onCreateViewHolder(View view, int viewType) {
                return new RewardViewHolder(view);
            }
        };
        binding.barrage.setAdapter(barrageAdapter);

        GradientDrawable shape = DrawableUtils.createRoundRect(this, Color.parseColor("#ffffff"), DimenUtils.dipToPx(12));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.ruleGroup, shape);

        setupRewardList();

        // The wait indicator shown next is hidden by whichever of the two observers fires first.
        observeViewModel();
        showWait();
        binding.doReward.setOnClickListener(this);
        binding.dmSwitch.setOnClickListener(this);
        binding.closeRule.setOnClickListener(this);
        binding.addRules.setOnClickListener(this);
    }

    private void setupRewardList() {
        rewardAdapter = new RewardGridAdapter(this, true, true);
        rewardAdapter.setItemClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Items carry their data under R.id.id_tag; a click on a view whose tag is not a
                // RewardItem changes neither the adapter's selection nor selectedItem.
                Object itemTag = v.getTag(R.id.id_tag);
                if (itemTag instanceof Response_40010.RewardItem) {
                    rewardAdapter.setSelectItem((Response_40010.RewardItem) itemTag);
                    selectedItem = (Response_40010.RewardItem) itemTag;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.rewardList.setAdapter(rewardAdapter);
        binding.rewardList.setNumColumns(3);
        // Debug builds fill the grid with six empty items so it has content before data arrives;
        // the items observer replaces them with the real list.
        if (AppContext.isDebug){
            ArrayList<Response_40010.RewardItem> data = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                data.add(new Response_40010.RewardItem());
            }
            rewardAdapter.setItems(data);
        }
    }

    /**
     * Sends the amount of the selected item, or of the first item in the list when none has been
     * picked, so callers must check the list is not empty first. ignoreTeamTip is true only on the
     * retry made from the team tip dialog.
     */
    private void doReward(final View view, final boolean ignoreTeamTip) {
        Response_40010.RewardItem item = selectedItem != null ? selectedItem : rewardAdapter.getItems().get(0);
        rewardViewModel.giveReward(ignoreTeamTip, getBookId(), item.reward, new RewardCallback(this, view, ignoreTeamTip));
    }

    /**
     * Launches without a result and without a pay source, so a successful reward's RESULT_OK
     * reaches no caller.
     */
    public static void start(Activity activity,  String bookId) {
        Intent intent = new Intent(activity, RewardChapterActivity.class);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
    }

    /**
     * Puts a pay source in the intent, which is later passed on to recharge; RESULT_OK set after a
     * successful reward comes back with rewardRequestCode.
     */
    public static void startForResult(Activity activity, String bookId, String paySource) {
        Intent intent = new Intent(activity, RewardChapterActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("paySource", paySource);
        activity.startActivityForResult(intent, rewardRequestCode);
    }

    private void observeViewModel() {
        getViewModel(ChapterRewardViewModel.class).getRewardItems().observe(this, new Observer<List<Response_40010.RewardItem>>() {
            @Override
            public void onChanged(List<Response_40010.RewardItem> rewardItems) {
                hideWait();
                if (rewardItems != null) {
                    rewardAdapter.setItems(rewardItems);
                    // Selecting position 0 while clearing selectedItem keeps the highlighted cell
                    // and the amount doReward sends in step, because doReward then uses item 0.
                    rewardAdapter.setSelectPosition(0);
                    selectedItem = null;
                }
            }
        });

        getViewModel(ChapterRewardViewModel.class).getRewardResult().observe(this, new Observer<Response_40010>() {
            @Override
            public void onChanged(Response_40010 data) {
                hideWait();
                // A non-empty reward list replaces the barrage contents, one entry per reward;
                // otherwise only a single entry built from anInfo is added, without clearing what
                // is already shown.
                if (data.bookUserRewards != null && data.bookUserRewards.size() > 0) {
                    List<ChapterRewardItem> rewardItems = new ArrayList<>();
                    for (TodayBookUserReward reward : data.bookUserRewards) {
                        ChapterRewardItem item = new ChapterRewardItem();
                        item.reward = reward;
                        rewardItems.add(item);
                    }
                    // An exception from clear is logged and skipped, so the new entries are still
                    // added.
                    try {
                        barrageAdapter.clear();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                    barrageAdapter.addList(rewardItems);
                } else {
                    if (data.anInfo != null) {
                        ChapterRewardItem item = new ChapterRewardItem();
                        TodayBookUserReward reward = new TodayBookUserReward();
                        item.reward = reward;
                        reward.headImg = data.anInfo.anHeadImg;
                        reward.nick = data.anInfo.anNick;
                        item.message = data.anInfo.message;
                        barrageAdapter.add(item);
                    }
                }
                ImageLoader.getInstance().pullForImageView(data.bookCover, R.drawable.book_cover_big, binding.bookCover);
                binding.addChapterNum.setText(ResourceUtil.getFormattedString(R.string.add_chapter_format, data.addMoreCount ));
                binding.totalAddNum.setText(ResourceUtil.getFormattedString(R.string.add_chapter_format, data.addMoreLimit ));
                // Ranks above 100 and ranks of 0 or below both show "100+"; for example 7 shows
                // "7" and 150 shows "100+".
                rankPanel.myRankText.setText(ResourceUtil.getString(R.string.my_rank) + (data.currentUserRank > 100 || data.currentUserRank <= 0 ? "100+" : data.currentUserRank) +" >");
                String text;
                // While the added-chapter count is below its limit, the text shows the two reward
                // amounts; once the count reaches the limit, the fixed limit message is shown
                // instead.
                if (data.addMoreCount < data.addMoreLimit) {
                    text = ResourceUtil.getFormattedString(R.string.dashang_datail_info,
                            data.rewardAmount,
                            data.addRewardAmount);
                } else {
                    text = ResourceUtil.getString(R.string.limit_reward);
                }
                binding.dashangDatailsInfo.setText(HtmlLinkHelper.colorNumbers(RewardChapterActivity.this, text, Color.parseColor("#ff5959")));

                // Shows up to three fan heads, hiding any slot past the list size, so a two-entry
                // list hides the third; a null list leaves the heads as they were.
                if (data.topFansRank != null) {
                    UserHeadView[] rankHead = {rankPanel.rankHead1, rankPanel.rankHead2, rankPanel.rankHead3};
                    for (int i = 0; i < 3; i++) {
                        boolean visible = i < data.topFansRank.size();
                        rankHead[i].setVisibility(visible ? View.VISIBLE : View.GONE);
                        if (visible) {
                            rankHead[i].setHeadUrl(data.topFansRank.get(i).headImg);
                            rankHead[i].setHeadFrame(false, data.topFansRank.get(i).headFrameImg);
                        }
                    }
                }
                if (data.addMoreDetail != null) {

                    StringBuilder sb = new StringBuilder();
                    // Joins the rule strings with a blank line between entries and none after the
                    // last, so ["a", "b"] becomes "a\n\nb".
                    for (int i = 0; i < data.addMoreDetail.size(); i++) {
                        sb.append(data.addMoreDetail.get(i).ruleStr);
                        if (i < data.addMoreDetail.size() - 1) {
                            sb.append("\n");
                            sb.append("\n");
                        }
                    }
                    binding.ruleContent.setText(sb.toString());
                }

                String banlanceText = ResourceUtil.getString(R.string.my_currency) +
                        ": " +
                        data.coin +
                        ResourceUtil.getString(R.string.currency);
                binding.banlance.setText(HtmlLinkHelper.colorNumbers(RewardChapterActivity.this, banlanceText, Color.parseColor("#ff5959")));
            }
        });
    }


    public class RankPanel {
        public TextView myRankText;
        public UserHeadView rankHead1;
        public UserHeadView rankHead2;
        public UserHeadView rankHead3;

        public RankPanel(View root) {
            ActRewardChapterRightBinding rewardChapterRight = ActRewardChapterRightBinding.bind(root);
            rankHead1 = rewardChapterRight.rank1;
            rankHead2 = rewardChapterRight.rank2;
            rankHead3 = rewardChapterRight.rank3;
            myRankText = rewardChapterRight.myRank;
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Handles the outcome of one giveReward call. It keeps the activity, the tapped view and the
     * ignoreTeamTip flag so a retry or delayed reload can reach them later.
     */
    static class RewardCallback implements ActionCallback {

        private final RewardChapterActivity activity;

        private final View view;

        private final boolean ignoreTeamTip;

        RewardCallback(RewardChapterActivity activity, View view, boolean ignoreTeamTip) {
            this.activity = activity;
            this.view = view;
            this.ignoreTeamTip = ignoreTeamTip;
        }

        @Override
        public void onError(String msg) {
            // the error text is "code,message"
            if (msg.contains(",")) {
                // Everything after the first comma is joined back into the message, so "10001,Not
                // enough,coins" gives code "10001" and message "Not enough,coins"; split drops
                // trailing empty parts, so "10001," gives an empty message.
                String[] parts = msg.split(",");
                StringBuilder builder = new StringBuilder();
                for (int i = 1; i < parts.length; i++) {
                    builder.append(parts[i]);
                    if (i != parts.length - 1) {
                        builder.append(",");
                    }
                }
                // Code 10001 opens a two-button dialog whose cancel callback starts recharge; the
                // dialog is shown only while the activity is neither finishing nor destroyed.
                if ("10001".equalsIgnoreCase(parts[0])) {
                    MultiButtonDialog multiButtonDialog = new MultiButtonDialog(activity.getContext(), builder.toString(), ResourceUtil.getString(R.string.pay_dialog_cancel), ResourceUtil.getString(R.string.my_order_charge), true);
                    multiButtonDialog.setListener(new RechargeDialogListener(this));
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        multiButtonDialog.show();
                    }
                    multiButtonDialog.hideTip();
                    return;
                } else if ("10011".equalsIgnoreCase(parts[0]) && !this.ignoreTeamTip) {
                    MultiButtonDialog multiButtonDialog = new MultiButtonDialog(activity.getContext(), builder.toString(), ResourceUtil.getString(R.string.pay_dialog_cancel), ResourceUtil.getString(R.string.my_order_charge), true);
                    multiButtonDialog.setListener(new RetryDialogListener(this));
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        multiButtonDialog.show();
                    }
                    multiButtonDialog.hideTip();
                    return;
                }
            }
            // Any message without a comma, or with a code not handled above, is shown unchanged as
            // a toast.
            ToastUtil.showTextDefault(msg);
        }

        @Override
        public void onSuccess() {
            // Marks the screen's result as OK so a startForResult caller can react after it
            // closes.
            activity.setResult(Activity.RESULT_OK);
            UserViewModel userViewModel = activity.getViewModel(UserViewModel.class);
            userViewModel.refreshUserData();

            // The reward screen is reloaded 1200 ms later through the tapped view's message queue,
            // not immediately.
            view.postDelayed(new RefreshRunnable(this), 1200);
        }

        /**
         * Listener for the code 10011 dialog; its cancel callback repeats the reward with
         * ignoreTeamTip set to true.
         */
        static class RetryDialogListener implements MultiButtonDialog.ButtonCallback {
            private final RewardCallback callback;

            RetryDialogListener(RewardCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel(boolean cancelSend) {
                // Passing true sends the flag to giveReward and also stops a second 10011 error
                // from reopening this dialog.
                callback.activity.doReward(callback.view, true);
            }
        }

        static class RechargeDialogListener implements MultiButtonDialog.ButtonCallback {
            private final RewardCallback callback;

            RechargeDialogListener(RewardCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel(boolean cancelSend) {
                // With no pay source the plain recharge screen opens; otherwise the book id and
                // pay source are passed on to recharge.
                String paySource = callback.activity.getPaySource();
                if (TextUtils.isEmpty(paySource)) {
                    RechargeActivity.start(callback.activity.getContext());
                } else {
                    RechargeActivity.startRechargeFrom(callback.activity.getActivity(), callback.activity.getBookId(), paySource);
                }
            }
        }

        static class RefreshRunnable implements Runnable {
            private final RewardCallback callback;

            RefreshRunnable(RewardCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Reloads through the activity's view model, so the existing observers redraw the
                // whole screen with fresh data.
                callback.activity.rewardViewModel.loadReward(callback.activity.getBookId());
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.do_reward) {
            // doReward may read the first item, so an empty list must not reach it.
            if (rewardAdapter.getItems().size() > 0) {
                doReward(v, false);
            }
        } else if (id == R.id.close_rule) {
            binding.ruleRoot.setVisibility(View.GONE);
        } else if (id == R.id.add_rules) {
            binding.ruleRoot.setVisibility(View.VISIBLE);
        } else if (id == R.id.dm_switch) {
            // The switch's selected state and the barrage flip together; INVISIBLE, not GONE,
            // keeps the barrage's space in the layout.
            binding.dmSwitch.setSelected(!binding.dmSwitch.isSelected());
            boolean visible = binding.barrage.getVisibility() == View.VISIBLE;
            binding.barrage.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Destroys the barrage before the base class tears down the activity.
        if (binding != null) {
            binding.barrage.destroy();
        }
        super.onDestroy();
    }
}
