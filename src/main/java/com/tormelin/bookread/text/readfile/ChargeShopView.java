/*
 * Builds the recharge panel that is inflated from a view stub and keeps it up to date. On
 * inflation it wires up to five areas: an optional small-card pager, an optional subscription
 * pager, a horizontal grid of coin bundles, a row of payment-method tabs and an optional monthly
 * bonus pager. Clicks from these areas reach the inherited listener, carrying the currently
 * selected payment method. When shop-screen data arrives, onPayInfoBound loads the tabs, and
 * updateAll then filters each area by the payment method and shows or hides it. Picking a tab
 * records the selection and schedules a refresh. Scroll-idle and page-settle events call the
 * listener's onFinished.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.CardEventListener;
import app.adapter.RecycleHolderListener;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ChargeBonus;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.Response_20002_NewShopScreen;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.beandata.shop.RechargeMixingAreaVo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.bundle.SmallBundleAdapter;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.readfile.actrecharge.HalfPayCoinSpanSizeLookUp;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.common.view.RecyclerViewUtils;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.OnPageChangeCallBack2;
import com.tormelin.commonlib.view.ViewPagerUtil;
import com.tormelin.shop.ShopVipHolder;
import com.tormelin.zone.adapter.AsyncRecycleViewHolder2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//卡片弹窗视图
public class ChargeShopView extends ShopRechargeBase {
    /**
     * Stays null when the layout has no coin_vip_pager view, so every use is null-checked.
     */
    ShopVipHolder vipHolder;
    /**
     * Created with two spans, but updateMixingArea switches the recycler's layout manager to one
     * span whenever there is bundle data to show.
     */
    GridLayoutManager gridLayoutManager;
    RecyclerView tabsRecycler;
    RecyclerView coinBundleRecycler;
    /**
     * Assigned only after the delegated constructor has returned. onInflated reads it and passes
     * its negation to the payment-tab adapter.
     */
    private boolean fromChargePop = false;
    /**
     * Null when the layout lacks coin_bundle_pager; initBundlePager and updateBundleSlider both
     * stop early in that case.
     */
    ViewPager2 bundlePager;
    ViewPager2 monthlyPager;
    View monthlyPanel;
    View moreChargeView;
    /**
     * Kept as a field so that updateMixingArea can change its right gap each time bundle data is
     * bound.
     */
    SimpleHGapItemDecorator bundleDecorator;

    private PayCoinBundleAdapter payCoinAdapter;
    SmallBundleAdapter smallBundleAdapter;
    AbsRecycleViewAdapter<ThirdPayInfo, ?> payInfoAdapter;
    DailyCoinBundleAdapter dailyBundleAdapter;
    private Context context;

    /**
     * Passes a null listener to the base, so this constructor alone forwards no clicks.
     */
    public ChargeShopView(ViewStub viewStub, boolean fromChargePop) {
        this(viewStub, null);
        this.fromChargePop = fromChargePop;
    }

    public ChargeShopView(ViewStub viewStub, ShopRechargeBase.RechargeListener listener) {
        super(viewStub, listener);
        context = viewStub.getContext();
    }

    @Override
    protected void onInflated(View viewGroup) {
        // The callbacks below that read the view through this reference stop early once the view
        // has been collected.
        final WeakReference<ChargeShopView> ref = new WeakReference<>(this);

        // 初始化底部碎片奖励券区域
        initBundlePager(viewGroup);

        ViewPager2 vipPager = viewGroup.findViewById(R.id.coin_vip_pager);
        // This one instance is given to both the payment-tab adapter and the daily bonus adapter.
        // Visibility changes go to cancelLoading, and onFinished unregisters the listener through
        // ViewStateUtils.hideCallback.
        PageContentView.ViewStateListener updateListener = new PageContentView.ViewStateListener() {

            @Override
            public void onVisibilityChanged(boolean visible) {
                ChargeShopView view = ref.get();
                if (view == null) {
                    return;
                }
                view.cancelLoading(visible);
            }

            @Override
            public void onFinished() {
                ViewStateUtils.hideCallback(this);
            }
        };

        // The subscription area is optional. Its action click goes through invokeSvipClick to
        // dispatchSvipClick, and its exposure is reported with the holder's remaining countdown
        // time.
        if (vipPager != null) {
            vipHolder = new ShopVipHolder(vipPager, new SvipCountdownItemHolder.SvipActionListener() {
                @Override
                public void onActionClick(SvipCountdownItemHolder holder) {
                    invokeSvipClick(ChargeShopView.this, holder.getView(), holder.getData());
                }

                @Override
                public void onShown(SvipCountdownItemHolder holder) {
                    StoreSvipDto data = holder.getData();
                    ReadElementAnalytics.reportRechargeExposureChecked(holder.getView(), null, holder.getLeftTime(), data.rechargeSensorsData, AnalyticsConstants.SVIP_SUBSCRIPTION.positionId, true);
                }
            });
            // countDownListener is inherited and is also given to the small-card adapter in
            // initBundlePager.
            vipHolder.setCountdownCallback(countDownListener);
        }

        coinBundleRecycler = viewGroup.findViewById(R.id.coin_bundles);
        // Fading edges and the overscroll effect are turned off for the bundle grid.
        coinBundleRecycler.setHorizontalFadingEdgeEnabled(false);
        coinBundleRecycler.setFadingEdgeLength(0);
        coinBundleRecycler.setVerticalFadingEdgeEnabled(false);
        coinBundleRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        coinBundleRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Once scrolling stops, the listener is told it has finished, and the grid's
                // scroll is then reset through refreshRecycler.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止
                    if (listener != null) {
                        listener.onFinished();
                    }
                    invokeRefreshRecycler(ChargeShopView.this);
                }
            }
        });

        // Two horizontal rows. HalfPayCoinSpanSizeLookUp sets each item's span, and the same
        // manager is handed to the adapter.
        gridLayoutManager = new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
        coinBundleRecycler.setLayoutManager(gridLayoutManager);
        // A bundle click goes to the inherited bindBundleItem. An exposure is reported only while
        // the view is still reachable through the weak reference.
        payCoinAdapter = new PayCoinBundleAdapter(context, new CardEventListener<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder>() {
            @Override
            public void onItemClick(PayCoinBundleAdapter.CoinBundleHolder holder) {
                bindBundleItem(holder);
            }

            @Override
            public void onItemExposed(PayCoinBundleAdapter.CoinBundleHolder holder) {
                ChargeShopView view = ref.get();
                if (view == null) {
                    return;
                }
                view.reportExposure(holder);
            }
        }, gridLayoutManager);

        // 设置下Span size
        GridLayoutManager.SpanSizeLookup lookup = new HalfPayCoinSpanSizeLookUp(payCoinAdapter, gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(lookup);

        payCoinAdapter.setMultiRow(true);
        coinBundleRecycler.setAdapter(payCoinAdapter);

        // The third constructor argument is 0 here, while the tab row's decorator gets 16dp.
        // updateMixingArea later sets this decorator's right gap.
        bundleDecorator =
                new SimpleHGapItemDecorator(ReaderUtils.dpToPxRounded(16f), ReaderUtils.dpToPxRounded(13f), 0);
        // 顶部12dp
        bundleDecorator.setTopGap(ReaderUtils.dpToPxRounded(12f));
        coinBundleRecycler.addItemDecoration(bundleDecorator);
        tabsRecycler = viewGroup.findViewById(R.id.new_tabs);
        // updateListener is shared with the daily bonus adapter further down.
        payInfoAdapter = new ThirdPayInfo2Adapter(context, updateListener, !fromChargePop);
        payInfoAdapter.setMultiRow(true);
        payInfoAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each tab carries its ThirdPayInfo in the view tag.
                ThirdPayInfo info = (ThirdPayInfo) v.getTag(R.id.style_click_wrap_data);
                // Before any shop data is bound, a tab click is only tracked and changes no
                // selection.
                if (getData() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (info != null) {
                    // When setSelected returns false, the click ends here without a redraw,
                    // selectPayItem or refresh.
                    boolean bSelect = payInfoAdapter.setSelected(info);
                    if (!bSelect) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // A full rebind redraws the selected and unselected state of every tab.
                    payInfoAdapter.notifyDataSetChanged();

                    // 选择支付方式
                    selectPayItem(info, payInfoAdapter.getSelectedIndex());
                    if (!isLoadingDisabled()) {
                        scheduleRefresh();
                    }
                }
                // Every way out of this handler calls trackViewOnClick exactly once, in line with
                // the @SensorsDataInstrumented annotation.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tabsRecycler.setAdapter(payInfoAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        tabsRecycler.setLayoutManager(linearLayoutManager);
        tabsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Unlike the bundle grid, the tab row does not reset its scroll when idle; it only
                // reports onFinished.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }
        });
        tabsRecycler.addItemDecoration(new SimpleHGapItemDecorator(ReaderUtils.dpToPxRounded(16f), ReaderUtils.dpToPxRounded(13f), ReaderUtils.dpToPxRounded(16f)));

        monthlyPanel = viewGroup.findViewById(R.id.panel_coin_pack_monthly);
        moreChargeView = viewGroup.findViewById(R.id.more_charge);
        // The more-charge entry is forwarded to the listener's onCancelClick.
        moreChargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The daily bonus adapter exists only when the layout has this pager.
        monthlyPager = viewGroup.findViewById(R.id.coin_pack_monthly);
        if (monthlyPager != null) {
            dailyBundleAdapter = new DailyCoinBundleAdapter(context);
            dailyBundleAdapter.setPaymentListener(updateListener);
            dailyBundleAdapter.setDayNightMode(true);
            dailyBundleAdapter.setClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The bonus comes from the view tag; clicks whose view has no tag are only
                    // tracked.
                    ChargeBonus data = (ChargeBonus) v.getTag(R.id.style_click_wrap_data);
                    if (data != null) {
                        // Any error thrown while reporting analytics is swallowed, so the bonus
                        // click is still forwarded.
                        try {
                            AnalyticsFacade.reportClickValue(data.trackPosition);
                        } catch (Throwable ignore) {
                        }

                        ThirdPayInfo payInfo = getThirdPayInfo();
                        if (ChargeShopView.this.listener != null) {
                            // The forwarded click carries the current payment method from
                            // getThirdPayInfo, plus the paySource of the bound data, or "" when
                            // nothing is bound.
                            ChargeShopView.this.listener.onBonusClick(v, data, payInfo, ChargeShopView.this.data != null ? ChargeShopView.this.data.paySource : "");
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            monthlyPager.setAdapter(dailyBundleAdapter);
        }
    }

    /**
     * Sets up the optional small-card pager. Item clicks go to notifyBonusClick, exposures are
     * reported under HALF_SCREEN_D with the card's remaining time, and tagged card clicks reach
     * the listener through invokeCardClick.
     */
    private void initBundlePager(View viewGroup) {
        bundlePager = viewGroup.findViewById(R.id.coin_bundle_pager);
        if (bundlePager == null) {
            return;
        }

        // Keeps up to three pages on each side of the current one laid out.
        bundlePager.setOffscreenPageLimit(3);
        bundlePager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        bundlePager.registerOnPageChangeCallback(new OnPageChangeCallBack2() {
            @Override
            public void onPageSettled(int select) {
                // After a page settles, the pager's scroll is reset and the listener is told it
                // has finished.
                ViewPagerUtil.resetPagerScroll(bundlePager);
                PageContentView.ViewStateListener callback = listener;
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        smallBundleAdapter = new SmallBundleAdapter(context, new RecycleHolderListener<CardInfo, AsyncRecycleViewHolder2<CardInfo, PayCardView>>() {
            @Override
            public void onItemClick(AsyncRecycleViewHolder2<CardInfo, PayCardView> holder) {
                notifyBonusClick(holder.itemView, holder.getData());
            }

            @Override
            public void onItemExposed(AsyncRecycleViewHolder2<CardInfo, PayCardView> holder) {
                // Exposures with no holder or no card data are dropped.
                if (holder == null) {
                    return;
                }
                CardInfo cardInfo = holder.getData();
                if (cardInfo == null) {
                    return;
                }
                notifyExposure(holder.itemView, cardInfo.rechargeSensorsData, holder.getPresenter().getLeftTime(), AnalyticsConstants.HALF_SCREEN_D.positionId);
            }
        }, countDownListener);
        bundlePager.setAdapter(smallBundleAdapter);
        // The adapter doubles as the page transformer.
        bundlePager.setPageTransformer(smallBundleAdapter);
        smallBundleAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a listener, a card click is only tracked.
                if (listener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                Object data = v.getTag(R.id.style_click_wrap_data);
                // Only a CardInfo tag is forwarded; any other tag is ignored.
                if (data instanceof CardInfo) {
                    CardInfo cardInfo = (CardInfo) data;
                    invokeCardClick(ChargeShopView.this, v, cardInfo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Paints the more-charge entry with a rounded background. The colour depends on isDayMode, and
     * a 10dp radius fills the first two and last two of the eight radius slots while the rest stay
     * 0. It runs after each data bind and on each theme refresh, so it follows day/night switches.
     */
    private void applyBackground() {
        int rp = DimenUtils.dipToPx(10f);
        GradientDrawable shapeDrawable = DrawableUtils.createRadiiRect(context, Color.parseColor(isDayMode() ? "#08343434" : "#1e1e1e"), new float[]{rp, rp, 0f, 0f, 0f, 0f, rp, rp});
        ViewCompat.setBackground(moreChargeView, shapeDrawable);
    }

    @Override
    protected ThirdPayInfo getThirdPayInfo() {
        // The selected payment item is returned, or the first one when no valid selection exists;
        // this is null before inflation or when the list is empty.
        if (payInfoAdapter == null) {
            return null;
        }
        List<ThirdPayInfo> list = payInfoAdapter.getItems();

        if (list.isEmpty()) {
            return null;
        }
        int index = payInfoAdapter.getSelectedIndex();
        // For example, with three items and a selected index of -1 or 5, the first item is
        // returned.
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return list.get(0);
    }

    @Override
    protected void onPayInfoBound(View parent, Response_20002_NewShopScreen newShopScreen, ThirdPayInfo defaultValue) {
        if (newShopScreen == null) {
            return;
        }

        payCoinAdapter.setPageStyle(newShopScreen.pageStyle);

        boolean hasPayInfo = newShopScreen.payInfoList != null && !newShopScreen.payInfoList.isEmpty();
        // The tab row shows only when there are at least two payment methods. With exactly one,
        // the list is still loaded, so getThirdPayInfo can return it.
        tabsRecycler.setVisibility(hasPayInfo && newShopScreen.payInfoList.size() > 1 ? View.VISIBLE : View.GONE);
        if (hasPayInfo) {
            payInfoAdapter.setItems(this.data.payInfoList);
            // The default is applied only after setItems, so that it can match an item in the new
            // list.
            if (defaultValue != null) {
                payInfoAdapter.setSelected(defaultValue);
            }
        }

        // The areas are filtered by defaultValue, not by whatever tab getThirdPayInfo would return
        // now. The background is then reapplied for the current theme.
        updateAll(newShopScreen, defaultValue);

        applyBackground();
    }

    /**
     * Does nothing before inflation. Otherwise it asks the listener to dismiss through onDismiss2.
     */
    public void notifyRetry() {
        if (view == null) {
            return;
        }
        ShopRechargeBase.RechargeListener listener = this.listener;
        if (listener != null) {
            listener.onDismiss2();
        }
    }

    /**
     * data must be non-null, since its fields are read directly. Each area is filtered by the
     * given payment method and updated in turn: mixing area, subscription, card slider, then
     * monthly bonuses.
     */
    public void updateAll(Response_20002_NewShopScreen data, ThirdPayInfo info) {
        updateMixingArea(info, data.mixingArea, data.shopEntranceIsShow);
        updateSvip(data, info);
        updateBundleSlider(data, info);
        updateBonusPanel(info, data.chargeBonusList);
    }

    /**
     * Ignores clicks with no view or no card. It also drops clicks when there is no listener, and
     * otherwise adds the current payment method and the paySource, or "".
     */
    private void dispatchCardClick(View view, CardInfo cardInfo) {
        if (view == null || cardInfo == null) {
            return;
        }

        if (listener != null) {
            ThirdPayInfo payInfo = getThirdPayInfo();
            listener.onCardClick(view, cardInfo, payInfo, data != null ? data.paySource : "");
        }
    }

    /**
     * Behaves like dispatchCardClick, but forwards a subscription item to onSvipClick.
     */
    private void dispatchSvipClick(View view, StoreSvipDto item) {
        if (view == null || item == null) {
            return;
        }

        if (listener != null) {
            ThirdPayInfo payInfo = getThirdPayInfo();
            listener.onSvipClick(view, item, payInfo, data != null ? data.paySource : "");
        }
    }

    /**
     * Shows the bundle grid only for bundles that pass the payment filter. With the shop entrance
     * on, two or fewer bundles keep the separate more-charge view visible. With more than two,
     * that view is hidden and MORE_CHARGE_ITEM is added as the last grid item instead; for
     * example, three bundles become four entries. The right gap is 0 when the entrance is on and
     * 16dp when it is off.
     */
    private void updateMixingArea(ThirdPayInfo info, List<RechargeMixingAreaVo> mixingArea, boolean shopEntranceIsShow) {
        List<RechargeMixingAreaVo> bonusList = RechargePayHelper.filterMixingAreas(mixingArea, info);
        boolean hasBonusData = bonusList.size() > 0;
        // This covers the empty case before the early return. When there is data, the visibility
        // is set again further down.
        moreChargeView.setVisibility(hasBonusData && shopEntranceIsShow ? View.VISIBLE : View.GONE);
        coinBundleRecycler.setVisibility(hasBonusData ? View.VISIBLE : View.GONE);
        if (!hasBonusData) {
            return;
        }
        boolean showMoreChargeIcon = shopEntranceIsShow;

        // 超过2个时更多入口放在列表内
        if (bonusList.size() > 2) {
            showMoreChargeIcon = false;
        }

        // Forces a single horizontal row, replacing the two spans set in onInflated.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) coinBundleRecycler.getLayoutManager();
        if (gridLayoutManager != null) {
            gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            gridLayoutManager.setSpanCount(1);
        }

        if (shopEntranceIsShow && bonusList.size() > 2) {
            ChargeItem_3707 holder = new ChargeItem_3707();
            holder.id = -1;
            bonusList.add(PayCoinBundleAdapter.MORE_CHARGE_ITEM);
        }

        moreChargeView.setVisibility(showMoreChargeIcon ? View.VISIBLE : View.GONE);

        bundleDecorator.setRightGap(shopEntranceIsShow ? 0 : ReaderUtils.dpToPxRounded(16f));

        payCoinAdapter.setItems(bonusList);
    }

    private void updateSvip(Response_20002_NewShopScreen data, ThirdPayInfo info) {
        if (vipHolder == null) {
            return;
        }

        // The subscription holder receives null when the response has no subscription item, or
        // else the one-element list after payment filtering.
        List<StoreSvipDto> list = null;
        if (data.svipItem != null) {
            List<StoreSvipDto> vips = new ArrayList<>();
            vips.add(data.svipItem);
            list = RechargePayHelper.filterSvipDtos(vips, info);
        }
        vipHolder.bindData(list);
    }

    private void updateBundleSlider(Response_20002_NewShopScreen data, ThirdPayInfo info) {
        if (bundlePager == null) {
            return;
        }

        // 对RB集运区进行支付过滤
        List<CardInfo> cardInfos = RechargePayHelper.filterCardInfos(data.newChargeBonusList, info);

        if (!cardInfos.isEmpty()) {
            bundlePager.setVisibility(View.VISIBLE);
            if (smallBundleAdapter != null) {
                smallBundleAdapter.setItems(cardInfos);
            }
            // Assigning the adapter again makes the ViewPager2 rebuild its pages from the new
            // list.
            bundlePager.setAdapter(smallBundleAdapter);
        } else {
            bundlePager.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the layout has no monthly panel.
     */
    private void updateBonusPanel(ThirdPayInfo info, List<ChargeBonus> chargeBonusList) {
        if (monthlyPanel == null) {
            return;
        }

        // 对RB集运区进行支付过滤
        List<ChargeBonus> bonusList = RechargePayHelper.filterChargeBonuses(chargeBonusList, info);

        // A null or empty filtered list hides the panel.
        boolean hasBonus = bonusList != null && bonusList.size() > 0;
        monthlyPanel.setVisibility(hasBonus ? View.VISIBLE : View.GONE);

        if (hasBonus) {
            dailyBundleAdapter.setItems(bonusList);

            // 发送埋点数据
            if (listener != null) {
                // Only bonuses with a non-blank trackPosition are reported. For example, positions
                // "a", " " and "b" give the tags ["a", "b"]. Nothing is reported when there is no
                // listener or no bonus.
                ArrayList<String> tags = new ArrayList<>();
                for (ChargeBonus bonus : bonusList) {
                    if (!StringUtils.isBlank(bonus.trackPosition)) {
                        tags.add(bonus.trackPosition);
                    }
                }
                listener.onTagsSelected(tags);
            }
        }
    }

    @Override
    protected boolean hasData(Response_20002_NewShopScreen response) {
        return super.hasData(response);
    }

    @Override
    public boolean isLoadingDisabled() {
        // Nothing here holds loading back: the monthly panel keeps the visibility its bonus list
        // gave it, and a payment pick goes on to its refresh.
        return false;
    }

    @Override
    public void onThemeRefresh() {
        // Does nothing before inflation. Otherwise each list is re-themed, the payment tabs are
        // rebound and the background is repainted for the new mode.
        if (view == null) {
            return;
        }

        RecyclerViewUtils.refreshThemeRecycler(coinBundleRecycler);
        RecyclerViewUtils.refreshThemeTabs(tabsRecycler);
        if (vipHolder != null) {
            RecyclerViewUtils.refreshThemeVip(vipHolder.getVipPager());
        }

        if (monthlyPager != null) {
            RecyclerViewUtils.refreshThemePager(monthlyPager);
        }

        if (payInfoAdapter != null) {
            payInfoAdapter.notifyDataSetChanged();
        }

        applyBackground();
    }

    @Override
    public void onComplete2() {
        // The base handling always runs, but the pagers and the grid are reset only while the view
        // is visible.
        super.onComplete2();
        if (!isVisible()) {
            return;
        }

        if (vipHolder != null) {
            vipHolder.refreshPager();
        }
        refreshRecycler();

        ViewPagerUtil.resetPagerScroll(bundlePager);
    }

    /**
     * Resets the bundle grid's scroll; it is called on scroll idle and from onComplete2.
     */
    private void refreshRecycler() {
        ViewPagerUtil.resetScroll(coinBundleRecycler);
    }

    /**
     * These static helpers forward to the private methods called from the anonymous listeners
     * above.
     */
    static void invokeCardClick(ChargeShopView holder, View view, CardInfo cardInfo) {
        holder.dispatchCardClick(view, cardInfo);
    }

    static void invokeSvipClick(ChargeShopView holder, View view, StoreSvipDto item) {
        holder.dispatchSvipClick(view, item);
    }

    static void invokeRefreshRecycler(ChargeShopView holder) {
        holder.refreshRecycler();
    }
}
