/*
 * Loads reward video ads through a helper, or takes them from its cache, and once an ad is ready
 * checks the app and activity state and schedules the ad to be shown. loadAdvertise wraps the
 * caller's listener so that a loaded ad goes through dispatchOnAdLoad into handleOnAdLoad, while
 * showCachedAdvertise pops a cached ad and calls handleOnAdLoad directly. handleOnAdLoad runs
 * precheckAdvertise, then posts a delayed task that checks the activity again and starts
 * AdvertiseAttachActivity. A rejected ad is pushed back into the helper's cache and reported
 * through onAdError. Warehouse methods delegate to the RewardAdvertiseWareHouse singleton.
 */
package com.tormelin.advertise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tormelin.ActiveActivity;
import com.tormelin.AdEventCallback;
import com.tormelin.analytics.AnalyticsSender;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RewardAdvertiseImpl implements AdEventCallback {
    private static final String LOG_TAG = "ADVERTISE_LOG";

    /**
     * 默认展示延迟毫秒数（非缓存广告）
     */
    public static final int defaultDelayMs = 200;
    
    /**
     * Created in the constructor with this instance as its event callback; the public methods
     * still null-check it before each delegation.
     */
    RewardAdvertiseHelper helper;
    /**
     * Holds the force-play flag from the latest showCachedAdvertise or loadAdvertise call; while
     * it is true, onPause is not forwarded to the helper.
     */
    private boolean forcePlayWhenLoad = false;

    public RewardAdvertiseImpl(Context context) {
        helper = new RewardAdvertiseHelper(this);
    }

    /**
     * Static entry used by the anonymous listener in loadAdvertise to reach the private
     * handleOnAdLoad of the given instance.
     */
    static void dispatchOnAdLoad(RewardAdvertiseImpl impl, Activity activity,
                                 RewardVideoAdvertise data, Bundle extra,
                                 RewardVediolAdvertiseListener potListener, long requestStartTimeMs) {
        impl.handleOnAdLoad(activity, data, extra, potListener, requestStartTimeMs);
    }

    /**
     * Both logging paths write at error level through AdLogger; the supplier form builds its text
     * only when called, and callers gate it on AdvertiseLog.isLogEnabled.
     */
    static void logStepFailure(MessageSupplier supplier) {
        logStepException(supplier);
    }

    static void logStep(String message) {
        logStepMessage(message);
    }

    /**
     * Code 9999 is shared with backgroundError; the two errors differ only in their message.
     */
    public static AdvertiseError activityNotValidError(@NonNull AdItem item) {
        return new AdvertiseError(item.sdkType, item.adType, item.appId, item.unitId, 9999, "The activity is not valid.");
    }

    /**
     * Returns the first rule that fails, or null when the ad may be shown. The order is: debug
     * mode, then the activity checks (null, finishing, destroyed, not an ActiveActivity, not
     * active) unless force play is set, then a show already in progress, then an expired request.
     */
    private AdvertiseError precheckAdvertise(Activity activity,
                                             RewardVideoAdvertise data,
                                             Bundle extra,
                                             long requestStartTimeMs) {
        if (AndroidUtils.isDebugMode()) {
            return RewardAdvertiseImpl.backgroundError(data);
        }

        // The force flag skips only the activity checks; the show-in-progress and timeout rules
        // still apply.
        boolean forcePlay = extra != null && extra.getBoolean("advertise_force_play_when_load", false);
        if (!forcePlay) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return RewardAdvertiseImpl.activityNotValidError(data);
            }

            if (!(activity instanceof ActiveActivity) || !((ActiveActivity) activity).isActive()) {
                return RewardAdvertiseImpl.activityNotValidError(data);
            }
        }

        if (RewardAdvertiseHelper.isIsRewardAdShow()) { // 已经要去展示广告（即将打开 AdvertiseAttachActivity）
            return RewardAdvertiseImpl.activityNotValidError(data);
        }

        // Example: a request started at time T fails here when checked later than T plus
        // defaultCacheSeconds times 1000 ms. showCachedAdvertise passes the current time, so a
        // cached ad normally passes this rule.
        if (System.currentTimeMillis() - requestStartTimeMs > AdvertiseConstants.defaultCacheSeconds * 1000L) {
            return RewardAdvertiseImpl.timeoutError(data);
        }
        return null;
    }

    public static AdvertiseError backgroundError(@NonNull AdItem item) {
        return new AdvertiseError(item.sdkType, item.adType, item.appId, item.unitId, 9999, "The application is running in the background.");
    }

    public static AdvertiseError timeoutError(@NonNull AdItem item) {
        return new AdvertiseError(item.sdkType, item.adType, item.appId, item.unitId, 9998, "Request timed out after " + AdvertiseConstants.maxCacheSeconds + "s");
    }

    /**
     * Expects a non-null ad. Each outcome either ends in AdvertiseAttachActivity.start or returns
     * the ad to the helper's cache and calls potListener.onAdError when that listener is not null.
     */
    private void handleOnAdLoad(Activity activity, @NonNull RewardVideoAdvertise data,
                                Bundle extra,
                                RewardVediolAdvertiseListener potListener,
                                long requestStartTimeMs) {
        final boolean logEnabled = AdvertiseLog.isLogEnabled();
        boolean forcePlay = extra != null && extra.getBoolean("advertise_force_play_when_load", false);

        if (logEnabled) {
            logStepException(() -> "handleOnAdLoad \u5f00\u59cb\u5904\u7406\uff0cadUnitId:" + data.unitId + ", forcePlay:"
                    + forcePlay + ", requestCostMs:" + (System.currentTimeMillis() - requestStartTimeMs));
        }

        final AdvertiseError adError = precheckAdvertise(activity, data, extra, requestStartTimeMs);
        if (adError != null) {
            if (logEnabled) {
                logStepException(() -> "handleOnAdLoad \u9884\u68c0\u5931\u8d25\uff0c\u7f13\u5b58\u540e\u56de\u8c03 onAdError\uff0cerror:" + AdvertiseHelper.describeAdvertise(adError));
            }
            // Putting the ad back in the cache lets a later showCachedAdvertise reuse an ad that
            // was already loaded, instead of dropping it.
            helper.pushCache(data);
            if (potListener != null) {
                potListener.onAdError(adError);
            }
            return;
        }

        Map<String, Object> extraInfo = data.extraInfo;
        // The remove call tests for the marker and clears it in one step, so the same map no
        // longer reports fromCache on a later pass unless the marker is put back.
        boolean fromCache = extraInfo != null && extraInfo.remove("from_cache") != null;//移除缓存标记
        // Example: a cached ad gives 0 ms and shows on the next global UI post; a fresh load gives
        // defaultDelayMs, that is 200 ms.
        final int delayMs = fromCache ? 0 : defaultDelayMs;
        if (logEnabled) {
            logStepMessage("handleOnAdLoad \u8fdb\u5165\u5c55\u793a\u8c03\u5ea6\uff0cadUnitId:" + data.unitId + ", fromCache:"
                    + fromCache + ", delayMs:" + delayMs);
        }

        // The weak reference stops the delayed task from keeping the activity alive if it is
        // closed during the delay.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        UiTasks.postDelayedGlobal(new Runnable() {
            @Override
            public void run() {
                Activity candidateActivity = activityRef.get();
                // The activity may have died during the delay. With force play, the warehouse's
                // activity is used instead; that activity can itself be null and is then rejected
                // just below.
                if (AndroidUtils.isActivityDead(candidateActivity)) {
                    if (forcePlay) {
                        candidateActivity = RewardAdvertiseWareHouse.getInstance().getActivity();
                        if (logEnabled) {
                            logStepFailure(() -> "Activity \u65e0\u6548\uff0cforcePlay=true\uff0c\u5207\u6362\u4e3a\u4ed3\u5e93 Activity");
                        }
                    } else {
                        if (logEnabled) {
                            logStepFailure(() -> "Activity \u65e0\u6548\uff0cforcePlay=false\uff0c\u672c\u6b21\u4e0d\u5c55\u793a");
                        }
                        candidateActivity = null;
                    }
                }

                AdvertiseError precheckError = null;
                // Checks at show time: no usable activity gives the activity error and debug mode
                // gives the background error. Unlike precheckAdvertise, the active state and the
                // timeout are not checked again.
                if (candidateActivity == null) {
                    precheckError = RewardAdvertiseImpl.activityNotValidError(data);
                } else if (AndroidUtils.isDebugMode()) {
                    precheckError = RewardAdvertiseImpl.backgroundError(data);
                }

                if (precheckError != null) {
                    if (logEnabled) {
                        final AdvertiseError finalPrecheckError = precheckError;
                        logStep("\u5c55\u793a\u524d\u6821\u9a8c\u5931\u8d25\uff0c\u7f13\u5b58\u540e\u56de\u8c03 onAdError\uff0cerror:" + AdvertiseHelper.describeAdvertise(finalPrecheckError));
                    }
                    helper.pushCache(data);
                    AdLoadListener veduiListener = potListener;
                    if (veduiListener != null) {
                        veduiListener.onAdError(precheckError);
                    }
                    return;
                }

                if (logEnabled) {
                    logStepFailure(() -> "\u5f00\u59cb\u5c55\u793a\u5e7f\u544a(begin show ad)\uff0c\u8c03\u7528 AdvertiseAttachActivity.start\uff0cadUnitId:" + data.unitId);
                }
                // Set before the attach activity starts, so that any handleOnAdLoad reached
                // meanwhile is rejected by precheckAdvertise; this class never clears the flag.
                RewardAdvertiseHelper.setIsRewardAdShow(true);
                AdvertiseAttachActivity.start(candidateActivity, data, extra, potListener);
            }
        }, delayMs);
    }

    private static void logStepException(MessageSupplier supplier) {
        // A null supplier logs the text "null" instead of throwing.
        String summary = (supplier == null) ? "null" : supplier.getMessage();
        AdLogger.error(LOG_TAG, "[\u5c55\u793a\u6b65\u9aa4] " + summary);
    }

    private static void logStepMessage(String message) {
        AdLogger.error(LOG_TAG, "[\u5c55\u793a\u6b65\u9aa4] " + message);
    }

    public void cancelRequest() {
        if (helper != null) {
            helper.cancelCurrentRequest();
        }
    }

    /**
     * Adds nothing itself; it passes the list to the warehouse's removePrepareNotIn.
     */
    public void addCacheKeys(ArrayList<String> cacheKeyList) {
        RewardAdvertiseWareHouse.getInstance().removePrepareNotIn(cacheKeyList);
    }

    public void clearCache() {
        if (helper != null) {
            helper.clear();
        }
    }

    public void clearWarehouse() {
        RewardAdvertiseWareHouse.getInstance().releaseCache();
    }

    public void releaseWarehouse() {
        RewardAdvertiseWareHouse.getInstance().clearCache();
    }

    @Override
    public void onEvent(String event, Bundle extras) {
        // Helper events are forwarded unchanged to analytics, using the application context held
        // by UiTasks.
        AnalyticsSender.getInstance().reportEvent(UiTasks.appContext, event, extras);
    }

    public List<String> getWarehouseKeys() {
        return RewardAdvertiseWareHouse.getInstance().getCachedKeys();
    }

    public void onPause() {
        if (!forcePlayWhenLoad && helper != null) {
            helper.onPause();
        }
    }

    /**
     * Unlike onPause, resume is always forwarded, whatever the force-play flag is.
     */
    public void onResume() {
        if (helper != null) {
            helper.onResume();
        }
    }

    public void prepareAdvertise(List<AdvertiseHelper.AdvertiseItem> advertiseItems, Bundle extra) {
        if (helper != null) {
            helper.prepareAdvertise(advertiseItems, extra);
        }
    }

    /**
     * Returns the count reported by the warehouse for the given unit ids.
     */
    public int removeFromWarehouse(String[] cacheKeyArray) {
        return RewardAdvertiseWareHouse.getInstance().removeAdsByUnitIds(cacheKeyArray);
    }

    public boolean showCachedAdvertise(Activity activity, List<AdvertiseHelper.AdvertiseItem> advertiseQueue,
                                    Bundle extra, RewardVediolAdvertiseListener listener) {
        if (helper == null) {
            return false;
        }
        // Stored before popping so that onPause follows the flag of this request.
        forcePlayWhenLoad = extra != null && extra.getBoolean("advertise_force_play_when_load", false);
        // A null result means no cached ad matched; the method then returns false without calling
        // the listener.
        RewardVideoAdvertise result = helper.popCache(activity, advertiseQueue, extra);
        if (result == null) {
            return false;
        }
        // The listener is called without a null check, so callers must pass one. onAdLoad and
        // onAdLoaded fire before the show checks, so a cached ad that is later rejected still
        // reports both before onAdError.
        listener.onAdLoad(result);
        listener.onAdLoaded(result);
        handleOnAdLoad(activity, result, extra, listener, System.currentTimeMillis());
        return true;
    }

    public void loadAdvertise(Activity activity,
                              List<AdvertiseHelper.AdvertiseItem> advertiseQueue,
                              Bundle extra,
                              RewardVediolAdvertiseListener listener,
                              AdvertiseHelper.AdvertiseRecursiveCallback recursiveCb) {
        if (helper == null) {
            return;
        }
        forcePlayWhenLoad = extra != null && extra.getBoolean("advertise_force_play_when_load", false);
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // Captured once so that the timeout in precheckAdvertise counts all the time the helper
        // spends loading.
        final long requestStartTimeMs = System.currentTimeMillis();

        // onAdLoad first reports onAdLoaded, then calls the wrapped listener's onAdLoad through
        // super, then starts the show path. A collected activity arrives as null and fails the
        // precheck unless force play is set.
        RewardVideoAdvertiseAdapter wrappedListener = new RewardVideoAdvertiseAdapter(listener) {
            @Override
            public void onAdLoad(RewardVideoAdvertise data) {
                onAdLoaded(data);
                super.onAdLoad(data);
                dispatchOnAdLoad(RewardAdvertiseImpl.this, activityRef.get(), data, extra,
                        listener, requestStartTimeMs);
            }
        };
        helper.requestAdvertise(activity, advertiseQueue, extra, wrappedListener, recursiveCb);
    }
}
