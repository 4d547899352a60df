/*
 * Shows a coin recharge shop: a two-column grid of recharge bundles and a horizontal row of
 * payment methods, both filled from CoinShopViewModel observers after initView starts a load with
 * the intent's book id and pay source. Bundle taps are sent to the view model by which parts of
 * the bundle are present, and the bundle adapter keeps the selection. Payment-method taps go
 * through the view model, and the selection comes back with the next shop state. A third-party pay
 * success, request code 774, or a notification from GoogleRechargeObservable reloads the shop data
 * after a delay. Delayed tasks and listeners look the activity up through a WeakReference and
 * return early when it is gone. onDestroy unregisters the observer, cancels the refresh task,
 * releases the recharge helper and runs order fixing.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberen.pay.base.GoogleRechargeObservable;
import com.fenberen.pay.base.PayInstanceManager;
import com.fenberen.pay.base.PayManager;
import com.tormelin.pay.ThirdPayActivity;
import app.adapter.CardEventListener;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsConstants.ChannelInfo;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.beandata.shop.RechargeMixingAreaVo;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.text.readfile.PayCoinBundleAdapter;
import com.tormelin.bookread.text.readfile.PayInfoSubModuleAdapter;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.bookread.text.readfile.ThirdPayInfo2Adapter;
import com.tormelin.common.recharge.NdActionHelper;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.NestedScrollViewScrollChangeListener;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.pay.shop.PayCoinBundleData;
import com.tormelin.reader.coinshop.CoinShopDefaultBannerHolder;
import com.tormelin.reader.pay.viewmodel.PayViewModel;
import com.tormelin.reader.viewmodel.CoinShopViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActCoinShopLayoutBinding;

public class CoinShopActivity extends BaseViewModelActivity<ActCoinShopLayoutBinding> {
    /**
     * Built in onCreate and reloads the shop through onPayResultDelayed; scheduleRefresh posts it,
     * and onDestroy removes it and sets it to null.
     */
    private Runnable refreshRunnable;
    private PayCoinBundleAdapter coinBundleAdapter;
    private CoinShopDefaultBannerHolder placeholderHolder;
    private CoinShopViewModel viewModel;
    /**
     * Set in onCreate before super.onCreate so that the time reported in onResume counts from the
     * very start of creation.
     */
    private long startTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.act_coin_shop_layout;
    }

    @Override
    public void initView() {
        new com.tormelin.reader.pay.PayTipView(findViewById(R.id.pay_page_tips)).bindTip(this);
        placeholderHolder = new CoinShopDefaultBannerHolder(findViewById(R.id.viewstub_fail));
        viewModel = createViewModel(CoinShopViewModel.class);
        viewModel.setActivity(this);
        // The first load uses the intent extras, and missing extras are turned into empty strings
        // by the getters.
        viewModel.loadData(getBookId(), getPaySource());
        PayViewModel payViewModel = createViewModel(PayViewModel.class);
        rechargeHelper = new NdActionHelper(this);
        rechargeHelper.setBookInfo(getBookId(), getPaySource());
        setupChargeTips();
        setupCoinItems();
        setupPayWays();
        observeViewModel();
        // Pending orders are resumed each time the shop view is set up, as well as on demand from
        // the charge tips link.
        resumePendingOrders();
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public String getPageId() {
        return "100021";
    }

    @Override
    protected ActCoinShopLayoutBinding createBinding(View view) {
        return ActCoinShopLayoutBinding.bind(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 774 reloads the shop whatever the result code is.
        if (requestCode == 774) {
            if (viewModel != null) {
                viewModel.loadData(getBookId(), getPaySource());
            }
        }

        // A successful third-party payment reloads after 1500 ms instead of at once; the reload is
        // skipped if the activity has since gone or is finishing.
        if (requestCode == ThirdPayActivity.REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            // 延时重新查询商店数据
            WeakReference<CoinShopActivity> reference = new WeakReference<>(this);
            // The binding is copied to a local, and when it is null no delayed reload is scheduled
            // at all.
            ActCoinShopLayoutBinding binding = this.binding;
            if (binding != null) {
                binding.getRoot().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CoinShopActivity activity = reference.get();
                        if (CommonUtils.isActivityFinishing(activity)) {
                            return;
                        }

                        onPayResultDelayed(activity);
                    }
                }, 1500L);
            }
        }

        // Every result is also forwarded to the recharge helper, including the 774 and pay-result
        // codes handled above.
        if (rechargeHelper != null) {
            rechargeHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 查询套餐的异步结果
     */
    private void onChargeItemsLoaded(WeakReference<CoinShopActivity> reference, List<RechargeMixingAreaVo> listInfo) {
        // The default is chosen before setItems replaces the list, so the adapter's current
        // selection can still be matched by position in the old list.
        RechargeMixingAreaVo defaultItem = findDefaultVo(listInfo);
        // 套餐
        coinBundleAdapter.setItems(listInfo, defaultItem);
        // After 300 ms the coin item scroll is reset through onScrollIdle, the same path used when
        // the page scroll goes idle.
        com.tormelin.frame.UiTasks.postDelayedForActivity(
                getActivity(),
                new Runnable() {
                    @Override
                    public void run() {
                        CoinShopActivity activity = reference.get();
                        if (CommonUtils.isActivityFinishing(activity)) {
                            return;
                        }

                        onScrollIdle(activity);
                    }
                },
                300L
        );
    }

    /**
     * 查询支付方式的异步结果
     */
    private void onPayWaysLoaded(WeakReference<CoinShopActivity> reference,
                                 com.tormelin.shop.PayWayWrapper state) {
        // Only a list with two or more methods is put into the adapter and shown. With one or none
        // the group is hidden and the adapter keeps its old data, for example three methods show
        // the row but a single method hides it.
        List<ThirdPayInfo> payWayList = state.getPayItems();

        if (payWayList.size() > 1) {
            payWayAdapter.setDataArray(payWayList);
            payWayAdapter.setSelectItem(state.getSelectedWay());
            // The adapter is updated before this liveness check, so only the visibility change is
            // skipped for a finishing activity.
            CoinShopActivity activity = reference.get();
            if (CommonUtils.isActivityFinishing(activity)) {
                return;
            }
            activity.setPayWayGroupVisible(true);
        } else {
            CoinShopActivity activity = reference.get();
            if (CommonUtils.isActivityFinishing(activity)) {
                return;
            }
            activity.setPayWayGroupVisible(false);
        }
    }

    private void setPayWayGroupVisible(boolean isShow) {
        ActCoinShopLayoutBinding binding = this.binding;
        if (binding != null) {
            binding.groupPayWay.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 无充值项的情况下处理
     */
    private void setPlaceholderVisible(Boolean visible) {
        if (placeholderHolder == null) {
            return;
        }
        // TRUE binds a placeholder object, which the holder treats as "show"; FALSE and a null
        // Boolean both bind null.
        placeholderHolder.bindData(Boolean.TRUE.equals(visible) ? new Object() : null);
    }

    private void observeViewModel() {
        // One weak reference serves the first two observers, and all three observers are tied to
        // this activity's lifecycle.
        WeakReference<CoinShopActivity> reference = new WeakReference<>(this);
        viewModel.getRechargeGroups().observe(this, listInfo -> onChargeItemsLoaded(reference, listInfo));
        viewModel.getShopState().observe(this, state -> onPayWaysLoaded(reference, state));
        viewModel.getEmptyFlag().observe(this, visible -> setPlaceholderVisible(visible));
    }

    /**
     * 重新加载充值项
     */
    private void reloadData() {
        // Returns quietly if called before initView has created the view model.
        if (viewModel == null) {
            return;
        }
        viewModel.loadData(getBookId(), getPaySource());
    }

    /**
     * 延时重新查询数据
     */
    private void postRefresh() {
        removeWork(refreshRunnable);
        delayWork(refreshRunnable, 1500L);
    }

    /**
     * Shared entry for the delayed pay-result task and refreshRunnable, and it reloads with the
     * intent's current ids.
     */
    static void onPayResultDelayed(CoinShopActivity activity) {
        activity.reloadData();
    }

    /**
     * Registered in onCreate and removed in onDestroy, because GoogleRechargeObservable is a
     * singleton that would otherwise keep it.
     */
    Observer rechargeObserver;

    /**
     * Called by rechargeObserver when a recharge notification arrives.
     */
    static void onGooglePayObserved(CoinShopActivity activity) {
        activity.scheduleRefresh();
    }

    /**
     * 分几次延时重新查询数据
     */
    private void scheduleRefresh() {
        // A Handler can queue the same Runnable several times, so this yields three reloads at 2
        // s, 5 s and 10 s after the notification.
        UiTasks.mainHandler.postDelayed(refreshRunnable, 2000);
        UiTasks.mainHandler.postDelayed(refreshRunnable, 5000);
        UiTasks.mainHandler.postDelayed(refreshRunnable, 10000);
    }

    /**
     * 查询支付订单
     */
    private void fixPendingOrders() {
        // Failures are logged and swallowed, so onDestroy still reaches super.onDestroy.
        try {
            // 补单
            PayManager.orderFixService("2");
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 谷歌及华为充值补单
     */
    private void resumePendingOrders() {
        // Catches Throwable, so errors as well as exceptions are only logged, and a failure in the
        // first resume call skips the second.
        try {
            PayInstanceManager manager = PayInstanceManager.INSTANCE;
            manager.googleOrderResume();
            manager.huaWeiOrderResume();
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        WeakReference<CoinShopActivity> reference = new WeakReference<>(this);
        // Unlike the other delayed tasks, this one checks only for a collected activity, not for a
        // finishing one.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                CoinShopActivity activity = reference.get();
                if (activity == null) {
                    return;
                }

                onPayResultDelayed(activity);
            }
        };
        rechargeObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                CoinShopActivity activity = reference.get();
                if (activity == null) {
                    return;
                }

                onGooglePayObserved(activity);
            }
        };
        // Registration happens on every creation and is paired with deleteObserver in onDestroy.
        GoogleRechargeObservable.getInstance().addObserver(rechargeObserver);
    }

    @Override
    protected void onDestroy() {
        // The observer is removed first so that no new refresh is scheduled while the rest of
        // teardown runs.
        GoogleRechargeObservable.getInstance().deleteObserver(rechargeObserver);
        if (refreshRunnable != null) {
            removeWork(refreshRunnable);
            refreshRunnable = null;
        }

        if (rechargeHelper != null) {
            rechargeHelper.release();
            rechargeHelper = null;
        }
        // Order fixing runs after the helper is released, on the way out of the page.
        fixPendingOrders();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isUpLoadTime limits the report to the first resume; for example, creation at 1000 ms and
        // first resume at 1450 ms report 450.
        if (!isUpLoadTime) {
            isUpLoadTime = true;
            AnalyticsFacade.reportTiming(40000011L, 7, System.currentTimeMillis() - startTime);
        }
    }

    private String getBookId() {
        // A missing or empty extra becomes "", so loadData never receives null.
        String bid = getIntent().getStringExtra("bookid");
        if (TextUtils.isEmpty(bid)) {
            bid = "";
        }
        return bid;
    }

    private String getPaySource() {
        String paysource = getIntent().getStringExtra("paysource");
        if (TextUtils.isEmpty(paysource)) {
            paysource = "";
        }
        return paysource;
    }

    /**
     * Returns the item to pre-select, or null when the list is null or empty or nothing qualifies.
     */
    private RechargeMixingAreaVo findDefaultVo(List<RechargeMixingAreaVo> listInfo) {
        if (listInfo == null || listInfo.isEmpty()) {
            return null;
        }

        // First preference is to keep the user's selection: its index in the adapter's current
        // items picks the same index in the new list. For example, old index 3 with six new items
        // keeps item 3, while two new items fall through to the default scan.
        if (coinBundleAdapter != null && coinBundleAdapter.getSelectItem() != null && coinBundleAdapter.getSelectedItems() != null && !coinBundleAdapter.getSelectedItems().isEmpty()) {
            RechargeMixingAreaVo selected = coinBundleAdapter.getSelectedItems().get(0);
            if (selected != null) {
                int index = coinBundleAdapter.getItems().indexOf(selected);
                if (index != -1 && index < listInfo.size()) {
                    return listInfo.get(index);
                }
            }
        }

        // Otherwise it takes the first non-null item whose newBonus, vip or svip part is flagged
        // default, checking the parts in that order within each item.
        for (RechargeMixingAreaVo vo : listInfo) {
            if (vo == null) {
                continue;
            }
            if (vo.newBonus != null && vo.newBonus.isDefault) {
                return vo;
            } else if (vo.vip != null && vo.vip.isDefault) {
                return vo;
            } else if (vo.svip != null && vo.svip.isDefault) {
                return vo;
            }
        }
        return null;
    }

    /**
     * Runs the reset in a later posted task rather than inline, and drops it if the activity is
     * finishing by then.
     */
    private void postResetCoinItems() {
        WeakReference<CoinShopActivity> reference = new WeakReference<>(this);
        com.tormelin.frame.UiTasks.post(new Runnable() {
            @Override
            public void run() {
                CoinShopActivity activity = reference.get();
                if (CommonUtils.isActivityFinishing(activity)) {
                    return;
                }

                onCoinItemsPosted(activity);
            }
        });
    }

    private void resetCoinItems() {
        ActCoinShopLayoutBinding binding = this.binding;
        if (binding != null) {
            com.tormelin.commonlib.view.ViewPagerUtil.resetScroll(binding.coinItems);
        }
    }

    /**
     * Marks the given method as selected and redraws the whole list.
     */
    private void updatePayWay(ThirdPayInfo payWay) {
        if (payWayAdapter != null) {
            payWayAdapter.setSelectItem(payWay);
            payWayAdapter.notifyDataSetChanged();
        }
    }

    private void setupChargeTips() {
        // Visibility comes from a boolean resource, but the text and link handling are still set
        // up when it is hidden.
        boolean showChargeTips = ResourceUtil.getBoolean(R.bool.show_charge_tips);
        binding.chargeTips.setVisibility(showChargeTips ? View.VISIBLE : View.GONE);

        // LinkMovementMethod is needed for the clickable spans made by the tag handler to receive
        // taps.
        binding.chargeTips.setMovementMethod(LinkMovementMethod.getInstance());
        // The color string is swapped in the raw HTML before parsing, and each tag click is passed
        // on with its action type.
        binding.chargeTips.setText(Html.fromHtml(getResources().getString(R.string.charge_tips_html).replace("#4e9fff", "#ff2122"), null, new FontColorTagHandler(new FontColorTagHandler.OnTagClickListener() {
            @Override
            public void onTagClick(View widget, int actionType) {
                onChargeTipLink(widget, actionType);
            }
        })));
    }

    private void onChargeTipLink(View widget, int actionType) {
        // Action 1 resumes pending orders and 2 opens MessageActivity; any other action type is
        // ignored.
        switch (actionType) {
            case 1:
                // 充值补单
                resumePendingOrders();
                break;
            case 2:
                MessageActivity.start(this);
                break;
        }
    }

    // "支付方式"选择列表
    ThirdPayInfo2Adapter payWayAdapter;

    private void setupCoinItems() {
        // Items get a 10 dp gap between them and 15 dp at the outer edges.
        final int GAP = AndroidUtils.dipToPx(10);
        final int ROOM_SPACE = com.tormelin.frame.AndroidUtils.dipToPx(15);
        SimpleHGapItemDecorator itemDecorator = new SimpleHGapItemDecorator(ROOM_SPACE, GAP, ROOM_SPACE) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int type = parent.getChildViewHolder(view).getItemViewType();
                // View type 1000012 gets only a top gap with no side or bottom insets; every other
                // type uses the decorator's edge and gap rules.
                if (type == 1000012) {
                    outRect.top = GAP;
                    outRect.bottom = 0;
                    outRect.right = 0;
                    outRect.left = 0;
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        };
        itemDecorator.setTopGap(GAP);
        binding.coinItems.addItemDecoration(itemDecorator);

        // onFinish hides the countdown view once it ends, and both callbacks return early for a
        // view that is already dead.
        CountdownView.CountdownListener<CustomCountDowView> countdownListener = new CountdownView.CountdownListener<CustomCountDowView>() {
            @Override
            public void onTick(CustomCountDowView v, long remainingTime) {
                if (com.tormelin.frame.AndroidUtils.isViewDead(v)) {
                    return;
                }
            }

            @Override
            public void onFinish(CustomCountDowView v) {
                if (com.tormelin.frame.AndroidUtils.isViewDead(v)) {
                    return;
                }

                v.setVisibility(View.GONE);
            }
        };

        // Two columns; the span lookup below lets bundle items take the full row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        coinBundleAdapter = new PayCoinBundleAdapter(this, new CardEventListener<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder>() {
            @Override
            public void onItemClick(PayCoinBundleAdapter.CoinBundleHolder holder) {
                if (holder == null) {
                    return;
                }

                holder.getRootView();

                RechargeMixingAreaVo vo = holder.getData();
                // The analytics channel is resolved once and passed to every view model call for
                // this tap.
                ChannelInfo eventType = resolveBadgeType(vo);

                // One item can trigger several calls when several of its parts are set, and the
                // vip and svip parts both go to onStoreSvipClick.
                if (getViewModel(CoinShopActivity.this) != null) {
                    if ((vo.newBonus != null)) {
                        getViewModel(CoinShopActivity.this).onCardClick(vo.newBonus, eventType);
                    }
                    if (vo.vip != null) {
                        getViewModel(CoinShopActivity.this).onStoreSvipClick(vo.vip, eventType);
                    }
                    if ((vo.svip != null)) {
                        getViewModel(CoinShopActivity.this).onStoreSvipClick(vo.svip, eventType);
                    }
                    if (vo.chargeItem != null) {
                        getViewModel(CoinShopActivity.this).onChargeItemClick(vo.chargeItem, eventType);
                    }
                }

                // 选中状态更新
                if (!getCoinBundleAdapter(CoinShopActivity.this).isSelected(vo)) {
                    getCoinBundleAdapter(CoinShopActivity.this).setSelectItem(vo);
                    getCoinBundleAdapter(CoinShopActivity.this).notifyDataSetChanged();
                }
            }

            // Items that are not PayCoinBundleData keep RECHARGE_LIST. Otherwise the group type
            // picks the channel: 0 list, 1 by style (3 svip subscription, 4 or 5 VIP guide, else
            // coin welfare), 2 activity zone, and any other type gives null. For example, group
            // type 1 with style 5 gives VIP_GUIDE.
            private ChannelInfo resolveBadgeType(RechargeMixingAreaVo vo) {
                ChannelInfo eventType = AnalyticsConstants.RECHARGE_LIST;
                if (vo instanceof PayCoinBundleData) {
                    PayCoinBundleData coinBundleData = (PayCoinBundleData) vo;
                    switch (coinBundleData.getGroupData().type) {
                        case 0: {
                            eventType = AnalyticsConstants.RECHARGE_LIST;
                        }
                        break;
                        case 1: {
                            switch (vo.style) {
                                case 3: {
                                    eventType = AnalyticsConstants.SVIP_SUBSCRIPTION;
                                }
                                break;
                                case 4:
                                case 5: {
                                    eventType = AnalyticsConstants.VIP_GUIDE;
                                }
                                break;
                                default:
                                    eventType = AnalyticsConstants.COIN_WELFARE;
                                    break;
                            }
                        }
                        break;
                        case 2: {
                            eventType = AnalyticsConstants.ACTIVITY_ZONE;
                        }
                        break;
                        default:
                            // A null channel reaches the view model calls as is, and exposure
                            // reporting turns it into an empty position id.
                            eventType = null;
                            break;
                    }
                }
                return eventType;
            }

            @Override
            public void onItemExposed(PayCoinBundleAdapter.CoinBundleHolder holder) {
                if (holder == null) {
                    return;
                }
                RechargeMixingAreaVo data = holder.getData();
                if (data != null) {
                    ChannelInfo channelInfo = resolveBadgeType(data);
                    // An empty position id is sent when no channel applies.
                    String positionId = (channelInfo == null) ? "" : channelInfo.positionId;
                    ReadElementAnalytics.reportRechargeExposureChecked(holder.getRootView(), null, holder.getPosition(), data.getRechargeSensorsData(), positionId, true);
                }
            }
        }, layoutManager, true);
        coinBundleAdapter.setCardStyle(1);
        // Shares a recycled view pool keyed by PayInfoSubModuleAdapter with the coin item list.
        com.tormelin.widgets.ViewPager2Utils.bindRecycledViewPool(binding.coinItems, PayInfoSubModuleAdapter.class);
        coinBundleAdapter.setCountDownListener(countdownListener);
        binding.coinItems.setAdapter(coinBundleAdapter);
        binding.coinItems.setLayoutManager(layoutManager);
        // With a span count of 2, a bundle item returns 2 and fills a row, while any other item
        // returns 1 and takes half.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RechargeMixingAreaVo vo = getCoinBundleAdapter(CoinShopActivity.this).getItem(position);
                int spanCount = layoutManager.getSpanCount();
                if (getCoinBundleAdapter(CoinShopActivity.this).isCoinBundleItem(vo)) {
                    return spanCount;
                }
                return 1;
            }
        });
        WeakReference<CoinShopActivity> reference = new WeakReference<>(this);
        // When the page scroll settles to IDLE, the coin item scroll is reset through
        // onScrollIdle.
        NestedScrollViewScrollChangeListener.attach(
                binding.scrollMainRoot,
                new NestedScrollViewScrollChangeListener.OnScrollStateListener() {
                    @Override
                    public void onScrollStateChanged(NestedScrollViewScrollChangeListener.ScrollState state) {
                        if (state == NestedScrollViewScrollChangeListener.ScrollState.IDLE) {
                            CoinShopActivity activity = reference.get();
                            if (CommonUtils.isActivityFinishing(activity)) {
                                return;
                            }

                            onScrollIdle(activity);
                        }
                    }

                    @Override
                    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    }
                }
        );
    }

    /**
     * Scroll-idle path: posts a task, which then calls resetCoinItems on the live activity.
     */
    static void onScrollIdle(CoinShopActivity activity) {
        activity.postResetCoinItems();
    }

    static void onCoinItemsPosted(CoinShopActivity activity) {
        activity.resetCoinItems();
    }

    private void setupPayWays() {
        payWayAdapter = new ThirdPayInfo2Adapter(this);
        binding.payWays.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Payment methods sit 16 dp from each edge with 13 dp between them.
        int leftMargin = MiscUtils.dpToPixelInt(16);
        int marginGap = MiscUtils.dpToPixelInt(13);
        SimpleHGapItemDecorator itemDecorator = new SimpleHGapItemDecorator(leftMargin, marginGap, leftMargin);
        binding.payWays.addItemDecoration(itemDecorator);
        binding.payWays.setAdapter(payWayAdapter);
        payWayAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoinShopActivity.this.onPayWayClicked(v);
            }
        });
        // Gives the payment-method group a top-to-bottom gradient that starts pink and ends white.
        binding.groupPayWay.setBackground(com.tormelin.commonlib.common.DrawableUtils.createGradient(this, new int[]{Color.parseColor("#ffe3e6"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff")}, GradientDrawable.Orientation.TOP_BOTTOM));
    }

    @SensorsDataInstrumented
    private void onPayWayClicked(View v) {
        // The method is read from the view's R.id.item tag. A tap on the already selected method
        // is only tracked, and other taps go to the view model. The adapter's highlight changes
        // only when onPayWaysLoaded applies the selected way from the next shop state.
        ThirdPayInfo payWayItem = (ThirdPayInfo) v.getTag(R.id.item);
        if (payWayAdapter.isSelected(payWayItem)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        viewModel.setPayWay(payWayItem);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static accessors used by the anonymous listeners to reach the current view model and
     * adapter.
     */
    static CoinShopViewModel getViewModel(CoinShopActivity activity) {
        return activity.viewModel;
    }

    static PayCoinBundleAdapter getCoinBundleAdapter(CoinShopActivity activity) {
        return activity.coinBundleAdapter;
    }

    /**
     * Created in initView and set to null in onDestroy, so onActivityResult and onDestroy both
     * check it for null first.
     */
    NdActionHelper rechargeHelper;
}
