/*
 * Single static entry point for ad work: it requests ads from an ordered list and falls back to
 * the next entry when one fails, and it routes reward-video, preload, cache and lifecycle calls to
 * a per-context RewardAdvertiseImpl. Helpers live in a static SparseArray keyed by
 * Context.hashCode(). getInstance creates them on demand, while removeInstance, onActivityPaused
 * and onActivityResumed only look up existing ones. requestAdvertiseWithCallback drives
 * requestAdvertiseRecurse, which walks at most six list entries. It issues the first supported
 * request and, if that request errors, restarts the walk after the failed entry before deciding
 * whether the caller's listener sees the error. releaseAd moves ad release onto the main thread
 * when it is called from another thread.
 */
package com.tormelin.advertise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.EmptySuper;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * <b>广告调用统一入口</b>
 * </pre>
 */

public class AdvertiseHelper {

    /**
     * One entry of an ordered ad list. requestAdvertiseRecurse checks adSdkType and adType for
     * support, and gdsId appears in log lines and in canceled errors.
     */
    public static class AdvertiseItem {
        public AdSdkType adSdkType; //广告SDK
        public AdType adType; //广告类型
        public String gdsId; //广告ID
        public float ratio;//宽/高
        public String maxKeyWord;
        public boolean enabled;

        public boolean isFullScreen() {
            return isFullScreenType(adSdkType, adType);
        }

        /**
         * Decided by adType alone; adSdkType does not change the answer. Rewarded video,
         * interstitial, splash and reward-interstitial return true, and every other type,
         * including null, returns false.
         */
        public static boolean isFullScreenType(AdSdkType adSdkType, AdType adType) {
            return adType == AdType.REWARDED_VIDEO//激励视频
                    || adType == AdType.INTERSTITIAL//全屏视频
                    || adType == AdType.SPLASH//开屏
                    || adType == AdType.REWARD_INTERSTITIAL;//插全屏
        }

        @Override
        public String toString() {
            return "Advertise{"
                    + "gdsId='" + gdsId + '\''
                    + ", adSdkType=" + adSdkType
                    + ", adType=" + adType
                    + ", ratio=" + ratio
                    + ", maxKeyWord=" + maxKeyWord
                    + '}';
        }
    }

    /**
     * Looks up by hash code rather than identity, so a given context object keeps returning the
     * same helper until removeInstance drops its entry. The application-context helper used by
     * most static methods stays in the map indefinitely.
     */
    private static AdvertiseHelper getInstance(Context context) {
        int key = context.hashCode();
        AdvertiseHelper instance = instances.get(key);
        if (null == instance) {
            instance = new AdvertiseHelper(context);
            instances.put(key, instance);
        }
        return instance;
    }

    /**
     * Shared by all static methods. Each value owns exactly one RewardAdvertiseImpl, created in
     * the constructor.
     */
    static SparseArray<AdvertiseHelper> instances = new SparseArray<>();

    public static <T extends AdvertiseResult> boolean requestAdvertise(List<AdvertiseItem> advertises,
                                                                       Bundle bundle,
                                                                       @NonNull AdLoadListener<T> listener) {
        // With no recursion callback, every failure falls through to the next entry as long as one
        // remains within the six-entry cap.
        return requestAdvertiseWithCallback(advertises, bundle, listener, null);
    }

    public static <T extends AdvertiseResult> boolean requestAdvertiseWithCallback(List<AdvertiseItem> advertises,
                                                                                   Bundle bundle,
                                                                                   @NonNull AdLoadListener<T> listener,
                                                                                   AdvertiseRecursiveCallback callBack) {
        if (AdvertiseLog.isLogEnabled()) {
            // A null list counts as zero here only for logging; requestAdvertiseRecurse itself
            // returns false for a null or empty list.
            int adCount = advertises == null ? 0 : advertises.size();
            logRequestStep("requestAdvertise 入口，广告数量:" + adCount + ", listener:" + listener + ", hasRecursiveCallback:" + (callBack != null));
        }
        // The walk always starts at index 0. The return value only says whether some request was
        // issued, not whether an ad loaded.
        boolean requested = requestAdvertiseRecurse(advertises, bundle, listener, 0, callBack);
        if (AdvertiseLog.isLogEnabled()) {
            logRequestStep("requestAdvertise 结束，是否成功发起请求:" + requested);
        }
        return requested;
    }

    private static void logRequestStep(String message) {
        AdLogger.error("ADVERTISE_LOG", "[独立请求步骤]" + message);
    }

    /**
     * Caps how many list entries are ever tried. For example, a list of 10 items only has indices
     * 0 through 5 considered, and a list of 3 items uses all three.
     */
    final private static int MAX_RECURSION_DEPTH = 6;//递归展示的最大广告个数
    /**
     * Bundle key written by createPositionBundle.
     */
    final private static String positionKey = "position";

    public static void destroyRewardAd(Activity activity) {
        if (null == activity) {
            return;
        }
        // getInstance creates a helper and a fresh impl if this Activity has none yet, so
        // cancelRequest then runs on a new, idle impl.
        AdvertiseHelper instance = AdvertiseHelper.getInstance(activity);
        RewardAdvertiseImpl impl = instance.impl;
        if (impl != null) {
            impl.cancelRequest();
        }
    }

    /**
     * Assigned once in the constructor and never reassigned, so the methods without null checks
     * rely on that.
     */
    final private RewardAdvertiseImpl impl;

    private AdvertiseHelper(Context context) {
        this.impl = new RewardAdvertiseImpl(context);
    }

    /**
     * canRecursive lets the caller stop the fallback to later entries. onError receives an entry's
     * error together with the failed item whenever a later entry was successfully requested
     * instead.
     */
    public interface AdvertiseRecursiveCallback {
        public boolean canRecursive();

        public void onRecursiveError(AdvertiseError advertiseError);

        @EmptySuper
        public void onError(AdvertiseError advertiseError, AdvertiseItem advertiseItem);
    }

    /**
     * Reads the item's fields directly, so the item must be non-null. The appId is left empty and
     * the code and message are fixed.
     */
    public static AdvertiseError createCanceledError(AdvertiseItem advertiseItem) {
        return new AdvertiseError(advertiseItem.adSdkType, advertiseItem.adType, "",
                advertiseItem.gdsId, 9995, "request canceled");
    }

    /**
     * Thin alias used by the error callback to restart the walk at a later index.
     */
    private static <T extends AdvertiseResult> boolean requestAdvertiseFrom(List<AdvertiseItem> advertises,
                                                     Bundle bundle,
                                                     @NonNull AdLoadListener<T> listener,
                                                     int start,
                                                     AdvertiseRecursiveCallback callBack) {
        return requestAdvertiseRecurse(advertises, bundle, listener, start, callBack) ;
    }

    /**
     * Returns true as soon as one entry's request is issued; the actual outcome arrives later
     * through the wrapping listener. Returns false for a null or empty list, an index outside the
     * range from zero to the bound, or when no entry in that range is both supported and accepted
     * by the factory.
     */
    private static <T extends AdvertiseResult> boolean requestAdvertiseRecurse(
            List<AdvertiseItem> advertises,
            Bundle bundle,
            @NonNull AdLoadListener<T> listener,
            int index,
            AdvertiseRecursiveCallback callBack
    ) {
        final List<AdvertiseItem> advertiseList = advertises;
        if (advertiseList == null || advertiseList.isEmpty()) {
            if (AdvertiseLog.isLogEnabled()) {
                logRequestStep("requestAdvertiseRecurse 结束，广告列表为空，index:" + index);
            }
            return false;
        }

        final int size = advertiseList.size();
        // For example, size 9 gives a bound of 6, and size 3 gives a bound of 3.
        final int recursionUpperBound = Math.min(size, MAX_RECURSION_DEPTH);
        if (AdvertiseLog.isLogEnabled()) {
            logRequestStep("requestAdvertiseRecurse 开始，index:" + index + ", size:" + size + ", recursionUpperBound:" + recursionUpperBound);
        }
        // Callers from onAdError never get here with index equal to the bound, because they check
        // nextIndex against the bound first. A direct call with a bad index just returns false.
        if (index < 0 || index >= recursionUpperBound) {
            if (AdvertiseLog.isLogEnabled()) {
                logRequestStep("requestAdvertiseRecurse 结束，index 越界，index:" + index + ", recursionUpperBound:" + recursionUpperBound);
            }
            return false;
        }

        final AdvertiseApi advertiseApi = AdvertiseFactory.ensureInitialized();
        for (int currentIndex = index; currentIndex < recursionUpperBound; currentIndex++) {
            final AdvertiseItem advertise = advertiseList.get(currentIndex);
            // Null entries are skipped without issuing a request, and the loop simply moves past
            // them.
            if (advertise == null) {
                if (AdvertiseLog.isLogEnabled()) {
                    logRequestStep("跳过空广告项，currentIndex:" + currentIndex);
                }
                continue;
            }
            // Context is taken from the warehouse's current context when one is set, otherwise
            // from the application context.
            final Context context = getAdContext();
            // Captured per iteration, so a failure resumes the walk right after this entry rather
            // than after entries that were tried earlier.
            final int nextIndex = currentIndex + 1;
            final boolean support = advertiseApi.isSupport(advertise.adSdkType, advertise.adType);
            if (AdvertiseLog.isLogEnabled()) {
                logRequestStep("尝试请求广告，currentIndex:" + currentIndex + ", nextIndex:" + nextIndex
                        + ", adUnitId:" + advertise.gdsId + ", support:" + support
                        + ", adSdkType:" + advertise.adSdkType + ", adType:" + advertise.adType);
            }
            // Short-circuit: unsupported entries never reach the factory. A false return from the
            // factory means nothing was issued, and the loop tries the next entry.
            boolean requested = support && AdvertiseFactoryTransfer.requestAdvertise(context, advertise, bundle, new AdLoadListener<T>() {
                @Override
                public void onAdLoaded(AdItem adItem) {
                    // 交给监听器的默认实现处理
                    AdLoadListenerDefaults.onAdLoaded(this, adItem);
                }

                @Override
                public void onAdLoad(T result) {
                    if (AdvertiseLog.isLogEnabled()) {
                        logRequestStep("收到 onAdLoad，adUnitId:" + advertise.gdsId + ", result:" + describeAdvertise(result));
                    }
                    // Success goes straight to the caller's listener, and no further entries are
                    // tried.
                    listener.onAdLoad(result);
                }

                @Override
                public void onAdError(AdvertiseError adError) {
                    AdvertiseRecursiveCallback closeListener = callBack;
                    // Fallback needs two things: either no callback or the callback's consent, and
                    // at least one entry left below the bound.
                    boolean canRecursive = (closeListener == null || closeListener.canRecursive())
                            && (nextIndex < recursionUpperBound);

                    boolean canRecursiveDisplay = false;
                    if (canRecursive) {
                        // Starts a fresh walk from nextIndex, which may itself skip unsupported
                        // entries. Nesting depth is limited because each level starts strictly
                        // later and stops at the six-entry cap.
                        canRecursiveDisplay = requestAdvertiseFrom(advertiseList, bundle,  listener,
                                nextIndex , callBack);
                    }
                    if (AdvertiseLog.isLogEnabled()) {
                        logRequestStep("收到 onAdError，adUnitId:" + advertise.gdsId
                                + ", error:" + describeAdvertise(adError)
                                + ", canRecursive:" + canRecursive
                                + ", recursiveResult:" + canRecursiveDisplay
                                + ", nextIndex:" + nextIndex
                                + ", recursionUpperBound:" + recursionUpperBound);
                    }

                    // The caller's listener sees an error only when no later entry could be
                    // requested. For example, with entries A, B and C: A fails and B is issued, so
                    // only callBack.onError(errA, A) runs. Then B fails and C is unsupported, so
                    // listener.onAdError(errB) runs.
                    if (canRecursiveDisplay) {
                        if (callBack != null) {
                            callBack.onError(adError, advertise);
                        }
                    } else {
                        listener.onAdError(adError);
                    }
                }

                @Override
                public void onEvent(String eventCode, Bundle extraData) {
                    // Events pass through to the caller unchanged, whichever entry produced them.
                    listener.onEvent(eventCode, extraData);
                }
            });
            if (AdvertiseLog.isLogEnabled()) {
                logRequestStep("广告请求发起结果，currentIndex:" + currentIndex + ", adUnitId:" + advertise.gdsId + ", requested:" + requested);
            }
            // Stops at the first issued request. Later entries are only reached through onAdError.
            if (requested) {
                return true;
            }
        }
        if (AdvertiseLog.isLogEnabled()) {
            logRequestStep("requestAdvertiseRecurse 结束，未找到可发起请求广告，index:" + index + ", recursionUpperBound:" + recursionUpperBound);
        }
        return false;
    }

    private static Context getAdContext() {
        Context activityContext = RewardAdvertiseWareHouse.getInstance().getContext();
        return null == activityContext ? UiTasks.appContext : activityContext;
    }

    /**
     * Only tries to show an ad that is already cached and does not start a load. A null or empty
     * list returns false before any helper is created.
     */
    public static boolean tryRequestRewardVideo(Activity activity,
                                                List<AdvertiseItem> advertises,
                                                Bundle bundle,
                                                RewardVediolAdvertiseListener listener) {
        if (advertises == null) {
            return false;
        }
        if (advertises.isEmpty()) {
            return false;
        }

        AdvertiseHelper instance = AdvertiseHelper.getInstance(activity);
        RewardAdvertiseImpl impl = instance.impl;
        if (impl != null) {
            return impl.showCachedAdvertise(activity, advertises, bundle, listener);
        }
        return false;
    }

    public static void requestRewardVideo(Activity activity,
                                          List<AdvertiseItem> advertises,
                                          Bundle bundle,
                                          RewardVediolAdvertiseListener listener) {
        requestRewardVideoWithCallback(activity, advertises, bundle, listener, null);
    }

    /**
     * For a null or empty list nothing happens and the listener is never called.
     */
    public static void requestRewardVideoWithCallback(Activity activity,
                                                      List<AdvertiseItem> advertises,
                                                      Bundle bundle,
                                                      RewardVediolAdvertiseListener listener,
                                                      AdvertiseRecursiveCallback callBack) {
        //有广告再进行下列的操作
        if (advertises != null && !advertises.isEmpty()) {
            AdvertiseHelper instance = AdvertiseHelper.getInstance(activity);
            RewardAdvertiseImpl impl = instance.impl;
            if (impl != null) {
                impl.loadAdvertise(activity, advertises, bundle, listener, callBack);
            }
        }
    }

    /**
     * 释放广告，不在主线程时投递到主线程执行
     */
    public static void releaseAd(AdvertiseResult ad) {
        if (null == ad) {
            return;
        }
        if (AdvertiseLog.isLogEnabled()) {
            // The exception is never thrown; it only records the caller's stack trace in the log.
            AdLogger.errorWithThrowable("ADVERTISE_LOG", "释放广告：" + describeAdvertise(ad), new Exception("path for log"));
        }

        // Release always runs on the main thread: immediately if already there, otherwise posted
        // through UiTasks.
        if (AndroidUtils.isOnMainThread()) {
            runAdSafely(ad);
        } else {
            UiTasks.post(new Runnable() {
                @Override
                public void run() {
                    runAdTask(ad);
                }
            });
        }
    }

    static void runAdTask(final AdvertiseResult ad) {
        runAdSafely(ad);
    }

    /**
     * Exceptions from release are logged and reported rather than propagated, so a failing release
     * cannot break the caller or the posted runnable.
     */
    private static void runAdSafely(@NonNull AdvertiseResult advertise) {
        try {
            advertise.release();
        } catch (Exception e) {
            LogHelper.logException(e);
            AnalyticsFacade.reportException(e);
        }
    }

    /**
     * 筛选出当前设备支持的广告配置项
     */
    public static List<AdvertiseHelper.AdvertiseItem> filterSupportedAdvertise(List<AdvertiseHelper.AdvertiseItem> adProviders) {
        // Copies the input, so a null list throws here.
        List<AdvertiseItem> mAdProviders = new ArrayList<AdvertiseItem>(adProviders);
        List<AdvertiseItem> ret = new ArrayList<AdvertiseItem>();
        List<AdSdkType> enableAdSdkType = new ArrayList<AdSdkType>();
        AdvertiseFactory.ensureInitialized();
        // If no SDK apis are registered, the result is empty even when items were passed in.
        if (AdvertiseFactory.apiGroup == null || AdvertiseFactory.apiGroup.getApis().isEmpty()) {
            return ret;
        }
        for (AdvertiseApi api : AdvertiseFactory.apiGroup.getApis()) {
            enableAdSdkType.add(api.getSupportSdk());
        }
        // Filters by SDK type only, ignoring adType, and keeps input order and duplicates. For
        // example, if the registered apis cover SDK X, the items [X banner, Y video, X video]
        // become [X banner, X video].
        if (!enableAdSdkType.isEmpty()) {
            for (AdvertiseItem provider : mAdProviders) {
                if (enableAdSdkType.contains(provider.adSdkType)) {
                    ret.add(provider);
                }
            }
        }
        return ret;
    }

    /**
     * 检查广告Sdk支持
     */
    public static int checkSdkSupport(String[] adProviders) {
        // Always uses the application-context helper, and returns whatever the impl's warehouse
        // removal returns.
        AdvertiseHelper instance = AdvertiseHelper.getInstance(UiTasks.appContext);
        RewardAdvertiseImpl impl = instance.impl;
        return impl.removeFromWarehouse(adProviders);
    }

    /**
     * 根据广告位置位置->存储的key
     */
    public static Bundle createPositionBundle(String position) {
        Bundle bundle = new Bundle();
        bundle.putString(positionKey, position);
        return bundle;
    }

    @NonNull
    public static String describeAdvertise(AdItem advertise) {
        if (advertise == null) {
            return "null";
        }
        String sdkType;
        if (advertise.sdkType == null) {
            sdkType = "null";
        } else {
            sdkType = advertise.sdkType.name();
        }
        String adType;
        if (advertise.adType == null) {
            adType = "null";
        } else {
            adType = advertise.adType.name();
        }
        StringBuilder message = new StringBuilder();
        message.append("adSdkType=").append(sdkType);
        message.append(", adType=").append(adType);
        message.append(", adAppId=").append(advertise.appId);
        message.append(", adUnitId=").append(advertise.unitId);
        if (advertise instanceof AdvertiseError) {
            AdvertiseError error = (AdvertiseError) advertise;
            message.append(", errorCode=").append(error.errorCode);
            message.append(", errorMessage=").append(error.errorMessage);
        }
        if (advertise.createdAt > 0) {
            message.append(", spendTimeInMillis=").append(advertise.createdAt);
        }
        return message.toString();
    }

    /**
     * 添加广告位，被屏蔽的广告位
     */
    public static void removeAdvertise(ArrayList<String> ids) {
        // Adds the given ids to the application-context helper's cache keys; no per-activity
        // helper is touched.
        AdvertiseHelper instance = AdvertiseHelper.getInstance(UiTasks.appContext);
        RewardAdvertiseImpl impl = instance.impl;
        impl.addCacheKeys(ids);
    }

    public static List<String> getCacheKeys() {
        AdvertiseHelper instance = AdvertiseHelper.getInstance(UiTasks.appContext);
        RewardAdvertiseImpl impl = instance.impl;

        return impl.getWarehouseKeys();
    }

    /**
     * 移除实例时清理缓存
     */
    private void destroyImpl() {
        // Called by removeInstance after the map entry is gone.
        this.impl.clearCache();
    }

    private void pauseImpl() {
        if (null != this.impl) {
            this.impl.onPause();
        }
    }

    private void resumeImpl() {
        if (null != this.impl) {
            this.impl.onResume();
        }
    }

    /**
     * Acts on the application-context helper's warehouse, separately from the per-activity
     * onActivityPaused and onActivityResumed.
     */
    public static void pauseAdvertise() {
        AdvertiseHelper instance = AdvertiseHelper.getInstance(UiTasks.appContext);
        RewardAdvertiseImpl impl = instance.impl;
        impl.releaseWarehouse();
    }

    public static void resumeAdvertise() {
        AdvertiseHelper instance = AdvertiseHelper.getInstance(UiTasks.appContext);
        RewardAdvertiseImpl impl = instance.impl;
        impl.clearWarehouse();
    }

    /**
     * 检查是否有支持的广告
     */
    public static boolean hasSupportedAdvertise(List<AdvertiseItem> adProviders) {
        // Entries with a null SDK or type are skipped, and the first supported pair returns true.
        // A null list throws.
        for (AdvertiseItem provider : adProviders) {
            AdSdkType adSdkType = provider.adSdkType;
            AdType adType = provider.adType;
            if (adSdkType == null || adType == null) {
                continue;
            }
            AdvertiseApi advertiseApi = AdvertiseFactory.ensureInitialized();
            if (advertiseApi.isSupport(adSdkType, adType)) {
                return true;
            }
        }
        return false;
    }

    public static void removeInstance(Activity activity) {
        // Removes the entry first, then clears the helper's cache if one existed. Unlike
        // getInstance, this never creates a helper.
        int hashCode = activity.hashCode();
        AdvertiseHelper adInstance = instances.get(hashCode);
        instances.remove(hashCode);
        if (null != adInstance) {
            adInstance.destroyImpl();
        }
    }

    public static void onActivityPaused(Activity activity) {
        // Pause and resume only reach a helper that already exists for this Activity; they never
        // create one.
        int hashCode = activity.hashCode();
        AdvertiseHelper adInstance = instances.get(hashCode);
        if (null != adInstance) {
            adInstance.pauseImpl();
        }
    }

    public static void onActivityResumed(Activity activity) {
        int hashCode = activity.hashCode();
        AdvertiseHelper adInstance = instances.get(hashCode);
        if (null != adInstance) {
            adInstance.resumeImpl();
        }
    }

    public static void releaseView(ViewGroup container) {
        AdvertiseViewUtils.clearChildren(container);
    }

    /**
     * True only when extras maps from_cache to Boolean.TRUE, so a string value such as "true"
     * gives false.
     */
    public static boolean isFromCache(AdvertiseResult advertise) {
        if (advertise == null) {
            return false;
        }
        Map<String, Object> p = advertise.extras;
        if (p == null) {
            return false;
        }
        return Boolean.TRUE.equals(p.get("from_cache"));
    }

    public static void preloadAdvertiseAtPosition(List<AdvertiseItem> adProviders,
                                                  int position,
                                                  String posName, boolean isSupportFeedAutoPlay) {
        // Keeps only items whose SDK is registered, and packs the position, the posName (stored
        // under AD_CONTENT_URL) and the autoplay flag into a new bundle before handing it to the
        // application-context helper.
        List<AdvertiseItem> hasEnableAdvertiseList = filterSupportedAdvertise(adProviders);
        Bundle bundle = new Bundle();
        bundle.putInt(AdvertiseConstants.posKey, position);
        bundle.putString("AD_CONTENT_URL", posName);
        bundle.putBoolean(AdvertiseConstants.adReportPreloadKey, isSupportFeedAutoPlay);
        if (AdvertiseLog.isLogEnabled()) {
            // The list is serialized to JSON only when logging is enabled.
            AdLogger.showInfoToast("预加载广告:" + ",position:" + position + "  ,advertises :" + JSON.toJSONString(hasEnableAdvertiseList));
        }

        AdvertiseHelper instance = AdvertiseHelper.getInstance(UiTasks.appContext);
        RewardAdvertiseImpl impl = instance.impl;
        if (null != impl) {
            impl.prepareAdvertise(hasEnableAdvertiseList, bundle);
        }
    }

    public static void preloadAdvertiseBundle(List<AdvertiseItem> adProviders,
                                              Bundle bundle) {
        // Same flow as preloadAdvertiseAtPosition, but the caller's bundle is passed through as
        // given.
        List<AdvertiseItem> hasEnableAdvertiseList = filterSupportedAdvertise(adProviders);
        AdvertiseHelper instance = AdvertiseHelper.getInstance(UiTasks.appContext);
        RewardAdvertiseImpl impl = instance.impl;
        if (null != impl) {
            impl.prepareAdvertise(hasEnableAdvertiseList, bundle);
        }
    }
}
