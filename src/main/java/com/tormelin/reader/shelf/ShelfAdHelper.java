/*
 * Keeps the bookshelf adapter's pending native ads topped up to the size of its ad queue. loadAds
 * first drops expired pending ads and works out the shortfall. It then posts work that creates a
 * LoadAdTask, stores it in the static currentTask, and attaches a callback that hands each loaded
 * ad to the adapter. A task loads ads one at a time: each success requests the next until the
 * count reaches zero, and an error ends the chain. A new loadAds or release marks the old task
 * cancelled and detaches its listener, so late results are released instead of delivered.
 */
package com.tormelin.reader.shelf;

import android.app.Activity;
import android.os.Bundle;

import com.tormelin.advertise.AdTemplate;
import com.tormelin.advertise.AdLoadListener;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.AdvertiseResult;
import com.tormelin.advertise.AdvertiseViewRequestHelper;
import com.tormelin.advertise.app.AdTypeMapper;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.adapter.BookShelfAdapter;

import java.util.Collection;
import java.util.List;

public class ShelfAdHelper {

    private static boolean adLoadFailed = false;
    /**
     * The single task in flight; loadAds clears it before posting a replacement, and release
     * clears it outright.
     */
    private static LoadAdTask currentTask;

    static LoadAdTask getCurrentTask() {
        return currentTask;
    }

    static void setAdLoadFailed(boolean adLoadFailed) {
        ShelfAdHelper.adLoadFailed = adLoadFailed;
    }

    static void setCurrentTask(LoadAdTask currentTask) {
        ShelfAdHelper.currentTask = currentTask;
    }

    public static void loadAds(Activity activity, BookShelfAdapter adapter) {
        // Returns early unless ClickUtils.isIntervalPassed reports that the 3500 ms interval for
        // this fixed key has passed, so rapid repeated calls are throttled.
        if (!ClickUtils.isIntervalPassed(106688, 3500)) {
            return;
        }

        if (AdvertiseFactory.isAdEnabled()) {
            return;
        }

        // 以前的任务取消掉
        if (currentTask != null) {
            // Setting cancelled stops the old task's chain and makes it release any ad that still
            // arrives; clearing its listener keeps those results from reaching the adapter.
            currentTask.cancelled = true;
            LoadAdTask.setListenerOf(currentTask, null);
            currentTask = null;
        }

        Collection adQueue = adapter.getAdQueue();
        List<AdvertiseHelper.AdvertiseItem> l = adapter.getAdmobList();
        // Nothing is loaded when the adapter has no queue slots or no ad items to request.
        if (adQueue.isEmpty() || l.isEmpty()) {
            return;
        }

        // 清除过期的广告数据
        for (int i = adapter.pendingAdList.size() - 1; i >= 0; i--) {
            ShelfDataWrapper shelfData = adapter.pendingAdList.get(i);
            AdvertiseResult advertiseViewResult = shelfData.advertiseViewResult;
            if (advertiseViewResult != null && advertiseViewResult.isExpired()) {
                AdvertiseHelper.releaseAd(advertiseViewResult);
                adapter.pendingAdList.remove(i);
            }
        }

        // 计算广告数量差额
        int count = adQueue.size() - adapter.pendingAdList.size();
        // 没有差额，不必加载
        if (count <= 0) {
            return;
        }

        // The shortfall: with 5 queue slots and 2 unexpired pending ads, one task is asked for 3
        // ads.
        final int actualCount = count;

        final int positionId = adapter.getAdPositionId();

        // Task creation is deferred to a runnable posted through UiTasks for this activity, so
        // currentTask stays null until it runs.
        UiTasks.postWithTimeoutForActivity(activity, new Runnable() {
            @Override
            public void run() {
                // Overwrites currentTask so that a later loadAds or release can cancel this task.
                currentTask = new LoadAdTask(activity, l, positionId);
                currentTask.setListener(new AdLoadCallback() {
                    @Override
                    public void onAdData(ShelfDataWrapper wrapper) {

                        BookShelfAdapter ad = adapter;
                        if (ad != null) {
                            // Ads reach the adapter only while this listener is still attached to
                            // the task.
                            ad.addPendingAd(wrapper);
                        }
                    }

                    @Override
                    public void onError() {
                        adLoadFailed = true;
                    }
                });
                // Starts a chain of actualCount sequential requests.
                currentTask.loadAd(actualCount);
            }
        });
    }

    public interface AdLoadCallback {
        void onAdData(ShelfDataWrapper wrapper);

        void onError();
    }

    public static void release() {
        adLoadFailed = false;
        if (currentTask != null) {
            currentTask.cancelled = true;
            LoadAdTask.setListenerOf(currentTask, null);
            currentTask.clearActivity();
            currentTask = null;
        }
    }

    /**
     * Loads a given number of ads one after another through one AdvertiseViewRequestHelper; its
     * cancelled flag and listener are set from outside by the enclosing helper.
     */
    public static class LoadAdTask {
        private final int positionId;
        /**
         * Public, and checked both before each request and when each result arrives.
         */
        public boolean cancelled = false;
        private Activity activity;
        private AdLoadCallback listener;

        List<AdvertiseHelper.AdvertiseItem> adverts;

        AdvertiseViewRequestHelper requestHelper;

        public LoadAdTask(Activity activity, List<AdvertiseHelper.AdvertiseItem> adverts, int position) {
            super();
            this.activity = activity;
            this.adverts = adverts;
            this.requestHelper = new AdvertiseViewRequestHelper();
            this.positionId = position;
        }

        static AdLoadCallback getListenerOf(LoadAdTask task) {
            return task.listener;
        }

        static void setListenerOf(LoadAdTask task, AdLoadCallback listener) {
            task.listener = listener;
        }

        /**
         * next is the number of ads still to load; zero ends the chain, and a cancelled task sends
         * no further requests.
         */
        public void loadAd(final int next) {
            if (next == 0 || cancelled) {
                return;
            }

            // An exposure is reported for every request in the chain, not once per task.
            AnalyticsFacade.reportExposureJson(TrackPositionHelper.buildPageJson(20110100L, "BookshelfNativeAd",
                    AdTypeMapper.joinUnitIds(adverts), 1), null);

            Bundle bundle = new Bundle();
            bundle.putString("ad_placement", "bookshelf_native");
            bundle.putString("AD_POSITION_ID", String.valueOf(positionId));
            bundle.putBoolean("KEY_IS_VERTICAL", true);

            requestHelper.requestAdvertise(activity, adverts, bundle, new AdLoadListener<AdTemplate>() {
                @Override
                public void onAdLoad(AdTemplate wrapper) {
                    if (wrapper == null) {
                        return;
                    }

                    // A result that arrives after cancellation is released at once rather than
                    // handed on.
                    if (cancelled) {
                        AdvertiseHelper.releaseAd(wrapper);
                        return;
                    }

                    ShelfDataWrapper shelfData = new ShelfDataWrapper();
                    shelfData.clientType = BookShelfAdapter.ViewType.TYPE_AD;
                    shelfData.advertiseViewResult = wrapper;
                    // The listener is read again on each result because it may have been set to
                    // null between request and result.
                    if (getListenerOf(LoadAdTask.this) != null) {
                        getListenerOf(LoadAdTask.this).onAdData(shelfData);
                    }
                    // 加载下一条广告
                    loadAd(next - 1);
                }

                @Override
                public void onAdError(AdvertiseError error) {
                    // Errors are reported and forwarded, but loadAd is not called again, so the
                    // rest of the chain is abandoned.
                    AnalyticsFacade.reportAdvertiseErrorAware(error, "bookshelfNativeAdLoad", false);
                    if (getListenerOf(LoadAdTask.this) != null) {
                        getListenerOf(LoadAdTask.this).onError();
                    }
                }
            });
        }

        /**
         * Called by release so the task keeps no reference to the activity.
         */
        public void clearActivity() {
            this.activity = null;
        }

        public void setListener(AdLoadCallback listener) {
            this.listener = listener;
        }
    }
}
