/*
 * Lists the user's purchase records and reward records under two tabs, each with its own list,
 * load-more layout and adapter, fed by PaymentViewModel. initViews must build the adapters in
 * initLists before observeData registers observers that fill them. loadData requests the first
 * page of both lists up front. tabIndex, set only by showTab, decides which list controls the
 * shared no-data layout. Each load-more asks the view model again, and the observers append the
 * returned pages. The delay from onCreate to the first resume is reported for timing.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.pay.Response_40017;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.adapter.PayRecodeAdapter;
import com.tormelin.reader.adapter.RewardRecodeAdapter;
import com.tormelin.reader.net.response.GetBuyListResponse;
import com.tormelin.reader.view.decoration.RecycleViewDivider;
import com.tormelin.reader.view.tab.ScaleTransitionPagerTitleView;
import com.tormelin.reader.view.widget.DrawablePagerIndicator;
import com.tormelin.reader.viewmodel.PaymentViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.pager.PageChangeListener;
import app.widget.pager.PageIndicator;
import app.widget.pager.PagerAdapterBase;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActPaymentRecordLayoutBinding;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class PaymentRecordActivity extends BaseViewModelActivity<ActPaymentRecordLayoutBinding> {

    /**
     * Created in initLists and read by both observers and by showTab, so they must exist before
     * any LiveData value is delivered.
     */
    private PayRecodeAdapter payAdapter;
    private RewardRecodeAdapter rewardAdapter;
    /**
     * 0 is the purchase tab and 1 the reward tab; observers use it so one list's results never
     * toggle the no-data layout while the other tab is shown.
     */
    private int tabIndex = 0;
    /**
     * The number of titles sets the tab count in the navigator, and each tab index picks its title
     * here.
     */
    private String[] tabTitles = {ResourceUtil.getString(R.string.trade_tab_payment), ResourceUtil.getString(R.string.trade_tab_gift)};

    /**
     * Puts a small text button on the navigation bar that opens the auto-subscribe record screen.
     */
    private void initRightPanel() {
        TextView payPanel = new TextView(this);
        payPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoSubRecordActivity.start(PaymentRecordActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        payPanel.setText(ResourceUtil.getString(R.string.auto_subscribe_record));
        payPanel.setTextSize(10);
        payPanel.setTextColor(ResourceUtil.getColor(R.color.cor5_1));
        binding.navigationBar.setUpRightPanel(payPanel);
    }

    public static void start(Activity act) {
        Intent intent = new Intent(act, PaymentRecordActivity.class);
        act.startActivity(intent);
    }

    private void observeData() {
        PaymentViewModel payVM = getViewModel(PaymentViewModel.class);
        payVM.getBuyList().observe(this, new Observer<GetBuyListResponse>() {
            @Override
            public void onChanged(GetBuyListResponse buyListResponse) {
                // A null response skips every update, but the load-more state is still ended
                // below.
                if (buyListResponse != null) {
                    // This toggles the shared no-data layout only when tab 0 is shown. Reward results
                    // go through updateRewardEmptyState, which acts only when tab 1 is shown.
                    if (tabIndex == 0 && buyListResponse.pageinfo.recordNum == 0) {
                        binding.noDataLayout.getRoot().setVisibility(View.VISIBLE);
                    } else if (tabIndex == 0) {
                        binding.noDataLayout.getRoot().setVisibility(View.GONE);
                    }
                    // The subtitle shows the total record count from the page info, for example
                    // the formatted prompt with 25; with 0 it is hidden.
                    if (buyListResponse.pageinfo.recordNum > 0) {
                        binding.subTitle.setVisibility(View.VISIBLE);
                    } else {
                        binding.subTitle.setVisibility(View.GONE);
                    }
                    binding.subTitle.setText(StringFormatter.format(R.string.has_record_prompt, buyListResponse.pageinfo.recordNum));
                    // The first non-empty page replaces the adapter's data and later pages append.
                    // An empty page marks the footer as having no more data.
                    if (!buyListResponse.items.isEmpty()) {
                        if (payAdapter.getItemCount() == 0) {
                            payAdapter.setDataList(buyListResponse.items);
                        } else {
                            payAdapter.addDataList(buyListResponse.items);
                        }
                    } else {
                        binding.refreshGroup.finishLoadMoreWithNoMoreData();
                    }
                }
                // Runs for every delivery, null included, so the load-more spinner never stays
                // open.
                binding.refreshGroup.finishLoadMore();
            }
        });
        payVM.getAutoBuyInfo().observe(this, new Observer<Response_40017>() {
            @Override
            public void onChanged(Response_40017 response_40017) {
                // Same paging pattern as the purchase observer, using content instead of items.
                if (response_40017 != null) {
                    if (response_40017.pageinfo.recordNum > 0) {
                        binding.rewardSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        binding.rewardSubTitle.setVisibility(View.GONE);
                    }
                    binding.rewardSubTitle.setText(StringFormatter.format(R.string.has_record_prompt, response_40017.pageinfo.recordNum));
                    if (!response_40017.content.isEmpty()) {
                        if (rewardAdapter.getItemCount() == 0) {
                            rewardAdapter.setDataList(response_40017.content);
                        } else {
                            rewardAdapter.addDataList(response_40017.content);
                        }
                    } else {
                        binding.refreshGroupReward.finishLoadMoreWithNoMoreData();
                    }
                    // Runs after the adapter is updated, so the empty check sees the count
                    // including the page just received.
                    updateRewardEmptyState();
                }
                binding.refreshGroupReward.finishLoadMore();
            }
        });
    }

    /**
     * Both tabs load up front, so switching to the reward tab shows data without waiting for a new
     * request.
     */
    private void loadData() {
        PaymentViewModel payVM = getViewModel(PaymentViewModel.class);
        payVM.loadBuyList();
        payVM.loadAutoBuyInfo();
    }

    private void initLists() {
        // Pull-to-refresh is off; lists grow only through load-more, which must be triggered by
        // the user because auto load-more is disabled, even when the content does not fill the
        // screen.
        binding.refreshGroup.setEnableRefresh(false);
        binding.refreshGroup.setEnableLoadMoreWhenContentNotFull(true);
        binding.refreshGroup.setEnableAutoLoadMore(false);
        binding.refreshGroup.setEnableLoadMoreWhenContentNotFull(true);
        binding.refreshGroup.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Each load-more requests the purchase list again, and the result arrives through
                // the getBuyList observer.
                getViewModel(PaymentViewModel.class).loadBuyList();
            }
        });
        payAdapter = new PayRecodeAdapter(this, R.layout.pay_recode_index_item);
        payAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Purchase and reward rows carry their item under the tag_record key. Rows without
                // the expected item run no action.
                Object tag = v.getTag(R.id.tag_record);
                if (tag instanceof GetBuyListResponse.BuyItem) {
                    executeNdAction(((GetBuyListResponse.BuyItem) tag).actionUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.paymentList.setAdapter(payAdapter);
        binding.paymentList.setLayoutManager(new LinearLayoutManager(this));
        // Each row is separated by a 6 dp vertical divider.
        binding.paymentList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DimenUtils.dipToPx(6.0F), Color.parseColor("#f7f7f7")));


        binding.refreshGroupReward.setEnableRefresh(false);
        binding.refreshGroupReward.setEnableLoadMoreWhenContentNotFull(true);
        binding.refreshGroupReward.setEnableAutoLoadMore(false);
        binding.refreshGroupReward.setEnableLoadMoreWhenContentNotFull(true);
        binding.refreshGroupReward.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Reward load-more goes through loadAutoBuyInfo, whose results reach the
                // getAutoBuyInfo observer.
                getViewModel(PaymentViewModel.class).loadAutoBuyInfo();
            }
        });
        rewardAdapter = new RewardRecodeAdapter(this, R.layout.pay_recode_index_item);
        rewardAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reward rows run their action URL only when the tag holds a RewardLog; other tags
                // are skipped.
                if (v.getTag(R.id.tag_record) instanceof Response_40017.RewardLog) {
                    Response_40017.RewardLog item = (Response_40017.RewardLog) v.getTag(R.id.tag_record);
                    executeNdAction(item.actionUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.rewardList.setAdapter(rewardAdapter);
        binding.rewardList.setLayoutManager(new LinearLayoutManager(this));
        binding.rewardList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DimenUtils.dipToPx(6.0F), Color.parseColor("#f7f7f7")));
    }

    /**
     * Only acts while the reward tab is shown, so a reward page never hides or shows the purchase
     * tab's empty view.
     */
    private void updateRewardEmptyState() {
        if (tabIndex == 1) {
            if (rewardAdapter.getItemCount() == 0) {
                binding.noDataLayout.getRoot().setVisibility(View.VISIBLE);
            } else {
                binding.noDataLayout.getRoot().setVisibility(View.GONE);
            }
        }
    }

    private void initMagicTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tab titles over the full width, with side padding removed.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(0);
        commonNavigator.setRightPadding(0);
        commonNavigator.setAdapter(new PagerAdapterBase() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public PageChangeListener createPageChangeListener(Context context) {
                DrawablePagerIndicator indicator = new DrawablePagerIndicator(context);
                indicator.setMode(3);
                indicator.setDrawableRes(R.drawable.i_line_accent);
                return indicator;
            }

            @Override
            public PageIndicator createIndicator(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ResourceUtil.getColor(R.color.cor5_3));
                simplePagerTitleView.setSelectedColor(ResourceUtil.getColor(R.color.cor5_1));
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setTextSize(ResourceUtil.getInteger(R.integer.comment_tab_text_size));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The click itself selects the tab in the navigator and moves the
                        // indicator with zero scroll offset; showTab then swaps the visible
                        // content.
                        binding.recordTab.onPageSelected(index);
                        binding.recordTab.onPageScrolled(index, 0.0f, 0);
                        long trackPosition = TrackPositionHelper.getActivityTrackPosition(PaymentRecordActivity.this);
                        // The click position is reported only when the activity has a positive
                        // track position. The value adds 100 per tab, so a base of 5000 gives 5100
                        // for tab 0 and 5200 for tab 1.
                        if (trackPosition > 0) {
                            AnalyticsFacade.reportClickPositionValue(trackPosition + (index + 1) * 100);
                        }
                        showTab(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return simplePagerTitleView;
            }
        });
        binding.recordTab.setNavigator(commonNavigator);
    }

    /**
     * Shows only the chosen tab's content. It then sets the shared no-data layout from the shown
     * adapter's current count and resets its text each time.
     */
    private void showTab(int index) {
        tabIndex = index;
        binding.tab0.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        binding.tab1.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        if (tabIndex == 0) {
            if (payAdapter.getItemCount() == 0) {
                binding.noDataLayout.getRoot().setVisibility(View.VISIBLE);
            } else {
                binding.noDataLayout.getRoot().setVisibility(View.GONE);
            }
        }
        if (tabIndex == 1) {
            if (rewardAdapter.getItemCount() == 0) {
                binding.noDataLayout.getRoot().setVisibility(View.VISIBLE);
            } else {
                binding.noDataLayout.getRoot().setVisibility(View.GONE);
            }
        }
        binding.noDataLayout.noneText.setText(R.string.no_record);
    }

    @Override
    protected boolean useCheckNet() {
        return true;
    }

    @Override
    protected void reloadDataWhenError() {
        // Network-error reload resets and reloads only the purchase list; the reward list is left
        // as it is.
        getViewModel(PaymentViewModel.class).resetAndReloadBuyList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_payment_record_layout;
    }


    @Override
    public void initViews() {
        initRightPanel();
        initMagicTabs();
        initLists();
        loadData();
        observeData();
    }

    @Override
    public String getPageId() {
        return "100235";
    }

    /**
     * Set in onCreate and read on the first resume to measure startup time.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate so the work done inside it counts toward the measured
        // delay.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The inherited isUpLoadTime flag limits the report to the first resume. The same delay is
        // sent under two timing ids.
        if (!isUpLoadTime) {
            isUpLoadTime = true;
            long delta = System.currentTimeMillis() - startTime;
            AnalyticsFacade.reportTiming(40000013L, 7, delta);
            AnalyticsFacade.reportTiming(40000014L, 7, delta);
        }
    }
}
