/*
 * Shows a store channel's ranking list. A header names the current rank, a drop-down picks another
 * rank, and a RecyclerView lists the rank's items with pull-to-refresh and load-more. All data
 * goes through StoreRankViewModel: the first onResume calls load(true), and the refresh and
 * load-more gestures call refresh() and loadMore(). The LiveData observers registered in initView
 * push each result into the adapter and end the matching spinner. Picking a rank in the popup
 * writes the rank LiveData, and the same rank observer turns it into a new list. Timings and
 * exposures are reported through AnalyticsFacade and ExposureTracker2, using the channel helpers
 * of StoreTabBaseFragment.
 */
package com.tormelin.reader.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.analytics.ExposureTracker2;
import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.rank.RankData;
import com.tormelin.beandata.rank.RankModuleWrapper;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.BookListActivity;
import com.tormelin.reader.adapter.StoreRankAdapter;
import com.tormelin.reader.pop.RankListChoisePop;
import com.tormelin.reader.suspension.SuspensionReceiver;
import com.tormelin.reader.view.decoration.RecycleViewDivider;
import com.tormelin.reader.viewmodel.StoreRankViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreRankLayoutBinding;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class StoreRankFragment extends StoreTabBaseFragment<StoreRankLayoutBinding> implements CompleteCallback, View.OnClickListener {

    /**
     * Read in this class's onCreate from the same argument key the base class uses for channel,
     * then handed to the adapter in initView.
     */
    protected Response140.ChannelDto channel2;
    private StoreRankAdapter adapter;

    /**
     * Rank picker, built on the first header click and reused for later clicks.
     */
    private RankListChoisePop choicePop;
    /**
     * True until the first onResume, which starts the initial load and clears it.
     */
    private boolean needLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.store_rank_layout;
    }

    /**
     * Time taken just before the base view is created; onCreateView subtracts it to get the
     * creation time it reports.
     */
    private long viewStartTime = 0;

    @Override
    protected void initView() {
        // Pull-down reloads through the view model; the rank observer ends the spinner with
        // finishRefresh.
        binding.refreshGroup.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                StoreRankViewModel viewModel = getViewModel(StoreRankViewModel.class);
                viewModel.refresh();
            }
        });
        // Pull-up asks for the next page; the module observer ends the spinner and decides whether
        // more data remains.
        binding.refreshGroup.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                StoreRankViewModel viewModel = getViewModel(StoreRankViewModel.class);
                viewModel.loadMore();
            }
        });

        // Starts with no data and a single item layout; the rank observer fills it with the first
        // page.
        adapter = new StoreRankAdapter(null, new int[]{R.layout.store_hot_rank_item_layout});
        adapter.setChannel(channel2);
        adapter.setRankClickListener(new StoreRankAdapter.RankClickListener() {
            @Override
            public void onTagClick(String bookId) {
                BookDetail2Activity.startFromFragment(StoreRankFragment.this, bookId);
            }

            @Override
            public void onRankClick(RankData rankData) {
                // A rank without a link opens the generic book list with the rank's name, more id,
                // more type and channel; a rank with a link runs that link as an action instead.
                if (TextUtils.isEmpty(rankData.href)) {
                    BookListActivity.startFromFragment(StoreRankFragment.this, rankData.name, rankData.moreId, String.valueOf(rankData.moreType), rankData.channel);
                } else {
                    executeNdAction(rankData.href);
                }
            }
        });
        binding.storeRankList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.storeRankList.setAdapter(adapter);
        // Puts a 6dp vertical gap, in the divider colour, between rows.
        binding.storeRankList.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DimenUtils.dipToPx(6), getResources().getColor(R.color.color_f5f5f5_ff)));

        if (binding != null) {
            binding.storeRankList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Each scroll state change (start, settle or stop) sends a show signal to
                    // SuspensionReceiver.
                    SuspensionReceiver.sendShow();
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        StoreRankViewModel viewModel = getViewModel(StoreRankViewModel.class);
        // Load timings come from the view model; a null value is skipped, and any other value is
        // reported with this tab's channel id.
        viewModel.getReportLiveData().observe(this, new Observer<ReportCDData>() {
            @Override
            public void onChanged(ReportCDData reportCDData) {
                if (reportCDData == null) {
                    return;
                }
                AnalyticsFacade.reportTimingWithParams(reportCDData.position, reportCDData.type, reportCDData.time, getTrackParams());
            }
        });
        viewModel.getMoreModuleLiveData().observe(this, new Observer<RankModuleWrapper>() {
            @Override
            public void onChanged(RankModuleWrapper wrapper) {
                if (wrapper != null) {
                    // Only the first module's items are read: the next page, appended to the list.
                    adapter.addDataList(wrapper.module.get(0).itemList);
                    binding.refreshGroup.finishLoadMore();
                    // An empty page ends paging. For example, a page of 0 items first finishes the
                    // spinner and then marks no more data, so load-more stays off until
                    // resetNoMoreData.
                    if (wrapper.module.get(0).itemList.size() == 0) {
                        binding.refreshGroup.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A null wrapper is treated as the end of the list.
                    binding.refreshGroup.finishLoadMoreWithNoMoreData();
                }
            }
        });
        viewModel.getRankLiveData().observe(this, new Observer<RankData>() {
            @Override
            public void onChanged(RankData data) {
                // The chosen rank's first page replaces the list; the module observer appends the
                // next pages.
                binding.refreshGroup.finishRefresh();
                adapter.setDataList(data.itemList);
                binding.rankTypeName.setText(data.rankExplain);
                binding.rankTypeChoice.setText(data.rankText);
            }
        });

        Drawable chooseDrawable = DrawableUtils.createSelectedStateDrawable(ResourceUtil.getDrawable(R.drawable.ic_down_normal), ResourceUtil.getDrawable(R.drawable.ic_down_selected));
        // setCompoundDrawablesRelative draws with the drawable's own bounds, so the bounds are set
        // to its intrinsic size first. The arrow switches to the selected icon while
        // rankTypeChoice is selected, that is, while the popup is open.
        chooseDrawable.setBounds(0, 0, chooseDrawable.getIntrinsicWidth(), chooseDrawable.getIntrinsicHeight());

        binding.rankTypeChoice.setCompoundDrawablesRelative(null, null, chooseDrawable, null);
        binding.rankTypeChoice.setCompoundDrawablePadding(DimenUtils.dipToPx(2));
        binding.rankTypeChoice.setOnClickListener(this);

    }

    @Override
    public void onComplete2() {
        // Schedules an exposure report for this fragment's view at its track position.
        ExposureTracker2.exposeViewDelayed(getView(), getTrackPositionJson());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the exposure again after returning from a screen this fragment started, such as
        // book detail.
        onComplete2();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The picker opens only once the module list has loaded; before that, a click is only
        // tracked.
        StoreRankViewModel viewModel = getViewModel(StoreRankViewModel.class);
        LiveData<RankModuleWrapper> moduleLiveData = viewModel.getModuleLiveData();
        if (moduleLiveData != null && moduleLiveData.getValue() != null) {
            List<RankData> moduleData = moduleLiveData.getValue().module;
            RankData selectRankData = viewModel.getRankLiveData().getValue();

            if (choicePop == null) {
                // However the popup is dismissed, this hook clears the header's selected state,
                // which turns the arrow back.
                choicePop = new RankListChoisePop(getActivity()) {
                    @Override
                    protected void onPopupDismissed() {
                        super.onPopupDismissed();
                        binding.rankTypeChoice.setSelected(false);
                    }
                };
            }
            // The item listener is replaced on each open and always refers to the same popup
            // field.
            choicePop.setItemClickListener(new RankListChoisePop.ItemClickListener() {
                @Override
                public void onItemClick(RankData rankData) {
                    if (choicePop != null) {
                        choicePop.dismiss();
                    }
                    // Setting the rank LiveData triggers the rank observer, which shows the new
                    // rank's items and updates the header labels.
                    getViewModel(StoreRankViewModel.class).getRankLiveData().setValue(rankData);
                    // A new rank starts with paging allowed again, even if the previous rank had
                    // reached its end, and the list scrolls back to the top.
                    binding.refreshGroup.resetNoMoreData();
                    binding.storeRankList.smoothScrollToPosition(0);
                }
            });

            // Fills the popup with the module's ranks and the current rank, then anchors it below
            // the header label.
            choicePop.setData(moduleData, selectRankData);
            choicePop.showAsDropDown(binding.rankTypeChoice);
            binding.rankTypeChoice.setSelected(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base onCreate has already read channel and schemeId from the same arguments.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(StoreTabBaseFragment.channelKey)) {
                channel2 = (Response140.ChannelDto) getArguments().getSerializable(StoreTabBaseFragment.channelKey);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Measures only the base onCreateView call, and reports it only while hasReported is
        // false, under this tab's load-time position.
        viewStartTime = System.currentTimeMillis();
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        if (!hasReported) {
            hasReported = true;
            long time = System.currentTimeMillis() - viewStartTime;
            AnalyticsFacade.reportTimingWithParams(getLoadTime(), 7, time, getTrackParams());
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            // The adapter is detached from the list before it is destroyed, so the RecyclerView no
            // longer holds it.
            binding.storeRankList.setAdapter(null);
        }
        if (adapter != null) {
            adapter.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        // Only the first resume loads; later resumes keep the data already shown.
        if (needLoad) {
            needLoad = false;
            StoreRankViewModel viewModel = getViewModel(StoreRankViewModel.class);
            viewModel.load(true);
        }
        super.onResume();
    }
}
