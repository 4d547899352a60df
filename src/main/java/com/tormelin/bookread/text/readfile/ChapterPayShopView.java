/*
 * Drives a chapter pay panel inflated from a ViewStub. onInflated binds the layout and builds a
 * coin-bundle grid, paged and vertical subscription-module adapters, an activity recharge holder
 * and a member-benefits holder, and routes their clicks and exposures back here, mostly through a
 * weak reference. When screen data arrives, onPayInfoBound applies one of two cached constraint
 * sets, resets the scroll sizing, and calls bindData to fill bundles, modules and VIP rights
 * before capping the scroll height. On rebinds the previous selection is carried over by its index
 * in the old list. Every binding method returns early while binding is null, so onInflated must
 * run first.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.Response_20002_NewShopScreen;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.SubscribeModule;
import com.tormelin.beandata.response.SubscribeModuleBanner;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.beandata.shop.RechargeGroupVo;
import com.tormelin.beandata.shop.RechargeMixingAreaVo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.LayoutChapterPayNewShopDBinding;
import com.tormelin.bookread.text.readfile.actrecharge.ActRechargeView2Holder;
import com.tormelin.bookread.text.readfile.actrecharge.HalfPayCoinSpanSizeLookUp;
import com.tormelin.common.view.RecyclerViewUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.OnPageChangeCallBack2;
import com.tormelin.commonlib.view.ViewPagerUtil;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.widgets.ViewPager2Utils;
import com.tormelin.zone.adapter.creator.widget.CustomNestedScrollView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.CardEventListener;
import app.adapter.RecycleHolderListener;
import app.pay.RechargeZoneWrapper;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChapterPayShopView extends ShopRechargeBase {

    /**
     * Pixel gap used both as the horizontal gap of the vertical module list and, five times over,
     * as spacing in calculateMaxHeight.
     */
    int gapSize = AndroidUtils.dipToPx(7.0F);
    /**
     * Built with 16, 13 and 16 dp; the constructor sets its top gap, and bindCoinBundles resets
     * its left and right gaps on every bind.
     */
    SimpleHGapItemDecorator coinDecorator = new SimpleHGapItemDecorator(AndroidUtils.dipToPx(16.0F), AndroidUtils.dipToPx(13.0F), AndroidUtils.dipToPx(16.0F));
    /**
     * Created in onInflated with two horizontal spans; bindCoinBundles changes its orientation and
     * span count per bind, and getContentItemCount reads them back.
     */
    GridLayoutManager coinLayoutManager;

    private LayoutChapterPayNewShopDBinding binding;

    private Context context;

    private PayCoinBundleAdapter coinBundleAdapter;
    PayInfoSubModuleAdapter pageModuleAdapter;
    PayInfoSubModuleAdapter verticalModuleAdapter;

    /**
     * Last pay info passed to bindData; getThirdPayInfo returns it and the card and SVIP click
     * paths forward it, so it stays null until the first bind.
     */
    private ThirdPayInfo payInfo;

    /**
     * Both sets are loaded lazily from their layout resources on first need and then reused for
     * every later priority switch.
     */
    private ConstraintSet subConstraintSet;
    private ConstraintSet altConstraintSet;
    /**
     * Priority of the constraint set last applied; -1 matches no priority, so the first bind
     * always applies a set.
     */
    private int currentPriority = -1;

    public ChapterPayShopView(@NonNull ViewStub viewStubStub, RechargeListener listener) {
        super(viewStubStub, listener);
        // The stub's context is kept for loading constraint sets, building adapters and creating
        // drawables.
        context = viewStubStub.getContext();

        coinDecorator.setTopGap(AndroidUtils.dipToPx(7.0F));
    }

    @Override
    protected ThirdPayInfo getThirdPayInfo() {
        return payInfo;
    }

    public void onHide2() {
    }

    @Override
    protected void onPayInfoBound(View rootView, Response_20002_NewShopScreen screenData, ThirdPayInfo thirdPayInfo) {
        if (null == screenData || null == binding) {
            return;
        }

        // Only vertical-style screens use the server priority; any other screen is forced to
        // PRIORITY_SUB and so always gets the set from the _d_0 layout.
        boolean isPageStyle = screenData.isVerticalStyle();
        int targetPriority = isPageStyle ? screenData.getPriority() : Response_20002_NewShopScreen.PRIORITY_SUB;

        // A set is applied only when the priority changes, so repeated binds with the same
        // priority leave the constraints alone; any priority other than PRIORITY_SUB uses the _d_1
        // set.
        if (currentPriority != targetPriority) {
            if (targetPriority == Response_20002_NewShopScreen.PRIORITY_SUB) {
                if (null == subConstraintSet) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.load(context, R.layout.layout_chapter_pay_new_shop_d_0);
                    subConstraintSet = constraintSet;
                }
                subConstraintSet.applyTo(binding.panelPay);
            } else {
                if (null == altConstraintSet) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.load(context, R.layout.layout_chapter_pay_new_shop_d_1);
                    altConstraintSet = constraintSet;
                }
                altConstraintSet.applyTo(binding.panelPay);
            }
            currentPriority = targetPriority;
        }

        // Bind in wrap-content mode with the scroll at the top; enableScrollLayout can later
        // switch the root to a weighted, fixed-height layout.
        scrollLocked = false;
        setScrollEnabled(false);

        bindData(screenData, thirdPayInfo);

        // Must run after bindData, because the height depends on panel visibility and adapter
        // counts set while binding.
        float maxHeight = calculateMaxHeight(isPageStyle);

        binding.scrollPay.setMaxHeight((int) maxHeight);

        // Rebuilt on each bind so the more-charge button picks up the current day or night colour.
        updateMoreChargeBackground();
    }

    public void bindData(Response_20002_NewShopScreen screenData, @NonNull ThirdPayInfo newPayInfo) {
        // Stored before the sub-binds so getThirdPayInfo returns the new info during them;
        // screenData is dereferenced below and must not be null.
        this.payInfo = newPayInfo;

        bindCoinBundles(screenData, newPayInfo);

        bindSubModules(newPayInfo, screenData);

        // The holder exists only after onInflated, so before that the VIP rights are skipped.
        if (null != memberBenefitsHolder) {
            memberBenefitsHolder.setData(screenData.vipRights);
        }
    }

    private void bindCoinBundles(Response_20002_NewShopScreen screenData, @NonNull ThirdPayInfo newPayInfo) {
        if (null != binding) {
            // Two sources feed this method: zoneInfoGroup drives the activity recharge holder,
            // while mixingArea fills the coin grid; both are filtered against the pay info first.
            RechargeGroupVo groupVo = new RechargeGroupVo(screenData.zoneInfoGroup);
            groupVo.mixingArea = RechargePayHelper.filterMixingAreas(groupVo.mixingArea, newPayInfo);

            RechargeZoneWrapper groupState = new RechargeZoneWrapper(groupVo, true, !wideScreen);

            if (null != rechargeHolder) {
                rechargeHolder.setData(groupState);
            }

            // 是否打开了商城入口
            boolean isOpenBag = screenData.shopEntranceIsShow;
            // The recharge zone's selected index is used as the count of top bundles; any value
            // above zero switches to the top-bundle layout below.
            int topBundleCount = groupState.getSelectedIndex();
            List<RechargeMixingAreaVo> coinBundleList = RechargePayHelper.filterMixingAreas(screenData.mixingArea, newPayInfo);
            int itemCount = coinBundleList.size();
            // 有top礼包
            boolean hasTopBundle = topBundleCount > 0;
            int bundleColCount;
            int orientation;
            if (!hasTopBundle) {
                // Column count from item count, e.g. 5 items on a wide screen give 3, 5 on a
                // narrow screen give 2, 3 items give 2, and 2 or fewer give 1.
                bundleColCount = itemCount > 2 ? (wideScreen && itemCount > 4 ? 3 : 2) : 1;
                orientation = RecyclerView.HORIZONTAL;
                if (bundleColCount > 1) {
                    // If any bundle carries an SVIP or new-bonus extra, the grid becomes vertical
                    // with two columns and is cut to two rows' worth of the first count, e.g. 7
                    // items at 3 columns keep the first 6.
                    boolean hasExtra = false;
                    for (int i = 0; i < coinBundleList.size(); i++) {
                        RechargeMixingAreaVo vo = coinBundleList.get(i);
                        if (null != vo.svip || null != vo.newBonus) {
                            hasExtra = true;
                            break;
                        }
                    }
                    if (hasExtra) {
                        // 默认显示两行
                        coinBundleList = coinBundleList.subList(0, Math.min(2 * bundleColCount, itemCount));
                        orientation = RecyclerView.VERTICAL;
                        bundleColCount = 2;
                    }
                }
            } else {
                // With a top bundle, rows take 2 columns in vertical style, else the screen's
                // column count minus the top bundles; e.g. wide screen with one top bundle gives 2
                // columns, so at most 4 items remain. This reads the base field data, not the
                // screenData argument.
                int rowColCount = data.isVerticalStyle() ? 2 : ((wideScreen ? 3 : 2) - topBundleCount);
                int total = 2 * rowColCount;
                if (coinBundleList.size() > total) {
                    coinBundleList = coinBundleList.subList(0, total);
                }
                orientation = RecyclerView.VERTICAL;
                bundleColCount = 2;
            }

            int listSize = coinBundleList.size();
            // A horizontal list that fits in two rows becomes a two-column vertical grid, e.g. 4
            // items at 2 columns; 5 items at 2 columns stay horizontal. With one column this
            // always applies when 2 or fewer items remain.
            if (orientation == RecyclerView.HORIZONTAL && listSize <= bundleColCount * 2) {
                orientation = RecyclerView.VERTICAL;
                bundleColCount = 2;
            }

            boolean addedPlaceholder;
            boolean addedMorePlaceholder;
            // Placeholders are added only when the shop entrance is open; listSize was taken
            // before these adds, so it still counts real bundles only.
            if (isOpenBag) {
                // 平分列数有剩余时补位
                if (listSize > 0 && bundleColCount > 1 && listSize % bundleColCount != 0) {
                    if (!coinBundleList.contains(PayCoinBundleAdapter.MORE_CHARGE_CARD_ITEM)) {
                        coinBundleList.add(PayCoinBundleAdapter.MORE_CHARGE_CARD_ITEM);
                    }
                    addedPlaceholder = true;
                } else {
                    addedPlaceholder = false;
                }

                // A horizontal strip with no card placeholder ends with MORE_CHARGE_ITEM instead,
                // and this also counts as an added placeholder.
                if (orientation != RecyclerView.HORIZONTAL || addedPlaceholder) {
                    addedMorePlaceholder = false;
                } else {
                    if (!coinBundleList.contains(PayCoinBundleAdapter.MORE_CHARGE_ITEM)) {
                        coinBundleList.add(PayCoinBundleAdapter.MORE_CHARGE_ITEM);
                    }
                    addedPlaceholder = true;
                    addedMorePlaceholder = true;
                }
            } else {
                addedPlaceholder = false;
                addedMorePlaceholder = false;
            }

            boolean coinVisible = listSize > 0;
            // The standalone button shows when the entrance is open and there is a top bundle or
            // visible coins with no in-list placeholder, e.g. 4 items in a two-column vertical
            // grid add no placeholder, so the button shows.
            boolean showMoreCharge = isOpenBag && (hasTopBundle || (coinVisible && !addedPlaceholder));

            binding.moreCharge.setVisibility(showMoreCharge ? View.VISIBLE : View.GONE);
            binding.coinBundles.setVisibility(coinVisible ? View.VISIBLE : View.GONE);
            if (coinVisible) {
                if (orientation == RecyclerView.VERTICAL) {
                    //  两列数据，重新排布
                    CoinBundleHelper.arrange(coinBundleList, 2);
                }

                // Right gap: 7 dp beside the standalone button, 0 when MORE_CHARGE_ITEM is the
                // last cell, otherwise 16 dp.
                coinDecorator.setLeftGap(AndroidUtils.dipToPx(16.0F));
                coinDecorator.setRightGap(AndroidUtils.dipToPx(showMoreCharge ? 7.0F : (addedMorePlaceholder ? 0.0F : 16.0F)));

                coinLayoutManager.setOrientation(orientation);
                coinLayoutManager.setSpanCount(bundleColCount);

                // Must run before setItems, since it looks up the old selection in the adapter's
                // current list.
                RechargeMixingAreaVo mixingVo = findMatchingMixingVo(coinBundleAdapter, coinBundleList);

                coinBundleAdapter.setItems(coinBundleList, mixingVo);
            }
        }
    }

    private void bindSubModules(@NonNull ThirdPayInfo newPayInfo, Response_20002_NewShopScreen screenData) {
        if (null != binding) {
            // An empty filtered list hides the whole module panel and skips both adapters.
            List<SubscribeModule> moduleList = RechargePayHelper.filterSubscribeModules(screenData.subscribeModuleList, newPayInfo);
            boolean isListEmpty = moduleList.isEmpty();

            binding.panelSubModules.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
            if (isListEmpty) {
                return;
            }

            // Chosen by isPageStyle here, whereas onPayInfoBound and calculateMaxHeight decide by
            // isVerticalStyle.
            boolean pageStyle = data.isPageStyle();
            binding.panelSubModulesPage.setVisibility(pageStyle ? View.VISIBLE : View.GONE);
            binding.panelSubModulesVertical.setVisibility(pageStyle ? View.GONE : View.VISIBLE);

            if (pageStyle) {
                ViewPager2Utils.setAdapterWithData(binding.panelSubModulesPage, pageModuleAdapter, moduleList);
                // Keeps the pager on its current page where possible, e.g. page 3 with a new list
                // of 2 modules is clamped to index 1.
                int currentItem = MathUtils.clamp(binding.panelSubModulesPage.getCurrentItem(), 0, moduleList.size() - 1);
                binding.panelSubModulesPage.setCurrentItem(currentItem, false);
            } else {
                // Carries the previous selection over by index, or falls back to the first module
                // flagged as default.
                SubscribeModule moduleVo = findDefaultSubscribeModule(verticalModuleAdapter, moduleList);

                verticalModuleAdapter.setItems(moduleList, moduleVo);
            }
        }
    }

    /**
     * Both holders are created at the end of onInflated, so every use checks them for null.
     */
    private PayMemberBenefitsHolder memberBenefitsHolder;
    private ActRechargeView2Holder rechargeHolder;

    @Override
    protected void onInflated(View viewRoot) {
        binding = LayoutChapterPayNewShopDBinding.bind(viewRoot);

        // Most callbacks below look the view up through self and return when it has been
        // collected.
        WeakReference<ChapterPayShopView> self = new WeakReference<>(this);

        binding.scrollPay.setOnScrollStateChangedListener(new CustomNestedScrollView.ScrollStateListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                // An idle scroll container resets its scroll; any other state goes to onComplete2,
                // which releases the scroll only while visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerViewUtils.resetScroll(ChapterPayShopView.this.binding.scrollPay);
                } else {
                    onComplete2();
                    return;
                }
            }
        });

        // Shared by both module adapters: visibility changes are forwarded to cancelLoading, and
        // on finish the listener unregisters itself.
        PageContentView.ViewStateListener viewUpdateListener = new PageContentView.ViewStateListener() {
            @Override
            public void onVisibilityChanged(boolean isForeground) {
                ChapterPayShopView viewHolder = self.get();
                if (null == viewHolder) {
                    return;
                }

                viewHolder.cancelLoading(isForeground);
            }

            @Override
            public void onFinished() {
                ViewStateUtils.hideCallback(this);
            }
        };

        // Fading edges and overscroll are off on the coin grid; when it settles, the listener is
        // told and the scroll is released.
        binding.coinBundles.setHorizontalFadingEdgeEnabled(false);
        binding.coinBundles.setFadingEdgeLength(0);
        binding.coinBundles.setVerticalFadingEdgeEnabled(false);
        binding.coinBundles.setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.coinBundles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listener.onFinished();
                    releaseScroll();
                }
            }
        });
        // Starting layout of two horizontal spans; bindCoinBundles overrides both on every bind.
        coinLayoutManager = new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
        binding.coinBundles.setLayoutManager(coinLayoutManager);
        coinBundleAdapter = new PayCoinBundleAdapter(context, new CardEventListener<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder>() {
            @Override
            public void onItemClick(PayCoinBundleAdapter.CoinBundleHolder holder) {
                bindBundleItem(holder);
            }

            @Override
            public void onItemExposed(PayCoinBundleAdapter.CoinBundleHolder model) {
                reportExposure(model);
            }
        }, coinLayoutManager);
        coinBundleAdapter.setCardStyle(1);
        // Span sizes are looked up from the adapter's items, so the lookup needs both adapter and
        // manager.
        coinLayoutManager.setSpanSizeLookup(new HalfPayCoinSpanSizeLookUp(coinBundleAdapter, coinLayoutManager));
        coinBundleAdapter.setCountDownListener(countDownListener);
        binding.coinBundles.setAdapter(coinBundleAdapter);
        binding.coinBundles.addItemDecoration(coinDecorator);
        RecyclerViewUtils.configureScroll(binding.coinBundles, 0, 10);
        binding.moreCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The more-charge button goes to the listener's cancel callback, and the click is
                // then reported to the analytics helper.
                listener.onCancelClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // One callback serves both module adapters, so exposure and click handling are the same
        // for paged and vertical modules.
        RecycleHolderListener<SubscribeModule, PayInfoSubModuleAdapter.PayInfoSubModuleHolder> callBack = new RecycleHolderListener<SubscribeModule, PayInfoSubModuleAdapter.PayInfoSubModuleHolder>() {

            @Override
            public void onItemExposed(PayInfoSubModuleAdapter.PayInfoSubModuleHolder holder) {
                exposeModule(holder);
            }

            @Override
            public void onItemClick(PayInfoSubModuleAdapter.PayInfoSubModuleHolder holder) {
                clickModule(holder);
            }

            public void onBindExposure(PayInfoSubModuleAdapter.PayInfoSubModuleHolder holder) {
                exposeModule(holder);
            }

            // Selection is updated in both adapters before the style-specific click runs.
            protected void clickModule(PayInfoSubModuleAdapter.PayInfoSubModuleHolder holder) {
                SubscribeModule item = holder.getData();
                updateSelectedModule(ChapterPayShopView.this, item);
                dispatchModuleClick(ChapterPayShopView.this, holder.itemView, item, holder.getPosition());
            }

            // Exposure is reported only for modules whose view is visible enough; styles 0, 1, 6
            // and 7 report the HALF_SCREEN_D position, style 2 reports the banner link and its
            // operation position, and other styles report nothing.
            protected void exposeModule(PayInfoSubModuleAdapter.PayInfoSubModuleHolder holder) {
                ChapterPayShopView viewHolder = self.get();
                if (null == viewHolder || null == holder) {
                    return;
                }

                SubscribeModule moduleVo = holder.getData();
                if (null == moduleVo || !ReadElementAnalytics.isViewVisibleEnough(holder.itemView)) {
                    return;
                }

                switch (moduleVo.style) {
                    case 0:
                    case 1: {
                        notifyExposure(holder.itemView, holder.getTagName(), holder.getLayoutType(), AnalyticsConstants.HALF_SCREEN_D.positionId);
                        break;
                    }
                    case 2: {
                        SubscribeModuleBanner banner = moduleVo.banner;
                        if (null != banner) {
                            NdAction.reportSaExpose(banner.href);
                            ReadElementAnalytics.reportOperationPositionViewChecked(
                                    holder.itemView,
                                    viewHolder.getChapterInfo(),
                                    0,
                                    null,
                                    moduleVo.banner.sensorsData,
                                    AnalyticsConstants.HALF_SCREEN_BANNER.positionId,
                                    true,
                                    true
                            );
                        }
                        break;
                    }
                    case 6:
                    case 7:
                        notifyExposure(holder.itemView, holder.getTagName(), holder.getLayoutType(), AnalyticsConstants.HALF_SCREEN_D.positionId);
                        break;
                }
            }

            public void onBindClick(PayInfoSubModuleAdapter.PayInfoSubModuleHolder holder) {
                clickModule(holder);
            }
        };

        // Handles clicks on views tagged with a SubscribeModule under style_click_wrap_data;
        // untagged views and a collected view only get the analytics click report.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ChapterPayShopView viewHolder = self.get();
                if (null == viewHolder) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                Object tagObj = v.getTag(R.id.style_click_wrap_data);
                if (tagObj instanceof SubscribeModule) {
                    SubscribeModule moduleVo = (SubscribeModule) tagObj;

                    updateSelectedModule(viewHolder, moduleVo);

                    // Style 0 goes to the bonus path, 1 to the module's svip, 2 opens the banner
                    // link, and 6 and 7 use the module's vip through the same SVIP path; styles 1,
                    // 2, 6 and 7 skip their action when that object is null.
                    switch (moduleVo.style) {
                        case 0: {
                            dispatchBonusClick(viewHolder, v, moduleVo.newBonus);
                            break;
                        }
                        case 1: {
                            StoreSvipDto svipVo = moduleVo.svip;
                            if (null != svipVo) {
                                dispatchSvipClick(viewHolder, v, svipVo);
                            }
                            break;
                        }
                        case 2: {
                            SubscribeModuleBanner banner = moduleVo.banner;
                            if (null != banner) {
                                UrlActionDispatcher.openViewUrl(v, banner.href);
                            }
                            break;
                        }
                        case 6:
                        case 7: {
                            StoreSvipDto svipDto = moduleVo.vip;
                            if (null != svipDto) {
                                dispatchSvipClick(viewHolder, v, svipDto);
                            }
                            break;
                        }
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        // The paged adapter also acts as the page transformer; once a page settles the panel
        // completes and resets the pager's scroll.
        pageModuleAdapter = createSubModuleAdapter(true, viewUpdateListener, callBack, itemClickListener);
        binding.panelSubModulesPage.setAdapter(pageModuleAdapter);
        binding.panelSubModulesPage.registerOnPageChangeCallback(new OnPageChangeCallBack2() {
            @Override
            public void onPageSettled(int position) {
                ChapterPayShopView viewHolder = self.get();
                if (null == viewHolder) {
                    return;
                }

                viewHolder.onComplete2();
                ViewPagerUtil.resetScroll(viewHolder.binding.panelSubModulesPage);
            }
        });
        binding.panelSubModulesPage.setOrientation(RecyclerView.HORIZONTAL);
        // One page is kept on either side of the current one.
        binding.panelSubModulesPage.setOffscreenPageLimit(1);
        binding.panelSubModulesPage.setPageTransformer(pageModuleAdapter);
        verticalModuleAdapter = createSubModuleAdapter(false, viewUpdateListener, callBack, itemClickListener);
        verticalModuleAdapter.setDayModeWork(isDayModeWork());
        verticalModuleAdapter.setClickListener(itemClickListener);
        binding.panelSubModulesVertical.setAdapter(verticalModuleAdapter);
        RecyclerViewUtils.setupLayout(binding.panelSubModulesVertical);

        binding.panelSubModulesVertical.addItemDecoration(new SimpleHGapItemDecorator(gapSize, gapSize, 0));
        // Default item params fill the list width and wrap their height, so module cards span the
        // full row.
        binding.panelSubModulesVertical.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                RecyclerView.LayoutParams layoutParams = super.generateDefaultLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                return layoutParams;
            }
        });
        RecyclerViewUtils.setupLayout(binding.panelSubModulesVertical);
        // Bundles picked in the activity recharge view take the same select-and-report path as the
        // coin grid, through the weak reference.
        rechargeHolder = new ActRechargeView2Holder(binding.avsLayoutActRechargeView, new CardEventListener<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder>() {
            @Override
            public void onItemClick(PayCoinBundleAdapter.CoinBundleHolder holder) {
                ChapterPayShopView viewHolder = self.get();
                if (null == viewHolder) {
                    return;
                }

                viewHolder.bindBundleItem(holder);
            }

            @Override
            public void onItemExposed(PayCoinBundleAdapter.CoinBundleHolder model) {
                ChapterPayShopView viewHolder = self.get();
                if (null == viewHolder) {
                    return;
                }

                viewHolder.reportExposure(model);
            }
        }, false, 1);
        // Shares the base count-down listener with the coin grid and module adapters.
        rechargeHolder.setCountDown(countDownListener);

        memberBenefitsHolder = new PayMemberBenefitsHolder(binding.payMemberBenefitsStub);
    }

    @Override
    protected void bindBundleItem(PayCoinBundleAdapter.CoinBundleHolder holder) {
        // Null holders and holders without data skip the selection update but still reach the base
        // handler.
        RechargeMixingAreaVo mixingVo = null != holder ? holder.getData() : null;
        if (null != mixingVo) {
            // The three placeholder items never become the selection; a real bundle is selected in
            // the grid and in the recharge view so both show the same choice.
            if (mixingVo != PayCoinBundleAdapter.BLANK_ITEM && mixingVo != PayCoinBundleAdapter.MORE_CHARGE_ITEM && mixingVo != PayCoinBundleAdapter.MORE_CHARGE_CARD_ITEM) {
                updateCoinBundleSelection(coinBundleAdapter, mixingVo);

                if (null != rechargeHolder) {
                    rechargeHolder.selectItem(mixingVo);
                }
            }
        }
        super.bindBundleItem(holder);
    }

    /**
     * Both module adapters get card style 1, the current day-mode flag, the shared state listener,
     * the count-down listener and the item click listener.
     */
    private PayInfoSubModuleAdapter createSubModuleAdapter(boolean pageStyle, PageContentView.ViewStateListener viewUpdateListener, RecycleHolderListener<SubscribeModule, PayInfoSubModuleAdapter.PayInfoSubModuleHolder> callBack, View.OnClickListener itemClickListener) {
        PayInfoSubModuleAdapter moduleAdapter = new PayInfoSubModuleAdapter(context, pageStyle, viewUpdateListener, countDownListener, callBack);
        moduleAdapter.setCardStyle(1);
        moduleAdapter.setDayModeWork(isDayModeWork());
        moduleAdapter.setClickListener(itemClickListener);

        return moduleAdapter;
    }

    /**
     * Besides resetting the outer scroll, this tells the recharge holder its view is destroyed.
     */
    private void releaseScroll() {
        if (null == binding) {
            return;
        }

        RecyclerViewUtils.resetScroll(binding.scrollPay);

        if (null != rechargeHolder) {
            rechargeHolder.onViewDestroyed();
        }
    }

    @Override
    public void onComplete2() {
        // The base handling always runs first; the scroll is released only while this view is
        // visible and bound.
        super.onComplete2();
        if (!isVisible()) {
            return;
        }

        if (null == binding) {
            return;
        }

        releaseScroll();
    }

    /**
     * Height cap for the scroll container, e.g. with 2 modules it is 2 module heights plus 3 times
     * 83 dp plus 5 gaps; 5 or more modules give 5 module heights plus 5 gaps. Non-empty VIP rights
     * add 68 dp.
     */
    private float calculateMaxHeight(boolean isPageStyle) {
        if (null == binding) {
            return 0;
        }

        float itemHeight = ResourceUtils.getDimension(R.dimen.default_height_for_pay_module_d);

        float memberEntranceHeight = AndroidUtils.dipToPx(83.0F);

        int itemCount;
        // For page style the count is the vertical list's item count when that panel is shown;
        // otherwise the paged panel counts as one item when shown.
        if (isPageStyle) {
            itemCount = binding.panelSubModulesVertical.getVisibility() == View.VISIBLE ? verticalModuleAdapter.getItemCount() : 0;
        } else {
            itemCount = binding.panelSubModulesPage.getVisibility() == View.VISIBLE ? 1 : 0;
        }

        float totalHeight = (itemCount >= 5 ? itemHeight * 5 : itemHeight * itemCount + memberEntranceHeight * (5 - itemCount)) + gapSize * 5;
        ChapterPayShopView viewHolder = this;
        // VIP rights come from the base data, not from the flag passed in.
        Response_20002_NewShopScreen screenData = viewHolder.getData();
        if ((null != screenData && null != screenData.vipRights && !screenData.vipRights.isEmpty())) {
            // 会员权益区域高度
            totalHeight += AndroidUtils.dipToPx(68.0F);
        }

        return totalHeight;
    }

    /**
     * Enabled: the root takes the remaining weight in a LinearLayout parent with zero height, and
     * the scroll view gets zero height. Disabled: both wrap content. The weight applies only in a
     * LinearLayout parent, and the scroll always returns to the top.
     */
    private void setScrollEnabled(boolean enable) {
        if (null == binding) {
            return;
        }

        ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
            linearLayoutParams.weight = enable ? 1 : 0;
            linearLayoutParams.height = enable ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        params = binding.scrollPay.getLayoutParams();
        params.height = enable ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;

        binding.scrollPay.scrollTo(0, 0);
    }

    /**
     * Sums visible content rows: module count as in calculateMaxHeight, the recharge zone's
     * selected index, the coin rows, and one for non-empty member benefits.
     */
    public int getContentItemCount() {
        Response_20002_NewShopScreen screenData = getData();
        if (null == screenData) {
            return 0;
        }

        boolean isPageStyle = screenData.isVerticalStyle();
        int moduleCount = 0;
        if (null == binding) {
            return moduleCount;
        }

        moduleCount = isPageStyle ? (binding.panelSubModulesVertical.getVisibility() == View.VISIBLE ? verticalModuleAdapter.getItemCount() : 0) :
                (binding.panelSubModulesPage.getVisibility() == View.VISIBLE ? 1 : 0);

        int moreChargeCount = 0;
        if (null != rechargeHolder) {
            RechargeZoneWrapper groupState = rechargeHolder.getData();
            if (null != groupState) {
                moreChargeCount = groupState.getSelectedIndex();
            }
        }

        int coinCount = 0;
        if (binding.coinBundles.getVisibility() == View.VISIBLE) {
            // Vertical grids count the fill of the last row, e.g. 5 items in 2 spans give (4 % 2)
            // + 1 = 1 and 4 items give 2; placeholders are part of the adapter count. Horizontal
            // grids count the span count.
            if (coinLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                coinCount = (coinBundleAdapter.getItemCount() - 1) % coinLayoutManager.getSpanCount() + 1;
            } else {
                coinCount = coinLayoutManager.getSpanCount();
            }
        }

        int idx = moduleCount + moreChargeCount + coinCount + (null != memberBenefitsHolder && memberBenefitsHolder.getCount() > 0 ? 1 : 0);

        return idx;
    }

    private boolean scrollLocked = false;

    /**
     * Returns false with no data or the page UI style; otherwise it switches the root to the
     * weighted, fixed-height layout and returns true.
     */
    public boolean enableScrollLayout() {
        Response_20002_NewShopScreen screenData = getData();
        if (null == screenData) {
            return false;
        }

        if (screenData.subscribeUiStyle == Response_20002_NewShopScreen.STYLE_PAGE) {
            return false;
        }

        scrollLocked = true;
        setScrollEnabled(true);

        return true;
    }

    @Override
    public void onThemeRefresh() {
        if (null == binding) {
            return;
        }

        // All three lists stop scrolling before the holders refresh and the more-charge button is
        // recoloured; the module adapters are not refreshed here.
        RecyclerViewUtils.stopScroll(binding.coinBundles);
        RecyclerViewUtils.stopPageScroll(binding.panelSubModulesPage);
        RecyclerViewUtils.stopScroll(binding.panelSubModulesVertical);

        if (null != rechargeHolder) {
            rechargeHolder.dispatchRefresh();
        }

        if (null != memberBenefitsHolder) {
            memberBenefitsHolder.dispatchRefresh();
        }

        updateMoreChargeBackground();
    }

    @Override
    protected boolean hasData(Response_20002_NewShopScreen data) {
        return super.hasData(data);
    }

    private void refreshIfConnected() {
        // Off the main thread this does nothing; on it, loading is cancelled as if the view were
        // in the foreground.
        if (!AndroidUtils.isOnMainThread()) {
            return;
        }

        cancelLoading(true);
    }


    /**
     * Both adapters get the same module, so the paged and vertical lists keep one selection.
     */
    private void updateModuleAdapters(SubscribeModule moduleVo) {
        if (null == moduleVo) {
            return;
        }

        updateModuleSelection(pageModuleAdapter, moduleVo);
        updateModuleSelection(verticalModuleAdapter, moduleVo);
    }

    private void updateModuleSelection(PayInfoSubModuleAdapter adapter, SubscribeModule moduleVo) {
        // Already-selected modules cause no rebind; otherwise the whole adapter is refreshed.
        if (null == adapter || adapter.isSelected(moduleVo)) {
            return;
        }

        adapter.setSelected(moduleVo);
        adapter.notifyDataSetChanged();
    }

    private void updateCoinBundleSelection(PayCoinBundleAdapter adapter, RechargeMixingAreaVo mixingVo) {
        if (null == adapter) {
            return;
        }

        // Bundles not in the grid's current list, such as ones chosen in the recharge view, leave
        // the grid selection unchanged.
        if (!adapter.getItems().contains(mixingVo)) {
            return;
        }

        if (adapter.isSelected(mixingVo)) {
            return;
        }

        adapter.setSelected(mixingVo);

        adapter.notifyDataSetChanged();
    }

    /**
     * Selection carries over by position, e.g. if old item 2 was selected and the new list has at
     * least 3 items, new item 2 is returned; a shorter list or no selection gives null.
     */
    private RechargeMixingAreaVo findMatchingMixingVo(PayCoinBundleAdapter adapter, List<RechargeMixingAreaVo> newItems) {
        if (null == adapter || null == newItems) {
            return null;
        }

        List<RechargeMixingAreaVo> selectedList = adapter.getSelectedItems();
        if (selectedList.isEmpty()) {
            return null;
        }

        RechargeMixingAreaVo prevMixingVo = selectedList.get(0);
        int matchedIdx = adapter.getItems().indexOf(prevMixingVo);
        RechargeMixingAreaVo mixingVo = null;

        if (matchedIdx >= 0 && matchedIdx < newItems.size()) {
            mixingVo = newItems.get(matchedIdx);
        }

        return mixingVo;
    }

    private SubscribeModule findDefaultSubscribeModule(PayInfoSubModuleAdapter adapter, List<SubscribeModule> moduleList) {
        if (null == moduleList || moduleList.isEmpty()) {
            return null;
        }

        // The previous selection is mapped by its index in the old list, as for coin bundles.
        if (null != adapter && !adapter.getSelectedItems().isEmpty()) {
            List<SubscribeModule> selectedList = adapter.getSelectedItems();
            if (null != selectedList && !selectedList.isEmpty()) {
                SubscribeModule prevVo = selectedList.get(0);

                if (null != prevVo) {
                    int matchedIdx = adapter.getItems().indexOf(prevVo);
                    if (matchedIdx >= 0 && matchedIdx < moduleList.size()) {
                        return moduleList.get(matchedIdx);
                    }
                }
            }
        }

        // Otherwise the first module whose bonus, vip or svip is flagged default wins; null means
        // nothing is preselected.
        for (SubscribeModule moduleVo : moduleList) {
            if (null == moduleVo) {
                continue;
            }

            if ((null != moduleVo.newBonus && moduleVo.newBonus.isDefault)
                    || (null != moduleVo.vip && moduleVo.vip.isDefault)
                    || (null != moduleVo.svip && moduleVo.svip.isDefault)) {
                return moduleVo;
            }
        }

        return null;
    }

    private void handleModuleClick(View view, SubscribeModule moduleVo, int position) {
        if (null == moduleVo) {
            return;
        }

        // Routed through the base class's notifyBonusClick and notifySvipClick, unlike the
        // tagged-view listener, which uses notifyBonusClick2 and notifyStoreSvipClick.
        switch (moduleVo.style) {
            case 0: {
                CardInfo bonusVo = moduleVo.newBonus;
                if (null != bonusVo) {
                    notifyBonusClick(view, bonusVo);
                }
                break;
            }
            case 1:
                notifySvipClick(view, moduleVo.svip);
                break;
            case 2: {
                SubscribeModuleBanner banner = moduleVo.banner;
                if (null != banner) {
                    UrlActionDispatcher.openViewUrl(view, banner.href);
                }
                break;
            }
            case 6:
            case 7:
                notifySvipClick(view, moduleVo.vip);
                break;
        }
    }

    /**
     * Static bridges called from the anonymous listeners, each forwarding to the instance method
     * on the given view.
     */
    static LayoutChapterPayNewShopDBinding getBinding(ChapterPayShopView holder) {
        return holder.binding;
    }

    static void releaseScrollState(ChapterPayShopView viewHolder) {
        viewHolder.releaseScroll();
    }

    static void updateSelectedModule(ChapterPayShopView viewHolder, SubscribeModule moduleVo) {
        viewHolder.updateModuleAdapters(moduleVo);
    }

    static void dispatchModuleClick(ChapterPayShopView viewHolder, View view, SubscribeModule moduleVo, int position) {
        viewHolder.handleModuleClick(view, moduleVo, position);
    }

    static void dispatchBonusClick(ChapterPayShopView viewHolder, View view, CardInfo bonusVo) {
        viewHolder.notifyBonusClick2(view, bonusVo);
    }

    static void dispatchSvipClick(ChapterPayShopView viewHolder, View view, StoreSvipDto storeSvipDto) {
        viewHolder.notifyStoreSvipClick(view, storeSvipDto);
    }

    private void notifyBonusClick2(View view, CardInfo bonusVo) {
        // Missing view, bonus or listener drops the click; the current pay info and the data's pay
        // source go to the listener, with an empty source when data is null.
        if (null == view || null == bonusVo || null == listener) {
            return;
        }

        listener.onCardClick(view, bonusVo, getThirdPayInfo(), null != data ? data.paySource : "");
    }

    private void notifyStoreSvipClick(View view, StoreSvipDto vipDto) {
        // Same guards and arguments as the bonus path, sent to the SVIP callback.
        if (null == view || null == vipDto || null == listener) {
            return;
        }

        listener.onSvipClick(view, vipDto, getThirdPayInfo(), null != data ? data.paySource : "");
    }

    private void updateMoreChargeBackground() {
        if (null == binding) {
            return;
        }

        // The 10 dp value is the radius of the first two and last two corner values; the middle
        // four stay square.
        int shadowWidth = DimenUtils.dipToPx(10.0F);

        // Colour depends on day or night mode, so onThemeRefresh and each bind rebuild the
        // drawable.
        int bgColor = Color.parseColor(isDayMode() ? "#08343434" : "#1e1e1e");

        GradientDrawable background = DrawableUtils.createRadiiRect(context, bgColor, new float[]{shadowWidth, shadowWidth, 0, 0, 0, 0, shadowWidth, shadowWidth});

        ViewCompat.setBackground(binding.moreCharge, background);
    }

}
