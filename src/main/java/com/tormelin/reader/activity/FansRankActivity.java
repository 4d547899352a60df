/*
 * Shows a book's fan ranking list together with the current user's own fan card. The book id
 * arrives as an intent extra set by start and is handed to FansRankViewModel in initView. Three
 * LiveData streams from that view model drive the UI through observers registered in
 * observeViewModel: the rank list, the end-of-list flag and the current user's fan data. Paging is
 * manual: the refresh layout loads more only when the user pulls up, and the end-of-list stream
 * turns paging off. The reward button runs the view model's reward action and reloads everything
 * once its handler gets a message.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.imageload.ImageLoader;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.fans.CurrentUserFans;
import com.tormelin.beandata.fans.FansRankAdapterData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.reader.adapter.FansRankAdapter;
import com.tormelin.reader.viewmodel.FansRankViewModel;
import com.tormelin.reader.webview.BrowserLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActFansRankLayoutBinding;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class FansRankActivity extends BaseViewModelActivity<ActFansRankLayoutBinding> implements View.OnClickListener {

    /**
     * Set in onCreate before super runs, so the time reported in onResume includes the base
     * class's setup work.
     */
    private long startTime = 0;
    FansRankAdapter adapter;
    FansRankViewModel viewModel;

    /**
     * Returns null when the activity was started by an intent without the "bookId" extra, that is,
     * not through start.
     */
    private String getBookId() {
        return getIntent().getStringExtra("bookId");
    }

    public static void start(Activity act, String bookId) {
        Intent intent = new Intent(act, FansRankActivity.class);
        intent.putExtra("bookId", bookId);
        act.startActivity(intent);
    }

    /**
     * Must run after viewModel is assigned in initView. Each observer calls hideWait, so the wait
     * dialog shown in initView closes on whichever response arrives first.
     */
    private void observeViewModel() {
        viewModel.getRankList().observe(this, new Observer<List<FansRankAdapterData>>() {
            @Override
            public void onChanged(List<FansRankAdapterData> fansRankAdapterData) {
                hideWait();
                // Ends the pull-up loading animation started by the load-more listener, whether or
                // not the page brought new rows.
                binding.refreshGroup.finishLoadMore();
                adapter.setDataList(fansRankAdapterData);
            }
        });
        viewModel.getLoadFinished().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean netFlag) {
                hideWait();
                binding.refreshGroup.finishLoadMore();
                // After the view model reports the end of the list, further pull-ups are disabled,
                // and this class never enables them again.
                binding.refreshGroup.setEnableLoadMore(false);
            }
        });

        viewModel.getCurrentUserFans().observe(this, new Observer<CurrentUserFans>() {
            @Override
            public void onChanged(CurrentUserFans currentUserFans) {
                hideWait();
                // A null value still closes the wait dialog but leaves the header fields
                // unchanged.
                if (currentUserFans != null) {
                    ImageLoader.getInstance().pullForImageView(currentUserFans.headImg, binding.myHeader);
                    ImageLoader.getInstance().pullForImageView(currentUserFans.fansLevelImg, binding.myLevel);
                    binding.nickName.setText(currentUserFans.nick);
                    binding.jifen.setText(ResourceUtil.formatString(R.string.str_fans_value, currentUserFans.fansValue));
                    binding.levelTip.setText(currentUserFans.nextLevelInfo);
                    int rank = currentUserFans.rank;
                    // Ranks outside 1..100 display as "100+". For example, rank 0 and rank 150
                    // both show "100+", while rank 37 shows "37".
                    String rankStr = rank > 100 || rank < 1 ? "100+" : String.valueOf(rank);
                    binding.myRank.setText(rankStr);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_fans_rank_layout;
    }

    @Override
    public void initView() {
        // The wait dialog is shown before any request is made; the observers in observeViewModel
        // hide it.
        showWait();
        binding.navigationBar.setRightText(ResourceUtil.getString(R.string.str_fans_rank));
        binding.navigationBar.setUpRightViewTextColor(ResourceUtil.getColor(R.color.white));
        binding.navigationBar.setUpRightListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps on the same view within 1500 ms are ignored for navigation, but the click
                // is still tracked below.
                if (ClickUtils.isClickAllowed(v.getId(), 1500)) {
                    String url = viewModel.rightButtonUrl;
                    // The right button does nothing until the view model holds a non-empty URL,
                    // for example before data has loaded.
                    if (!TextUtils.isEmpty(url)) {
                        BrowserLauncher.open(FansRankActivity.this, url);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The right-button listener above reads viewModel only on a later tap, by which time this
        // assignment has run.
        viewModel = getViewModel(FansRankViewModel.class);
        viewModel.setBookId(getBookId());
        binding.myHeader.setOval(true);

        // Only pull-up loading is used. It is allowed even when the list does not fill the screen,
        // but auto-load is off, so only a user drag triggers it.
        binding.refreshGroup.setEnableRefresh(false);
        binding.refreshGroup.setEnableLoadMoreWhenContentNotFull(true);
        binding.refreshGroup.setEnableAutoLoadMore(false);
        binding.refreshGroup.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the next page. The result comes back through the rank list or
                // end-of-list observers, which both finish the load animation.
                viewModel.loadRankList(true);
            }
        });

        GradientDrawable d = DrawableUtils.createRoundRect(this, Color.parseColor("#ffffff"), DimenUtils.dipToPx(12.0F));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.doReward, d);
        // The request starts before the observers are registered. LiveData hands its latest value
        // to an observer when it becomes active, so an early result is not lost.
        viewModel.loadData();
        adapter = new FansRankAdapter();
        binding.fansList.setAdapter(adapter);
        binding.fansList.setLayoutManager(new LinearLayoutManager(this));
        observeViewModel();
        binding.doReward.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // viewModel is null only before initView has run, so an early click does nothing.
        if (viewModel != null) {
            executeNdAction(viewModel.rewardNdAction, new NdActionHandler() {
                @Override
                public void handleMessage(Message msg) {
                    // Reloads all data after the reward action reports back, so the user's fan
                    // value and rank show the result of the reward.
                    super.handleMessage(msg);
                    if (viewModel != null) {
                        viewModel.loadData();
                    }
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isUpLoadTime is inherited. Setting it makes the open time report only on the first
        // resume of this instance.
        if (!isUpLoadTime) {
            isUpLoadTime = true;
            long endTime = System.currentTimeMillis();
            AnalyticsFacade.reportTiming(60000014L, 7, (endTime - startTime));
        }
    }
}
