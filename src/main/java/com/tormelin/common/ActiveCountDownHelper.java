/*
 * Binds promotional countdowns to CustomCountDowView widgets and reports which activities have
 * been exposed. The bind methods stop, show or hide a view and set or start its timer.
 * trackCountDown queues visible items whose activity needs exposure and posts refreshCallback. On
 * the UI task, refreshCallback runs reportExposedKeys, which drains the queue and sends the expose
 * keys under tag 3720. On status 10000 it resets each item's activity data and restarts its
 * countdown. The IActive2 overloads treat limit type 4 with a charge type other than 2 as having
 * no activity. pendingItems is static state shared by all callers.
 */
package com.tormelin.common;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import app.config3.ApiRequest;

import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.AbsMoneyPrice;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.active.ActiveData;
import com.tormelin.beandata.response.active.IActive2;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ScheduledTask;
import com.tormelin.recharge.DiscountCallBack;
import com.tormelin.recharge.RechargeDiscountHelper;
import com.tormelin.recharge.RechargeInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActiveCountDownHelper {
    /**
     * Filled by trackCountDown and emptied on each run of reportExposedKeys.
     */
    public static List<CountDownItem> pendingItems = new ArrayList<>();

    /**
     * Posted by scheduleRefresh and runs the exposure report when the UI task executes.
     */
    public static ScheduledTask refreshCallback = new ScheduledTask() {
        @Override
        public void doRun() {
            onTick();
        }
    };

    static void onTick() {
        reportExposedKeys();
    }

    static void refreshCountDown(ActiveData activeData, CustomCountDowView view) {
        applyCountDown(activeData, view);
    }

    public static void bindActiveCountDown(IActive2 activeData, CustomCountDowView view) {
        ActiveData data = activeData == null ? null : activeData.getActiveData();
        // Hides the activity for limit type 4 unless the charge type is 2. Type 4 with charge type
        // 1 gives null, so the view is hidden. Type 4 with charge type 2 keeps the data.
        if (activeData != null && activeData.getLimitTimeType() == 4 && activeData.getChargeType() != 2) {
            data = null;
        }
        bindCountDown(data, view);
    }

    /**
     * Whether the target still has a running activity: its activity data exists, is not hidden by
     * the limit-type-4 rule of bindActiveCountDown, and has time left.
     */
    public static boolean isActive(IActive2 target) {
        if (target == null) {
            return false;
        }
        ActiveData data = target.getActiveData();
        if (data == null || (target.getLimitTimeType() == 4 && target.getChargeType() != 2)) {
            return false;
        }
        return data.getActLeftTime() > 0;
    }

    public static boolean isNotLimitTimeType(IActive2 target) {
        // True for null and for every limit type except 4.
        return null == target || target.getLimitTimeType() != 4;
    }

    public static void bindCardCountDown(CardInfo cardInfo, CustomCountDowView view) {
        bindActiveCountDown(cardInfo, view);
    }

    public static void bindCountDown(ActiveData activeData, CustomCountDowView view) {
        // A null view is ignored, and null data hides the view.
        if (view == null) {
            return;
        }
        if (activeData == null) {
            view.setVisibility(View.GONE);
            return;
        }

        // Stops any running timer before the view is rebound to new data.
        view.stop();
        long leftTime = activeData.getActLeftTime();
        // An activity that needs exposure and has time left only gets its remaining time set here,
        // not started. For example, 90 becomes 90000. Every other case goes through
        // applyCountDown.
        boolean isFree = activeData.needExpose() && leftTime > 0;
        if (isFree) {
            view.setLeftTime(leftTime * 1000L);
            view.setVisibility(View.VISIBLE);
        } else {
            applyCountDown(activeData, view);
        }
    }

    /**
     * Each present part rebinds the same view in turn, so the charge item wins over the vip item,
     * which wins over the card.
     */
    public static void bindRechargePopCountDown(RechargeInfo data, CustomCountDowView view) {
        if (data == null) {
            return;
        }

        CardInfo card = data.getCardInfo();
        if (card != null) {
            bindCardCountDown(card, view);
        }

        StoreSvipDto subscribe = data.getVipItem();
        if (subscribe != null) {
            bindSvipCountDown(subscribe, view);
        }

        AbsMoneyPrice price = data.getChargeItem();
        if (price != null) {
            bindCountDown(price.getActiveData(), view);
        }
    }

    public static void bindSvipCountDown(StoreSvipDto item, CustomCountDowView view) {
        bindActiveCountDown(item, view);
    }

    @MainThread
    private static void reportExposedKeys() {
        // Copies the queue and clears it, so items tracked while the request is in flight wait for
        // the next report.
        List<CountDownItem> snapshot = new ArrayList<>();
        snapshot.addAll(pendingItems);
        pendingItems.clear();

        StringBuilder exposeKeys = new StringBuilder();
        for (CountDownItem item : snapshot) {
            // Items whose view has been collected, or that have no data, add no key.
            if (item != null && item.activeData != null && item.countDownView != null && item.countDownView.get() != null) {
                exposeKeys.append(item.activeData.getExposeKey());
                exposeKeys.append(",");
            }
        }

        // Every key is followed by a comma, so keys a and b give "a,b,".
        String keys = exposeKeys.toString();
        // No live items means no request. This covers the second, delayed run that scheduleRefresh
        // posts.
        if (TextUtils.isEmpty(keys)) {
            return;
        }

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("CostKeys", keys);
        String url = apiRequest.buildUrlForTag(3720);
        HttpHelper.Companion.getHttpClient().newBuilder()
                .setDataClass(Void.class)
                .setTag(3720)
                .setUrl(url)
                .setForcePull(Boolean.TRUE)
                .setCallback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(BaseData<Void> ndData) {
                        // Only status 10000 refreshes the items. Other statuses and errors leave
                        // them unrefreshed, and they are already gone from the queue.
                        if (ndData != null && ndData.StatusCode == 10000) {
                            for (CountDownItem item : snapshot) {
                                if (item.countDownView == null) continue;
                                CustomCountDowView view = item.countDownView.get();
                                // A collected view or missing data skips only that item; later
                                // items in the snapshot are still refreshed.
                                if (view == null) continue;
                                if (item.activeData == null) continue;

                                // Resets the activity data and saves the preview cache time before
                                // the countdown is rebound from the reset data.
                                item.activeData.reset();
                                PreviewCache.saveCacheTime();

                                ActiveCountDownHelper.refreshCountDown(item.activeData, view);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable t) {

                    }
                }).get();
    }

    public static void trackCountDown(ActiveData activeData, CustomCountDowView view) {
        if (view == null) {
            return;
        }

        if (activeData == null) {
            view.setVisibility(View.GONE);
            return;
        }

        // Hidden views are not tracked or refreshed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        // Activities that need exposure and have time left are queued for reporting. The rest only
        // refresh their running timer.
        if (activeData.needExpose() && activeData.getActLeftTime() > 0) {
            CountDownItem item = new CountDownItem();
            item.activeData = activeData;
            item.countDownView = new WeakReference<>(view);
            pendingItems.add(item);
            scheduleRefresh();
        } else {
            view.refreshTimer();
        }
    }

    public static void trackActiveCountDown(IActive2 activeData, CustomCountDowView view) {
        // Null returns without touching the view, whereas bindActiveCountDown hides it.
        if (activeData == null) {
            return;
        }
        ActiveData data = activeData.getActiveData();
        if (activeData.getLimitTimeType() == 4 && activeData.getChargeType() != 2) {
            data = null;
        }
        trackCountDown(data, view);
    }

    @MainThread
    public static void applyRechargeDiscount(CardInfo info, RechargeDiscountHelper helper, DiscountCallBack discountCallBack) {
    }

    public static void applyRechargeDiscounts(RechargeInfo data, RechargeDiscountHelper helper, DiscountCallBack discountCallBack) {
        // Handles only the card and vip item; the charge item is not passed on here.
        if (data == null) {
            return;
        }

        CardInfo card = data.getCardInfo();
        if (card != null) {
            applyRechargeDiscount(card, helper, discountCallBack);
        }

        StoreSvipDto subscribe = data.getVipItem();
        if (subscribe != null) {
            applySvipDiscount(subscribe, helper, discountCallBack);
        }
    }

    @MainThread
    public static void applySvipDiscount(StoreSvipDto item, RechargeDiscountHelper helper, DiscountCallBack discountCallBack) {
    }

    private static void applyCountDown(ActiveData activeData, CustomCountDowView view) {
        long leftTime = activeData.getActLeftTime();
        // Less than one unit left hides the view. Otherwise the value is multiplied by 1000, so 5
        // becomes 5000.
        boolean hasLeftTime = leftTime >= 1;
        view.setVisibility(hasLeftTime ? View.VISIBLE : View.GONE);
        if (hasLeftTime) {
            view.startCountdown(leftTime * 1000L);
        }
    }

    private static void scheduleRefresh() {
        // Posts the task at the front of the UI queue and again one second later. Each tracked
        // item posts both again.
        UiTasks.postAtFront(refreshCallback);
        UiTasks.postDelayedGlobal(refreshCallback, 1000L);
    }

    /**
     * Pairs activity data with a weak reference, so a queued item does not keep its view alive.
     */
    public static class CountDownItem {
        ActiveData activeData;
        WeakReference<CustomCountDowView> countDownView;
    }
}
