/*
 * Shows a bottom popup with recharge options for one book chapter, using the bookid, chapterid and
 * channelid parameters of the action URL it is built from. The constructor wires the close, shop,
 * balance and countdown listeners, subscribes to GoogleRechargeObservable and starts loadData.
 * Each server response flows through applyResponse into the shop view, balance bar, title and tip,
 * and is kept in latestResponse so analytics payloads can carry its user group. Reloads follow a
 * countdown end, a balance-bar refresh or a popup resume. A recharge notice that arrives while the
 * popup is paused makes the next resume signal chargeHandler and dismiss instead of reloading.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;

import app.config3.ApiRequest;
import app.config3.ResultCodes;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.fenberen.pay.base.GoogleRechargeObservable;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.ChargeBonus;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.Response_20002_NewShopScreen;
import com.tormelin.beandata.response.Response_200182;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.frame.UiTasks;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the listener for its own views, the shop panel, the balance bar and recharge notices, so
 * most callbacks below end in loadData, an analytics report, or a hand-off to RechargePayHelper or
 * RechargeActions.
 */
public class HalfScreenRechargeDialog extends BottomPopup<HalfScreenRechargeDialog.ViewHolder> implements View.OnClickListener, PageContentView.ViewStateListener, CoinsGiftsBar.RefreshListener, ShopRechargeBase.RechargeListener, Observer {
    private String bookId;
    private Activity activity;
    private String chapterId;
    private String channelId;
    private NdAction.NdActionUrl entity;
    /**
     * Set by update when a recharge notice arrives and cleared by onPopupPaused; only
     * onPopupResumed reads it, so only a notice received after the last pause changes what resume
     * does.
     */
    private boolean pendingRefresh = false;
    private NdActionHandler chargeHandler;
    /**
     * Assigned at the end of the constructor, after loadData has started; the countdown listener
     * fetches it through getReloadTask only when a countdown ends.
     */
    private Runnable reloadTask;

    public HalfScreenRechargeDialog(Activity activity, NdAction.NdActionUrl entity, NdActionHandler halfScreenChargeHandler) {
        super(activity);
        this.activity = activity;
        // The three ids are stored as read and later go into analytics payloads, BookChapterInfo
        // and the fallback request parameters.
        String bookId = entity.getParameter("bookid");
        String chapterId = entity.getParameter("chapterid");
        String channelId = entity.getParameter("channelid");
        this.entity = entity;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.channelId = channelId;
        this.chargeHandler = halfScreenChargeHandler;
        {
            // The listener holds the dialog only weakly, so a countdown still registered on the
            // shop view does not keep a dismissed dialog reachable.
            final WeakReference<HalfScreenRechargeDialog> weakSelf = new WeakReference<>(this);

            ViewHolder holder = getViewHolder();
            holder.close.setOnClickListener(this);
            holder.empty.setOnClickListener(this);
            holder.balanceBar.setRefreshListener(this);
            holder.shopView.setListener(this);
            holder.shopView.setCountDownListener(new CountdownView.CountdownListener<CustomCountDowView>() {
                @Override
                public void onTimeTick(CustomCountDowView customCountDowView, long remainTime) {
                }

                @Override
                public void onCountdownEnd(CustomCountDowView customCountDowView) {
                    // The cache time is saved before the dialog check, so it is recorded even when
                    // the dialog has already been collected or the view is finishing.
                    PreviewCache.saveCacheTime();
                    HalfScreenRechargeDialog dialog = weakSelf.get();
                    if (dialog != null && !CommonUtils.isViewFinishing(customCountDowView)) {
                        customCountDowView.setVisibility(View.GONE);

                        // reload shortly after the countdown finished
                        if (UiTasks.mainHandler != null) {
                            // Removing before posting keeps at most one pending reload: if two
                            // countdowns end within a second, a single reload runs 1000 ms after
                            // the later one.
                            UiTasks.mainHandler.removeCallbacks(dialog.getReloadTask(dialog));
                            UiTasks.mainHandler.postDelayed(dialog.getReloadTask(dialog), 1000);
                        }
                    }
                }
            });

            // Paired with deleteObserver in onPopupDismissed, so notices stop reaching the popup
            // once it is gone.
            GoogleRechargeObservable.getInstance().addObserver(this);
        }
        loadData();

        {
            final WeakReference<HalfScreenRechargeDialog> weakSelf = new WeakReference<>(this);
            reloadTask = new Runnable() {
                @Override
                public void run() {
                    HalfScreenRechargeDialog dialog = weakSelf.get();
                    if (dialog == null) {
                        return;
                    }
                    dialog.reloadData(dialog);
                }
            };
        }
    }

    /**
     * Reads the field of the dialog passed in rather than this one; callers pass the instance they
     * obtained from a weak reference or the enclosing instance.
     */
    private Activity getActivity(HalfScreenRechargeDialog dialog) {
        return dialog.activity;
    }

    private Runnable getReloadTask(HalfScreenRechargeDialog dialog) {
        return dialog.reloadTask;
    }

    /**
     * Null until the first response is applied; until then every analytics payload sends -1 as the
     * user group.
     */
    private Response_200182 latestResponse;

    private void applyResponse(Response_200182 resp) {
        if (resp == null)
            return;

        latestResponse = resp;

        // Reported only after latestResponse is assigned, so this exposure already carries the new
        // response's user group.
        reportExposure(50600000, null);

        HalfScreenRechargeDialog.ViewHolder holder = getViewHolder();

        holder.shopView.bind(resp.newShopScreen);

        CoinsGiftsBar.BarData barData = new CoinsGiftsBar.BarData();
        barData.coins = resp.money;
        barData.gifts = resp.giftMoney;
        holder.balanceBar.bind(barData);

        holder.title.setText(resp.balanceNotEnough);
        holder.tip.setText(resp.lockNeedCoins);

        // notifyRetry runs after all bindings; onComplete2 is then posted through UiTasks with
        // only a weak hold on the holder, and it is skipped if the holder or its shop view is
        // gone.
        holder.shopView.notifyRetry();

        {
            WeakReference<ViewHolder> holderRef = new WeakReference<>(holder);

            UiTasks.postWithTimeoutForActivity(activity, new Runnable() {
                @Override
                public void run() {
                    ViewHolder viewHolder = holderRef.get();
                    if (viewHolder != null && viewHolder.shopView != null) {
                        viewHolder.shopView.onComplete2();
                    }
                }
            });
        }
    }

    /**
     * Builds a JSON payload of source, bookid, channelid and position; for example, position
     * 50600000 sent before any response gives source -1.
     */
    private void reportExposure(long position, ArrayList<String> positions) {
        Map<String, Object> map = new HashMap<>();
        int userGroup = latestResponse == null ? -1 : latestResponse.userGroup;
        map.put("source", userGroup);
        map.put("bookid", bookId);
        map.put("channelid", channelId);
        map.put("position", position);
        String json = JSON.toJSONString(map);

        // Any Throwable from the analytics layer is logged and swallowed, so a failed report never
        // interrupts the UI flow.
        try {
            AnalyticsFacade.reportExposureJson(json, positions);
        } catch (Throwable e) {
            DebugLog.error(e);
        }
    }

    private void loadData() {
        ApiRequest request = new ApiRequest(context);

        // The entity's full parameter set wins; only without an entity are just the book and
        // chapter ids sent.
        if (entity != null) {
            request.addParams(entity.getParams());
        } else {
            request.addParam("bookid", bookId);
            request.addParam("chapterid", chapterId);
        }

        String url = request.buildUrlForTag(ResultCodes.HALF_SCREEN_RECHARGE);

        // Cached results are allowed, and the same request code tags both the URL and the request.
        HttpHelper.Companion.getHttpClient()
                .newBuilder()
                .responseClass(Response_200182.class)
                .useCache(true)
                .url(url)
                .requestCode(ResultCodes.HALF_SCREEN_RECHARGE)
                .callback(new HttpCallback<BaseData<Response_200182>>() {
                    @Override
                    public void onPulled(BaseData<Response_200182> ndData) {
                        // Responses that arrive after the activity starts finishing or after the
                        // popup is hidden are dropped without touching the views.
                        if (CommonUtils.isActivityFinishing(getActivity(HalfScreenRechargeDialog.this))) {
                            return;
                        }

                        if (!isShowing()) {
                            return;
                        }

                        Response_200182 resp = ndData.get();

                        if (resp != null && resp.newShopScreen != null) {
                            Response_20002_NewShopScreen shopScreen = resp.newShopScreen;
                            // Stamps the shop screen's local cache time before binding, so
                            // time-based content in it is measured from this response.
                            shopScreen.updateLocalCacheTime();
                        }

                        applyResponseTo(HalfScreenRechargeDialog.this, resp);
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable t) {
                        // A failure only shows a no-network toast; whatever content was bound
                        // earlier stays on screen.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                    }
                })
                .request();
    }

    private static void applyResponseTo(HalfScreenRechargeDialog dialog, Response_200182 resp) {
        dialog.applyResponse(resp);
    }

    private static void reloadData(HalfScreenRechargeDialog dialog) {
        dialog.loadData();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Forwards visibility changes of the page content view to ViewStateUtils together with
        // this popup.
        ViewStateUtils.updateCallback(this, visible);
    }

    @Override
    protected boolean dismissOnOutsideTouch() {
        // Outside touches never close the popup; dismissal goes through the close or empty views,
        // a purchase flow, or a resume after a recharge notice.
        return false;
    }

    @Override
    protected boolean shouldRegisterLifecycle() {
        return true;
    }

    @Override
    protected void onPopupDismissed() {
        // Unsubscribes so a dismissed popup no longer has its flag set by recharge notices.
        GoogleRechargeObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void onPopupPaused() {
        // Clearing here makes resume react only to notices that arrive while the popup is in the
        // background.
        pendingRefresh = false;
    }

    @Override
    public void onPopupResumed() {
        // a recharge was reported while this popup was in the background
        if (pendingRefresh) {
            // After a recharge the handler gets message 9089 and the popup closes; without a
            // notice the resume reloads to show the current balance.
            chargeHandler.sendEmptyMessage(9089);
            dismiss();
        } else {
            loadData();
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onTimeTick(long budgeId) {
        // Countdown ticks, chapter pay and card clicks are delegated to RechargeActions with this
        // popup as context.
        RechargeActions.onTimeTick(this, budgeId);
    }

    @Override
    public void onTagsShown(ArrayList<String> positions) {
        reportExposure(50600200, positions);
    }

    @Override
    public void onChapterPayClick(SvipCardHolder inCardHolder, ThirdPayInfo payInfo, String tags) {
        RechargeActions.onChapterPayExposed(this, inCardHolder, payInfo, tags);
    }

    @Override
    public void onSvipClick(View v, StoreSvipDto item, ThirdPayInfo thirdPayInfo, String paySource) {
        // Each purchase callback logs the same ClickNewRechargeItem event, then starts the
        // matching RechargePayHelper flow with RECHARGE_POPUP as the entry point.
        AnalyticsApiProvider.getApi().logEvent("ClickNewRechargeItem");

        RechargePayHelper.startSvipRecharge(activity, item, thirdPayInfo, paySource, AnalyticsConstants.RECHARGE_POPUP);

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the close and empty views dismiss; every click, whatever its view, is still passed
        // to the Sensors click tracker.
        if (id == R.id.close || id == R.id.empty) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss2() {
        // Reports a dismissal exposure at position 50600300, tagged with the latest user group if
        // a response has arrived.
        reportExposure(50600300, null);
    }

    @Override
    public void onChargeItemClick(View v, ChargeItem_3707 item, ThirdPayInfo thirdPayInfo, String paySource) {
        AnalyticsApiProvider.getApi().logEvent("ClickNewRechargeItem");
        RechargePayHelper.startChargeItemRecharge(activity, item, thirdPayInfo, paySource, AnalyticsConstants.RECHARGE_POPUP);
    }

    @Override
    public void onBonusClick(View v, ChargeBonus item, ThirdPayInfo thirdPayInfo, String paySource) {
        AnalyticsApiProvider.getApi().logEvent("ClickNewRechargeItem");
        RechargePayHelper.startBonusRecharge(activity, item, thirdPayInfo, paySource, AnalyticsConstants.RECHARGE_POPUP);
    }

    @Override
    public void refresh() {
        // Called by the balance bar; it refetches the whole popup rather than only the balance.
        loadData();
    }

    @Override
    public void onExposure(View contentView, String rechargeSensorsData, int leftTime, String elementId) {
        // Wraps the popup's book and chapter ids so the recharge exposure is reported under the
        // RECHARGE_POPUP position id.
        BookChapterInfo chapterInfo = new BookChapterInfo();
        chapterInfo.bookId = bookId;
        chapterInfo.setChapterId(chapterId);
        ReadElementAnalytics.reportRechargeExposureChecked(contentView, chapterInfo, leftTime, rechargeSensorsData, AnalyticsConstants.RECHARGE_POPUP.positionId, true);
    }

    @Override
    public void onCardClick(View view, CardInfo cardInfo, ThirdPayInfo thirdPayInfo, String payChannels) {
        RechargeActions.onNewRechargeItemClick(this, view, cardInfo, thirdPayInfo, payChannels);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores the observable and its argument; any notice only marks that a refresh is due on
        // the next resume.
        pendingRefresh = true;
    }

    @Override
    protected View createContentView(Context context) {
        return View.inflate(context, R.layout.layout_half_screen_recharge, null);
    }

    @Override
    public void onCountdownEnd(long position) {
        // Builds the same payload as reportExposure but sends it as a click value with the given
        // position.
        Map<String, Object> map = new HashMap<>();
        int userGroup = latestResponse == null ? -1 : latestResponse.userGroup;
        map.put("source", userGroup);
        map.put("bookid", bookId);
        map.put("channelid", channelId);
        map.put("position", position);
        String json = JSON.toJSONString(map);

        try {
            AnalyticsFacade.reportClickValue(json);
        } catch (Throwable e) {
            DebugLog.error(e);
        }
    }

    @Override
    public void onTagsSelected(ArrayList<String> positions) {
        reportExposure(50600100, positions);
    }

    @Override
    public void onTagsChanged(ArrayList<String> positions) {

    }

    @Override
    public void onCancelClick(View view) {
        Map<String, Object> map = new HashMap<>();
        int userGroup = latestResponse == null ? -1 : latestResponse.userGroup;
        map.put("source", userGroup);
        map.put("bookid", bookId);
        map.put("channelid", channelId);
        // Records the cancel as a click at position 50600201 before opening the recharge page for
        // this book from the tapped view.
        map.put("position", 50600201);
        String json = JSON.toJSONString(map);

        try {
            AnalyticsFacade.reportClickValue(json);
        } catch (Throwable e) {
            DebugLog.error(e);
        }
        UrlActionDispatcher.openViewUrl(view, RechargePayHelper.rechargeActionForBook(bookId));
    }

    /**
     * Binds the views of layout_half_screen_recharge once; the shop panel and balance bar live in
     * ViewStubs wrapped by their helper classes.
     */
    public static class ViewHolder implements BottomPopup.BottomPopupHolder {
        View bg;
        View close;
        View empty;
        TextView title;
        TextView tip;

        CoinsGiftsBar balanceBar;

        ChargeShopView shopView;

        @Override
        public void bindViews(View view) {
            Context context = view.getContext();

            title = view.findViewById(R.id.title);

            empty = view.findViewById(R.id.empty);

            tip = view.findViewById(R.id.tip);

            bg = view.findViewById(R.id.bg);
            // Read once at bind time, so the background and theme tags follow the day or night
            // mode in effect when the popup was built.
            boolean isDay = ReadSettings.getInstance().isDayMode();

            // Day mode fades from a warm light tint at the top to white; night mode uses the same
            // dark color at both ends, giving a flat fill.
            GradientDrawable gradientDrawable = DrawableUtils.createGradient(context,
                    isDay ? new int[]{0xFFFFEDE4, 0xFFFFFFFF} : new int[]{0xFF252525, 0xFF252525},
                    GradientDrawable.Orientation.TOP_BOTTOM
            );

            float radius = ReaderUtils.dpToPxInt(12);
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // with 12 dp only the top two corners are rounded and the bottom edge stays square.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

            bg.setBackground(gradientDrawable);

            close = view.findViewById(R.id.close);

            // Both wrappers receive their ViewStub here; the shop view gets true as its second
            // argument.
            shopView = new ChargeShopView((ViewStub) view.findViewById(R.id.panel_coin_pack), true);
            balanceBar = new CoinsGiftsBar((ViewStub) view.findViewById(R.id.balance));

            // Applied last, after all child views and the background are in place, with the same
            // mode used for the gradient.
            ThemeTagApplier.applyDayMode(view, isDay);
        }
    }
}
