/*
 * Runs the half-screen chapter unlock panel inside the reader. onInflated looks up the views and
 * creates the child holders: a balance bar, whole-book and VIP panels, three ad panels, a
 * coin-pack shop view and a horizontal list of payment-method tabs. onBind copies fields from
 * either an Action_20018_Response or a BuyResponse into those children and sets the panel height.
 * Each recharge click installs a temporary observer on the shared recharge observable before
 * payment starts, so a later notification runs purchaseChapter, which either confirms the
 * whole-book option or broadcasts a refresh. The chosen payment tab is shared through the static
 * ShopRechargeBase.selectedPayIndex, and onInflated must run before onBind, since onBind uses the
 * children without null checks.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberen.pay.base.GoogleRechargeObservable;
import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.Action_20018_Response;
import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.beandata.response.ChapterExclusivelyGiftResponse;
import com.tormelin.beandata.response.ChargeBonus;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.Response_20002_AmountNotEnough;
import com.tormelin.beandata.response.Response_20002_NewShopScreen;
import com.tormelin.beandata.response.SpeedDescriptionInfo;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.beandata.response.WholeBookBuy;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.text.ViewerActivity;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.ChapterLoader;
import com.tormelin.common.ViewStubHolder;
import com.tormelin.common.view.RecyclerViewUtils;
import com.tormelin.analytics.AnalyticsApi;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.content.response.BuyResponse;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ScheduledTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public class ChapterBuyPanel extends BasePayHolder<BookChapterInfo> implements CoinsGiftsBar.RefreshListener, View.OnClickListener {

    // Mock data for the ad and gift panels; always off.
    private static final boolean useMockData = UiTasks.initialized && false;

    /**
     * Posted by scheduleRefreshTask when a coin-pack countdown ends; each run broadcasts a reader
     * refresh through ReadBroadcastReceiver.
     */
    private final ScheduledTask autoRefreshTask = new ScheduledTask() {
        @Override
        public void doRun() {
            ReadBroadcastReceiver.sendRefresh();
        }
    };

    /**
     * Shop view that holds the recharge cards; it is created in onInflated. It also keeps the
     * Response_20002_NewShopScreen that applyPayInfo rebinds when the payment tab changes.
     */
    private ChapterPayShopView coinPackPanel;

    /**
     * Channel info passed to every RechargePayHelper start call from the shop callbacks.
     * trackExpose uses HALF_SCREEN_D directly, so changing this field does not change the exposure
     * positionId.
     */
    AnalyticsConstants.ChannelInfo payEventParams = AnalyticsConstants.HALF_SCREEN_D;

    public ChapterBuyPanel(ViewStub stub) {
        super(stub);
    }

    /**
     * All three ad panels get the same ad object, including null when the response has none; what
     * each one shows is decided inside its own bind.
     */
    private void refreshAdPanels(AdmobAdDto20018 ad) {
        watchAdsPanel.bind(ad);
        watchAdsStarPanel.bind(ad);
        watchAdsUnenablePanel.bind(ad);
    }

    /**
     * Payment method highlighted in the tab list. bindPayInfoTabs sets it on every bind and the
     * tab click listener sets it on a new choice; it is cleared to null whenever no method list
     * exists.
     */
    private ThirdPayInfo selectedPayInfo;

    /**
     * Returns null before setupTabs has created both the list and the adapter. Otherwise the
     * selection is restored from the static ShopRechargeBase.selectedPayIndex, reset to 0 when out
     * of range; for example, a saved index of 3 with a two-item list selects item 0, and a saved
     * -1 also selects item 0.
     */
    private ThirdPayInfo bindPayInfoTabs(Response_20002_NewShopScreen payInfo) {
        if (tabsList == null || tabsAdapter == null) {
            return null;
        }

        // With no shop screen the tabs are hidden and the adapter is emptied, so no method from an
        // earlier bind stays listed or selected.
        if (payInfo == null) {
            tabsList.setVisibility(View.GONE);
            refreshDayNight();
            this.selectedPayInfo = null;
            tabsAdapter.setItems(new ArrayList<>());
            return null;
        }

        ArrayList<ThirdPayInfo> payInfoList = payInfo.payInfoList;

        boolean hasDatas = payInfoList != null && !payInfoList.isEmpty();

        // The row is shown only for two or more methods. A single method is still selected and
        // returned, but there is nothing to choose between, so the row stays hidden.
        tabsList.setVisibility(hasDatas && payInfoList.size() > 1 ? View.VISIBLE : View.GONE);

        // This must follow the visibility change, because setTabBackground picks the bottom panel
        // background from the tab list's current visibility.
        refreshDayNight();

        if (!hasDatas) {
            this.selectedPayInfo = null;
            tabsAdapter.setItems(new ArrayList<>());
            return null;
        }

        int len = payInfoList.size();

        int selectedItemIndex = ShopRechargeBase.selectedPayIndex;
        if (selectedItemIndex < 0 || selectedItemIndex >= len) {
            selectedItemIndex = 0;
        }

        this.selectedPayInfo = payInfoList.get(selectedItemIndex);

        // The items are set before setSelectItem so the selected object is part of the adapter's
        // list when the change notification redraws the highlight.
        tabsAdapter.setItems(payInfoList);

        tabsAdapter.setSelectItem(selectedPayInfo);

        tabsAdapter.notifyDataSetChanged();

        return selectedPayInfo;
    }

    /**
     * Reached from the recharge observer after a payment notification. If the whole-book panel is
     * showing, it sends a confirm event with index 1 and selected true and stops there. Otherwise,
     * inside ViewerActivity, it syncs the no-hint list with the check box and broadcasts refresh
     * type 80. It returns at once when the hosting activity is finishing.
     */
    private void purchaseChapter(boolean silence) {
        Activity activity = ActivityUtils.getActivity(getView());
        if (CommonUtils.isActivityFinishing(activity)) {
            return;
        }

        if (fullBuyPanel != null && fullBuyPanel.isVisible()) {
            ReadEventInfo readEventInfo = new ReadEventInfo();
            readEventInfo.index = 1;
            readEventInfo.selected = true;
            ReadEventDispatcher.notifyConfirm(activity, readEventInfo);
            return;
        }

        BookChapterInfo chapterInfo = getData();
        if (activity instanceof ViewerActivity) {
            // An unchecked auto-unlock box removes the book from ChapterLoader's no-hint list,
            // which reverses what buyChapter does when the box is checked.
            if (checkHintIcon != null && !checkHintIcon.isSelected() && chapterInfo != null) {
                ChapterLoader.removeNoHintBook(chapterInfo.bookId);
            }

            ReadBroadcastReceiver.sendRefreshType(80);
        }
    }

    /**
     * Called from a click on the coupon unlock text; it uses buy type 0.
     */
    private void buySingleChapter() {
        buyChapter(0, true);
    }

    /**
     * Adds the book to the no-hint list when the auto-unlock box is checked, logs
     * "single_chapter_buy" and broadcasts refresh type 2. onInflated must have run, because
     * checkHintIcon is used without a null check once view is known to exist.
     */
    private void buyChapter(int buyType, boolean saveAutoValue) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();

        BookChapterInfo chapterInfo = getData();

        if (checkHintIcon.isSelected() && chapterInfo != null) {
            ChapterLoader.addNoHintBook(chapterInfo.bookId);
        }

        AnalyticsApi apiProvider = AnalyticsApiProvider.getApi();
        apiProvider.onEvent(context, "single_chapter_buy", null);
        ReadBroadcastReceiver.sendRefreshType(2);
    }

    /**
     * Both are created in setupTabs. They stay null when the layout has no R.id.new_tabs view,
     * which is why bindPayInfoTabs and the click listener check them.
     */
    private ThirdPayInfo2Adapter tabsAdapter;
    private RecyclerView tabsList;

    /**
     * Fixed value 2, used as the buy type in invokeFallback's chapter reload.
     */
    private int getDefaultBuyType() {
        return 2;
    }

    /**
     * Posts autoRefreshTask twice: once at the front of the view's queue for an immediate refresh,
     * and once more after 1500 ms. Nothing is posted while the panel has no view.
     */
    private void scheduleRefreshTask() {
        View view = getView();
        if (view == null) {
            return;
        }

        UiTasks.postAtFrontForView(
                view,
                autoRefreshTask
        );

        UiTasks.postDelayedForView(
                view,
                autoRefreshTask,
                1500L
        );
    }

    /**
     * Builds the horizontal payment-method list and its listeners. Each listener reads the panel
     * through the WeakReference passed in and returns early once it has been cleared.
     */
    private void setupTabs(WeakReference<ChapterBuyPanel> ref) {
        tabsList = (RecyclerView) findView(R.id.new_tabs);
        if (tabsList == null) {
            return;
        }

        // The list stays hidden until bindPayInfoTabs finds two or more methods.
        tabsList.setVisibility(View.GONE);

        // Given to the adapter. A visibility change is forwarded to cancelLoading with the same
        // flag, and onFinished removes this listener through ViewStateUtils.hideCallback.
        PageContentView.ViewStateListener viewStateListener = new PageContentView.ViewStateListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                BasePayHolder holder = ref.get();
                if (holder == null) {
                    return;
                }

                holder.cancelLoading(visible);
            }

            @Override
            public void onFinished() {
                ViewStateUtils.hideCallback(this);
            }
        };

        tabsAdapter = new ThirdPayInfo2Adapter(view.getContext(), viewStateListener, true);

        tabsAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ChapterBuyPanel holder = ref.get();
                if (holder == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Every exit path in this listener still calls trackViewOnClick, so each click is
                // recorded once, whichever branch returns.
                if (v == null || !ReaderUtils.isRepeatedAction(v.getId(), 500)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // A tapped tab carries its ThirdPayInfo in the style_click_wrap_data tag; a click
                // with any other tag value is ignored.
                Object epObj = v.getTag(R.id.style_click_wrap_data);

                if (!(epObj instanceof ThirdPayInfo)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (null == holder.tabsAdapter) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                ThirdPayInfo payInfo = (ThirdPayInfo) epObj;

                if (!holder.tabsAdapter.setSelected(payInfo)) {
                    // 重复点击，忽略
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                holder.selectedPayInfo = payInfo;


                // Storing the index statically lets the next bindPayInfoTabs, for this chapter or
                // another, restore the same method.
                ShopRechargeBase.selectedPayIndex = holder.tabsAdapter.getSelectedIndex();

                holder.tabsAdapter.notifyDataSetChanged();

                // Rebinds the coin packs for the newly chosen method using the shop data already
                // held by coinPackPanel.
                holder.applyPayInfo(payInfo);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tabsList.setAdapter(tabsAdapter);

        RecyclerViewUtils.configure(tabsList, 0, 10);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);
        tabsList.setLayoutManager(layoutManager);

        // The three spacing values are given in dp and converted to pixels before they reach
        // SimpleHGapItemDecorator.
        tabsList.addItemDecoration(
                new SimpleHGapItemDecorator(
                        ReaderUtils.dpToPxInt(16),
                        ReaderUtils.dpToPxInt(13),
                        ReaderUtils.dpToPxInt(16)
                )
        );

        // Only a scroll that has settled into SCROLL_STATE_IDLE calls cancelLoading(false);
        // dragging and settling states are ignored.
        tabsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                BasePayHolder holder = ref.get();
                if (holder == null) {
                    return;
                }

                holder.cancelLoading(false);
            }
        });
    }

    /**
     * Rebinds the coin-pack view's current shop screen with the chosen method. It returns early
     * when that view or its data is missing. scheduleRefresh runs only while isReaderActive
     * reports false, and cancelLoading(false) always follows a rebind.
     */
    private void applyPayInfo(ThirdPayInfo payInfo) {
        if (coinPackPanel == null) {
            return;
        }

        Response_20002_NewShopScreen newShopScreen = coinPackPanel.getData();
        if (newShopScreen == null) {
            return;
        }

        coinPackPanel.bindData(newShopScreen, payInfo);

        if (!coinPackPanel.isReaderActive()) {
            coinPackPanel.scheduleRefresh();
        }

        cancelLoading(false);
    }

    /**
     * Reports that the operation position was viewed for the current chapter. The positionId is
     * always HALF_SCREEN_D's, and the final argument is always true.
     */
    private void trackExpose(String eleSensorData, String sensorData,int leftTime, boolean expose) {
        BookChapterInfo chapterInfo = getData();

        ReadElementAnalytics.reportOperationPositionViewChecked(view, chapterInfo,
                leftTime, eleSensorData, sensorData, AnalyticsConstants.HALF_SCREEN_D.positionId, expose, true);
    }

    /**
     * Calls onDismiss2 on the coin-pack view's listener when both exist. onComplete2 and
     * bindParent call this only while the tab list is visible.
     */
    private void notifyCoinPackRefresh() {
        if (coinPackPanel != null && coinPackPanel.listener != null) {
            coinPackPanel.listener.onDismiss2();
        }
    }

    /**
     * Forwards the hide to the three ad panels. The null checks allow this call to arrive before
     * onInflated has created them.
     */
    @Override
    public void onHide() {
        if (watchAdsPanel != null) {
            watchAdsPanel.onHide();
        }

        if (watchAdsStarPanel != null) {
            watchAdsStarPanel.onHide();
        }

        if (watchAdsUnenablePanel != null) {
            watchAdsUnenablePanel.onHide();
        }
    }

    /**
     * Asks for a chapter reload with false and the default buy type 2, whereas refresh() passes
     * true and 1.
     */
    public void invokeFallback() {
        ReadBroadcastReceiver.sendChapterReload(false, getDefaultBuyType());
    }

    /**
     * Shortcut with false. It is used for card and charge-item recharges, the unlock button and
     * the cancel action; the SVIP and bonus paths call observeRechargeResult(true) directly.
     */
    private void observeRecharge() {
        observeRechargeResult(false);
    }


    /**
     * Installs the observer with setTempObserver on the shared recharge observable before a
     * payment starts, so the notification for that payment reaches purchaseChapter. The observer
     * finds the panel through a WeakReference and does nothing once it has been cleared.
     */
    private void observeRechargeResult(boolean silence) {
        WeakReference<ChapterBuyPanel> ref = new WeakReference<>(this);
        GoogleRechargeObservable.getInstance().setTempObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                ChapterBuyPanel holder = ref.get();
                if (holder == null) {
                    return;
                }

                holder.purchaseChapter(silence);
            }
        });
    }


    /**
     * Returns whether the coin-pack view reports enableScrollLayout, and in that case hides the
     * balance gap. adjustContentHeight shows the gap again on every bind, so this must run after
     * onBind to have effect.
     */
    public boolean hideGapIfCoinPackShown() {
        boolean result = coinPackPanel != null && coinPackPanel.enableScrollLayout();
        if (result && gapItemForBalance != null) {
            gapItemForBalance.setVisibility(View.GONE);
        }
        return result;
    }

    /**
     * Sets the panel's minimum height from the number of recharge rows: 1 row gives 0.5 of the
     * page height, 2 rows 0.55 and 3 rows 0.6. For example, a 2000 px page with 2 rows gives 1100
     * px. payInfoParagraph, coinPackPanel and gapItemForBalance must be non-null.
     */
    private void adjustContentHeight(View panelBottom) {
        gapItemForBalance.setVisibility(View.VISIBLE);

        // 半页购买UI 自动适配内容高度
        // 充值列表行数
        int rowCount = coinPackPanel.getContentItemCount();

        float minHeight = 0;

        // A page height of zero or less, such as before layout, falls back to the screen height.
        float pageHeight = payInfoParagraph.getPageHeight();
        if (pageHeight <= 0) {
            pageHeight = AndroidUtils.getScreenSize()[1];
        }

        // 屏高的占比
        float rate = 0;
        // 行数
        switch (rowCount) {
            case 1:
                rate = 0.5F;
                break;
            case 2:
                rate = 0.55F;
                break;
            case 3:
                rate = 0.6F;
                break;
        }

        minHeight = pageHeight * rate;


        // Any row count other than 1 to 3 leaves rate at 0, so 0 rows or 4 rows both fall back to
        // 400 dp.
        if (minHeight <= 0) {
            minHeight = ReaderUtils.dpToPxInt(400);
        }

        panelBottom.setMinimumHeight((int) minHeight);
    }

    /**
     * Forwards completion to every non-null child. It then reports an exposure with leftTime 0 for
     * the chapter held by payInfoParagraph, not by getData. Last, it notifies the coin-pack
     * listener when the tabs are visible.
     */
    @Override
    public void onComplete2() {
        super.onComplete2();

        if (children != null) {
            for (ViewStubHolder child : children) {
                if (child == null) {
                    continue;
                }

                child.onComplete2();
            }
        }

        BookChapterInfo chapterInfo = null;
        if (payInfoParagraph != null) {
            chapterInfo = payInfoParagraph.getChapterInfo();
        }

        if (null != chapterInfo) {
            trackExpose(null, chapterInfo.getSensorsData(), 0,true);
        }


        if (tabsList != null && tabsList.getVisibility() == View.VISIBLE) {
            notifyCoinPackRefresh();
        }
    }

    /**
     * The panel is bound only when the chapter carries a response object; onBind depends on this,
     * because it reads dataInfo.response without a check.
     */
    @Override
    protected boolean hasData(BookChapterInfo data) {
        return data != null && data.response != null;
    }

    /**
     * Any response that is not an Action_20018_Response is cast to BuyResponse, so only these two
     * types are accepted. The BuyResponse branch never has an exclusive gift, which keeps the
     * coupon unlock text hidden for it.
     */
    @Override
    protected void onBind(View panelBottom, BookChapterInfo dataInfo) {
        AdmobAdDto20018 admobAd = null;
        int money;
        int showBonus;
        boolean isShowUserBalance;
        Response_20002_AmountNotEnough amountNotEnough;
        WholeBookBuy wholeBookBuy;
        SpeedDescriptionInfo speedDescriptionInfo;
        String message;
        String originalCoins;
        String separator;
        int showAutoBuyNext;
        ChapterExclusivelyGiftResponse chapterExclusivelyGift;

        Object response = dataInfo.response;
        if (response instanceof Action_20018_Response) {
            Action_20018_Response data = (Action_20018_Response) response;
            amountNotEnough = data.forAmountNotEnough;
            speedDescriptionInfo = data.speedDescriptionNew;
            wholeBookBuy = data.wholeBookBuyInfo;
            money = data.money;
            showBonus = data.giftMoney;
            message = data.message;
            originalCoins = data.originalCoins;
            // Without an amount-not-enough block the separator is an empty string, so hasSeparator
            // below comes out false.
            separator = amountNotEnough == null ? "" : amountNotEnough.separator;
            chapterExclusivelyGift = data.chapterExclusivelyGiftResponse;
            admobAd = data.admobAdNew;
            // Holds a visibility constant rather than a flag; only the value 1 counts as shown.
            showAutoBuyNext = data.isShowAutoBuyNext == 1 ? View.VISIBLE : View.GONE;
            isShowUserBalance = data.isShowUserBalance == 1;
        } else {
            BuyResponse data = (BuyResponse) response;
            admobAd = data.admobAdNew;
            amountNotEnough = data.forAmountNotEnough;
            message = data.message;
            originalCoins = data.originalCoins;
            separator = amountNotEnough == null ? "" : amountNotEnough.separator;
            speedDescriptionInfo = data.speedDescriptionNew;
            money = data.money;
            showBonus = data.giftMoney;
            wholeBookBuy = data.wholeBookBuyInfo;
            showAutoBuyNext = data.isShowAutoBuyNext == 1 ? View.VISIBLE : View.GONE;
            isShowUserBalance = data.isShowUserBalance == 1;
            chapterExclusivelyGift = null;
        }

        if (useMockData) {
            if (admobAd == null) {
                admobAd = new AdmobAdDto20018();
                admobAd.maxWatchNum = new Random().nextInt(10);
                admobAd.currentWatchNum = 1;
                admobAd.showType = 1;
                admobAd.titleFirstLine = "Watch AD and earn 10 points";
                admobAd.ndactionLink = "ndaction:requestadvertise(advertise=7|3|ca-app-pub-0000000000000000/0000000000;7|3|ca-app-pub-0000000000000000/0000000000&contenturl=%20http%3A%2F%2Fwww.jsons.cn%2Furlencode%2F)";
            }

            if (chapterExclusivelyGift == null) {
                chapterExclusivelyGift = new ChapterExclusivelyGiftResponse();
                chapterExclusivelyGift.exclusivelyGiftNum = 11;
                chapterExclusivelyGift.description = "aaaaaaaaaaaaaaaaa";

            }
            chapterExclusivelyGift.exclusivelyGiftStr = "aaaaaaaaaaaaaaaaa";
            chapterExclusivelyGift.useExclusivelyGift = true;

            amountNotEnough = null;
        }
        // 满本/VIP
        fullBuyPanel.bind(wholeBookBuy);

        // 资产
        CoinsGiftsBar.BarData barData = new CoinsGiftsBar.BarData();
        // The balance bar gets gift money and coins, and it is shown only when isShowUserBalance
        // was 1.
        barData.gifts = showBonus;
        barData.coins = money;
        barData.show = isShowUserBalance;
        balancePanel.bind(barData);

        // 充值
        boolean showNoDataBtn = amountNotEnough != null && amountNotEnough.newShopScreen != null && amountNotEnough.newShopScreen.noDataBtn != null && !StringUtils.isBlank(amountNotEnough.newShopScreen.noDataBtn.title);

        // The button appears only when the shop screen has a noDataBtn with a non-blank title. Its
        // link is stored in the tag that onClick later opens.
        unlockButton.setVisibility(showNoDataBtn ? View.VISIBLE : View.GONE);
        if (showNoDataBtn) {
            unlockButton.setText(amountNotEnough.newShopScreen.noDataBtn.title);
            unlockButton.setTag(R.id.style_click_wrap_data, amountNotEnough.newShopScreen.noDataBtn.link);
        }

        // The whole-book and VIP panels must be bound before the check-hint visibility below,
        // which reads their isVisible results.
        vipPanel.bind(speedDescriptionInfo);

        // 看广告
        refreshAdPanels(admobAd);

        // 礼券解锁
        boolean showCouponUnlock = chapterExclusivelyGift != null && chapterExclusivelyGift.useExclusivelyGift;
        // The coupon text is shown only when useExclusivelyGift is set. Its string goes through
        // applyNumberSpans with styleType 0 before display.
        couponUnlockText.setVisibility(showCouponUnlock ? View.VISIBLE : View.GONE);
        if (showCouponUnlock) {
            String giftInfo = chapterExclusivelyGift != null ? chapterExclusivelyGift.exclusivelyGiftStr : "";
            TextSpanHelper.SpanStyle spanStyle = new TextSpanHelper.SpanStyle();
            spanStyle.styleType = 0;
            CharSequence spannableString = TextSpanHelper.applyNumberSpans(giftInfo, spanStyle);
            couponUnlockText.setText(spannableString);
        }

        // 付费书籍金币消耗
        boolean hasOriginalCoins = !StringUtils.isBlank(message);
        // Visibility depends only on message being non-blank; originalCoins is passed to
        // buildStrikeCoinsText for the struck-through amount.
        messageText.setVisibility(hasOriginalCoins ? View.VISIBLE : View.GONE);
        if (hasOriginalCoins) {
            messageText.setText(PayInfoView.buildStrikeCoinsText(message, originalCoins));
        }

        // The separator hint shows only when there is no whole-book offer and no speed
        // description, so it never appears alongside either of those panels.
        boolean hasSeparator = !StringUtils.isBlank(separator) && wholeBookBuy == null && speedDescriptionInfo == null;
        unlockHintText.setVisibility(hasSeparator ? View.VISIBLE : View.GONE);
        if (hasSeparator) {
            unlockHintText.setText(separator);
        }

        // The auto-unlock row is hidden when the whole-book or VIP panel is visible, or when the
        // response does not offer auto-buy-next.
        checkHintPanel.setVisibility(fullBuyPanel.isVisible() || vipPanel.isVisible() || showAutoBuyNext != View.VISIBLE ? View.GONE : View.VISIBLE);
        // The check is reset to selected on every bind, so auto-unlock defaults to on for each
        // chapter until the user unticks it.
        checkHintIcon.setSelected(true);

        Response_20002_NewShopScreen payInfo = null;
        if (null != amountNotEnough) {
            payInfo = amountNotEnough.newShopScreen;
        }
        // The tab list and the coin-pack view receive the same shop screen, or null when there is
        // no amount-not-enough block.
        bindPayInfoTabs(payInfo);

        coinPackPanel.bind(payInfo);

        // Runs after coinPackPanel.bind, because the height depends on getContentItemCount from
        // the newly bound data.
        adjustContentHeight(panelBottom);

        // Hint icons are chosen from the raw response object; onThemeRefresh calls this again
        // after a theme change.
        PayInfoView.applyUnlockHintIcons(response, unlockHintText);
    }

    /**
     * Filled at the end of onInflated. Until then, onComplete2 skips its forwarding loop and
     * dispatchPayInfoParagraph returns early.
     */
    private ViewStubHolder[] children;

    /**
     * Looks up the views, creates the child holders and wires their listeners. applyThemeColors
     * can run only after couponUnlockText and unlockButton are found, because it sets their
     * backgrounds.
     */
    @Override
    protected void onInflated(View panelBottom) {
        bottomPanel = findView(R.id.panel_bottom);

        balancePanel = new CoinsGiftsBar((ViewStub) findView(R.id.panel_balance), this);
        gapItemForBalance = findView(R.id.gap_item_for_balance);

        balancePanel.setPayInfoParagraph(this.payInfoParagraph);

        checkHintPanel = findView(R.id.panel_check_hint);
        checkHintPanel.setOnClickListener(this);
        unlockHintText = (TextView) findView(R.id.unlock_hint);
        unlockButton = (TextView) findView(R.id.unlock);
        unlockButton.setOnClickListener(this);
        messageText = (TextView) findView(R.id.msg_unlock);
        couponUnlockText = (TextView) findView(R.id.coupon_unlock);
        couponUnlockText.setOnClickListener(this);
        checkHintIcon = (ImageView) findView(R.id.img_check_hint);
        vipPanel = new SpeedDescriptionHolder((ViewStub) findView(R.id.panel_vip));
        fullBuyPanel = new WholeBookBuyHolder((ViewStub) findView(R.id.full_buy));
        applyThemeColors();

        WeakReference<ChapterBuyPanel> ref = new WeakReference<>(this);

        // One listener is shared by all three ad panels; a finished reward calls
        // cancelLoading(false) on the panel if it still exists.
        HalfScreenRewardAdView.RewardListener rewardListener = new HalfScreenRewardAdView.RewardListener() {

            @Override
            public void onRewardFinished() {
                ChapterBuyPanel holder = ref.get();
                if (holder == null) {
                    return;
                }

                holder.cancelLoading(false);
            }
        };

        watchAdsPanel = new WatchCountdownPanel((ViewStub) findView(R.id.panel_watch_ads_stub), rewardListener);
        watchAdsStarPanel = new StarMessagePanel((ViewStub) findView(R.id.panel_watch_ads_star), rewardListener);
        watchAdsUnenablePanel = new WatchAdsUnenablePanel((ViewStub) findView(R.id.panel_watch_ads_un_enable_stub), rewardListener);
        coinPackPanel = new ChapterPayShopView(((ViewStub) findView(R.id.panel_coin_pack_stub)), new ShopRechargeBase.RechargeListener() {

            // Records this listener's visibility with ViewStateUtils, the counterpart of the
            // hideCallback used by the tab adapter's listener.
            @Override
            public void onVisibilityChanged(boolean visible) {
                ViewStateUtils.updateCallback(this, visible);
            }

            // Logs the click, skips a finishing activity, then installs the recharge observer
            // before starting the card payment, so the payment's notification reaches
            // purchaseChapter.
            @Override
            public void onCardClick(View v, CardInfo info, ThirdPayInfo payInfo, String payParams) {
                ChapterBuyPanel thisRef = ref.get();
                if (null != thisRef) {
                    AnalyticsApi api = AnalyticsApiProvider.getApi();
                    api.logEvent("ClickNewRechargeItem");

                    Activity activity = ActivityUtils.getActivity(thisRef.view);
                    if (CommonUtils.isActivityFinishing(activity)) {
                        return;
                    }

                    observeRecharge();
                    RechargePayHelper.startCardRecharge(activity, info, payInfo, payParams, payEventParams);
                }
            }

            @Override
            public void onDismiss2() {
            }

            @Override
            public void onFinished() {
                ChapterBuyPanel holder = ref.get();
                if (holder == null) {
                    return;
                }

                holder.cancelLoading(false);
            }

            @Override
            public void onTagsShown(ArrayList<String> positions) {
            }

            // Takes the SVIP data from the tapped card holder and installs the observer with true
            // before starting the SVIP payment.
            @Override
            public void onChapterPayClick(SvipCardHolder holder, ThirdPayInfo payInfo, String payParam) {
                if (holder == null) {
                    return;
                }

                View view = holder.getView();
                if (view == null) {
                    return;
                }

                StoreSvipDto svip = holder.getData();

                AnalyticsApi api = AnalyticsApiProvider.getApi();
                api.logEvent("ClickNewRechargeItem");

                Activity activity = ActivityUtils.getActivity(view);
                observeRechargeResult(true);
                RechargePayHelper.startSvipRecharge(activity, svip, payInfo, payParam, payEventParams);
            }

            @Override
            public void onSvipClick(View v, StoreSvipDto svip, ThirdPayInfo payInfo, String payParam) {
                AnalyticsApi api = AnalyticsApiProvider.getApi();
                api.logEvent("ClickNewRechargeItem");

                Activity activity = ActivityUtils.getActivity(v);
                observeRechargeResult(true);
                RechargePayHelper.startSvipRecharge(activity, svip, payInfo, payParam, payEventParams);
            }

            @Override
            public void onChargeItemClick(View v, ChargeItem_3707 info, ThirdPayInfo payInfo, String payParams) {
                ChapterBuyPanel thisRef = ref.get();
                if (null != thisRef) {
                    AnalyticsApi api = AnalyticsApiProvider.getApi();
                    api.logEvent("ClickNewRechargeItem");
                    Activity activity = ActivityUtils.getActivity(thisRef.view);
                    if (CommonUtils.isActivityFinishing(activity)) {
                        return;
                    }

                    observeRecharge();
                    RechargePayHelper.startChargeItemRecharge(activity, info, payInfo, payParams, payEventParams);
                }
            }

            // Same order as the card path: log, check the activity, observe, then start the bonus
            // payment.
            @Override
            public void onBonusClick(View v, ChargeBonus bonus, ThirdPayInfo payInfo, String payParams) {
                ChapterBuyPanel thisRef = ref.get();
                if (null != thisRef) {
                    AnalyticsApi api = AnalyticsApiProvider.getApi();
                    api.logEvent("ClickNewRechargeItem");
                    Activity activity = ActivityUtils.getActivity(thisRef.view);
                    if (CommonUtils.isActivityFinishing(activity)) {
                        return;
                    }
                    observeRechargeResult(true);
                    RechargePayHelper.startBonusRecharge(activity, bonus, payInfo, payParams, payEventParams);
                }
            }

            // Reports the recharge exposure for the chapter from getData, using the outer panel's
            // view.
            @Override
            public void onExposure(View view, String eleSensorsData, int leftTimeSeconds, String sensorsData) {
                ChapterBuyPanel holder = ref.get();
                if (holder == null) {
                    return;
                }

                BookChapterInfo chapterInfo = holder.getData();

                ReadElementAnalytics.reportRechargeExposureChecked(ChapterBuyPanel.this.view, chapterInfo, leftTimeSeconds, eleSensorsData, sensorsData, true);
            }

            @Override
            public void onTagsChanged(ArrayList<String> positions) {
            }

            @Override
            public void onTagsSelected(ArrayList<String> positions) {
            }

            // Installs the recharge observer and then opens the chapter recharge action built from
            // the chapter info, so a later notification from the recharge observable still reaches
            // purchaseChapter.
            @Override
            public void onCancelClick(View v) {
                ChapterBuyPanel holder = ref.get();
                if (holder == null) {
                    return;
                }

                BookChapterInfo chapterInfo = holder.getData();

                ChapterBuyPanel.this.observeRecharge();

                UrlActionDispatcher.openViewUrl(v, RechargePayHelper.chapterRechargeAction(chapterInfo));
            }
        });
        coinPackPanel.setDayModeWork(true);
        // While the countdown runs, each tick calls cancelLoading(false). When it ends, the
        // countdown view is hidden and the delayed refresh is scheduled.
        coinPackPanel.setCountDownListener(new CountdownView.CountdownListener<CustomCountDowView>() {
            @Override
            public void onTimeTick(CustomCountDowView view, long timeLeftSeconds) {
                ChapterBuyPanel holder = ref.get();
                if (holder == null) {
                    return;
                }

                if (CommonUtils.isViewFinishing(view)) {
                    return;
                }

                holder.cancelLoading(false);
            }

            @Override
            public void onCountdownEnd(CustomCountDowView view) {
                // Runs before the WeakReference check, so the cache time is saved even after the
                // panel has been released.
                PreviewCache.saveCacheTime();

                ChapterBuyPanel holder = ref.get();
                if (holder == null) {
                    return;
                }

                if (CommonUtils.isViewFinishing(view)) {
                    return;
                }

                view.setVisibility(View.GONE);

                holder.scheduleRefreshTask();
            }
        });

        // The tabs use view's context and the coinPackPanel created above; a tab click reaches
        // that panel through applyPayInfo.
        setupTabs(ref);

        // Every child here is a BasePayHolder, so dispatchPayInfoParagraph reaches all of them.
        children = new BasePayHolder[]{coinPackPanel, watchAdsPanel, balancePanel, vipPanel, fullBuyPanel, watchAdsStarPanel, watchAdsUnenablePanel};

        // A paragraph set before inflation found children null and was not passed on; this call
        // passes it on now.
        dispatchPayInfoParagraph(payInfoParagraph);
    }

    /**
     * The balance bar is created in onInflated with this panel as its refresh listener.
     */
    CoinsGiftsBar balancePanel;

    WholeBookBuyHolder fullBuyPanel;

    SpeedDescriptionHolder vipPanel;

    private WatchCountdownPanel watchAdsPanel;
    private StarMessagePanel watchAdsStarPanel;
    private WatchAdsUnenablePanel watchAdsUnenablePanel;


    TextView unlockHintText;
    private TextView couponUnlockText;
    TextView messageText;
    View checkHintPanel;
    /**
     * The selected state means auto-unlock next chapter; buyChapter, purchaseChapter and onClick
     * all read it.
     */
    ImageView checkHintIcon;
    /**
     * Made visible on every bind by adjustContentHeight and hidden by hideGapIfCoinPackShown.
     */
    private View gapItemForBalance;
    /**
     * Gets its background from setTabBackground: a solid color while the tabs show, and none
     * otherwise.
     */
    private View bottomPanel;
    private TextView unlockButton;

    /**
     * Handles the auto-unlock row, the coupon text and the unlock button. A click rejected by
     * RepeatActionLimiter for the same id within 1000 ms is dropped, and every path ends with
     * click tracking.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (!RepeatActionLimiter.tryAcquire(id, 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (id == R.id.panel_check_hint) {
            BookChapterInfo chapterInfo = getData();
    
            // Toggles the check, passes the new state to payInfoParagraph, then calls
            // onCheckChanged.
            checkHintIcon.setSelected(!checkHintIcon.isSelected());
    
            if (null != payInfoParagraph) {
                payInfoParagraph.setAutoUnlockNext(checkHintIcon.isSelected());
            }
            onCheckChanged();

        } else if (id == R.id.coupon_unlock) {
            buySingleChapter();
        } else if (id == R.id.unlock) {
            // The observer is installed before the link opens, so a recharge notification that
            // follows reaches purchaseChapter.
            observeRecharge();
            Object obj = v.getTag(R.id.style_click_wrap_data);
            if (obj instanceof String) {
                UrlActionDispatcher.openViewUrl(v, obj.toString());
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Requests a chapter reload with true and type 1.
     */
    @Override
    public void refresh() {
        ReadBroadcastReceiver.sendChapterReload(true, 1);
    }

    /**
     * Returns when there is no bound data. Otherwise it recolors this panel's views and each child
     * that exists, clears the tab list's state and reapplies the unlock hint icons.
     */
    @Override
    protected void onThemeRefresh() {
        super.onThemeRefresh();

        BookChapterInfo chapterInfo = getData();

        if (data == null) {
            return;
        }

        applyThemeColors();

        if (coinPackPanel != null) {
            coinPackPanel.refreshTheme();
        }

        if (tabsList != null) {
            RecyclerViewUtils.clearState(tabsList);
        }

        if (watchAdsPanel != null) {
            watchAdsPanel.refreshTheme();
        }

        if (watchAdsStarPanel != null) {
            watchAdsStarPanel.refreshTheme();
        }

        if (watchAdsUnenablePanel != null) {
            watchAdsUnenablePanel.refreshTheme();
        }

        if (fullBuyPanel != null) {
            fullBuyPanel.refreshTheme();
        }


        if (balancePanel != null) {
            balancePanel.refreshTheme();
        }

        if (vipPanel != null) {
            vipPanel.refreshTheme();
        }

        // The icons come from the response again so they match the new day or night mode.
        PayInfoView.applyUnlockHintIcons(chapterInfo.response, unlockHintText);
    }

    /**
     * Delegates to the coin-pack view, so it requires onInflated to have created it.
     */
    @Override
    public boolean isLoadingDisabled() {
        return coinPackPanel.isLoadingDisabled();
    }


    /**
     * Stores the paragraph and passes it to the children. Before inflation the passing waits for
     * the call at the end of onInflated.
     */
    @Override
    public void setPayInfoParagraph(PayParaParagraph paragraph) {
        this.payInfoParagraph = paragraph;

        dispatchPayInfoParagraph(paragraph);
    }

    /**
     * Skips the call when the paragraph or children are null, and passes the paragraph only to
     * children that are BasePayHolder.
     */
    private void dispatchPayInfoParagraph(PayParaParagraph payInfo) {
        if (payInfo == null || children == null) {
            return;
        }

        for (ViewStubHolder child : children) {
            if (child instanceof BasePayHolder) {
                ((BasePayHolder) child).setPayInfoParagraph(payInfo);
            }
        }
    }

    /**
     * Sets the rounded backgrounds of the coupon text (30 dp radius) and the unlock button (33 dp
     * radius) in day or night colors. It then updates the bottom panel through setTabBackground,
     * and returns early while there is no view.
     */
    private void applyThemeColors() {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        boolean isDayMode = ReadSettings.getInstance().isDayMode();

        // 半页购买-赠送翻书币背景
        int couponUnlockTextBgColor = Color.parseColor(isDayMode ? "#e6fee7d1" : "#26fee7d1");
        int cornerRadius = ReaderUtils.dpToPxInt(30);

        GradientDrawable gradientDrawable = DrawableUtils.createRoundRect(context, couponUnlockTextBgColor, cornerRadius);

        couponUnlockText.setBackground(gradientDrawable);

        int unlockButtonBgColor = Color.parseColor(isDayMode ? "#fb606e" : "#733438");
        int unlockButtonRadius = ReaderUtils.dpToPxInt(33);
        unlockButton.setBackground(DrawableUtils.createRoundRect(context, unlockButtonBgColor, unlockButtonRadius));

        setTabBackground(isDayMode);
    }

    /**
     * Reads the current mode from ReadSettings; bindPayInfoTabs calls it after changing the tab
     * list's visibility.
     */
    private void refreshDayNight() {
        boolean dayMode = ReadSettings.getInstance().isDayMode();

        setTabBackground(dayMode);
    }

    /**
     * Paints the bottom panel white in day mode or color_252525 at night only while the tab list
     * is visible; otherwise the background is removed.
     */
    private void setTabBackground(boolean isDayMode) {
        if (bottomPanel == null) {
            return;
        }

        if (tabsList != null && tabsList.getVisibility() == View.VISIBLE) {
            bottomPanel.setBackgroundColor(isDayMode ? Color.WHITE : ResourceUtil.getColor(R.color.color_252525));
        } else {
            bottomPanel.setBackground(null);
        }
    }

    /**
     * Hides the coin pack through onHide2, notifies its listener when the tabs are visible, and
     * passes a parent to each ad panel.
     */
    @Override
    public void bindParent(ViewGroup parent) {
        if (coinPackPanel != null) {
            coinPackPanel.onHide2();
        }

        if (tabsList != null && tabsList.getVisibility() == View.VISIBLE) {
            notifyCoinPackRefresh();
        }

        if (watchAdsPanel != null) {
            watchAdsPanel.bindParent(parent);
        }

        if (watchAdsStarPanel != null) {
            watchAdsStarPanel.bindParent(parent);
        }

        if (watchAdsUnenablePanel != null) {
            watchAdsUnenablePanel.bindParent(null);
        }
    }
}
