/*
 * Builds and manages one process-wide composite of ad SDK adapters found through ServiceLoader,
 * filtered by a stored SDK type code and a persisted downgrade flag. ensureInitialized reads the
 * flag once, loads the adapters and creates the group. Adapters the interceptor asks to hold back
 * wait in a buffer, which loadAdvertise or loadAdvertiseForSdks later moves into the group and
 * initializes. destroyUnsupportedApis trims disallowed AdMob or MAX adapters on the main thread,
 * and refresh recomputes the flag from VIP status before loading again. Calls on
 * AdvertiseGroupImpl fan out over its adapters, subject to the static interceptor, and SDK init
 * timing is reported to analytics.
 */
package com.tormelin.advertise;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.tormelin.ads.AdsControl;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.AnalyticsSender;
import com.tormelin.changdulib.LibConfig;
import com.tormelin.frame.UiTasks;
import com.tormelin.storage.MmkvStorage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;

import org.json.JSONObject;

public class AdvertiseFactory {
    /**
     * Created lazily by ensureInitialized; its adapter list is live and is also changed directly
     * through getApiList by the loading and cleanup code here.
     */
    static AdvertiseGroupImpl apiGroup;
    /**
     * Optional filter consulted for consent and per-request approval, and, when it is an
     * ExtendedAdvertiseFilter, for whether to buffer an adapter and whether to skip duration
     * reporting; null means no restriction.
     */
    static AdvertiseFilter interceptor;

    /**
     * Buffer of adapters held back at load time; loadAdvertiseForSdks drains it and clearLoaded
     * empties it. It holds at most one instance per implementation class.
     */
    private static final List<AdvertiseApi> loadedApis = new ArrayList<>();
    /**
     * Set by setDownGrade so that ensureInitialized reads the stored flag only once.
     */
    public static boolean settingsLoaded = false;
    /**
     * Shared with the group and with each adapter initialized later; both answers are false while
     * no interceptor is set, and hasConsent returns the interceptor's isConsentRequired.
     */
    private static GdprConsentProvider gdprListener = new GdprConsentProvider() {

        @Override
        public boolean hasConsent() {
            return interceptor != null && interceptor.isConsentRequired();
        }

        @Override
        public boolean getGDPRResult() {
            return interceptor != null && interceptor.getGDPRResult();
        }
    };
    private static Context appContext;
    /**
     * Storage key for the persisted downgrade flag, written by setDownGrade and read on the first
     * ensureInitialized.
     */
    public static final String DOWN_GRADE_KEY = "KEY_ADVERTISE_DOWN_GRADE";
    /**
     * When true, ensureInitialized loads no adapters and loadAdvertiseForSdks returns 0.
     */
    private static boolean downGradeEnabled = false;
    /**
     * Maps the stored SDK type code to what may load: 99 allows both AdMob and MAX, 1 only AdMob,
     * 3 only MAX, and any other code neither; other SDK types are not restricted here.
     */
    private static final ApiPolicy apiPolicy = new ApiPolicy() {
        @Override
        public boolean allowsAdmob(int sdkTypeCode) {
            if (sdkTypeCode == 99) {
                return true;
            }
            return sdkTypeCode == 1;
        }

        @Override
        public boolean allowsMax(int sdkTypeCode) {
            if (sdkTypeCode == 99) {
                return true;
            }
            return sdkTypeCode == 3;
        }
    };

    /**
     * Duplicates are judged by implementation class name, so two instances of the same adapter
     * class count as one.
     */
    private static boolean isSameClass(AdvertiseApi a, AdvertiseApi b) {
        return a != null && b != null && a.getClass().getName().equals(b.getClass().getName());
    }

    /**
     * Checks only adapters already in the group, not those waiting in the buffer.
     */
    public static boolean hasSdk(AdSdkType sdkType) {
        if (apiGroup == null) {
            return false;
        }
        for (AdvertiseApi item : apiGroup.getApis()) {
            if (item.getSupportSdk() == sdkType) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasApis() {
        return apiGroup != null
                && AdvertiseGroupImpl.getApiList(apiGroup) != null
                && AdvertiseGroupImpl.getApiList(apiGroup).size() > 0;
    }

    /**
     * Passes every AdvertiseApi registered for ServiceLoader through loadService, with the AdMob
     * and MAX permissions computed once from the current SDK code; the counts taken before the
     * loop feed the optional summary log.
     */
    @SuppressWarnings("rawtypes")
    private static void loadServices(List<AdvertiseApi> apis) {
        ServiceLoader<AdvertiseApi> services = ServiceLoader.load(AdvertiseApi.class);
        final int sdkType = AdvertiseSdkTypeStore.loadSdkType();
        final boolean verbose = AdvertiseLog.isLogEnabled();
        final int beforeApisCount = apis.size();
        final int loadedBase = loadedApis.size();
        final ApiPolicy policy = apiPolicy;
        final boolean allowsAdmob = policy.allowsAdmob(sdkType);
        final boolean allowsMax = policy.allowsMax(sdkType);

        for (AdvertiseApi service : services) {
            loadService(apis, service, allowsAdmob, allowsMax, verbose);
        }
        if (verbose) {
            AdvertiseLog.logLoadSummary(beforeApisCount, loadedBase, apis, loadedApis);
        }
    }

    /**
     * With an SDK filter, only adapters whose type is listed qualify, even AdMob or MAX ones the
     * stored code would reject; without a filter, the stored code decides through isEnabledFor.
     */
    private static boolean shouldLoadApi(AdvertiseApi item, boolean filterSdks, Set<AdSdkType> sdks) {
        if (filterSdks) {
            return sdks.contains(item.getSupportSdk());
        }
        return isEnabledFor(item);
    }

    /**
     * Drops every buffered entry of the same class as item; it must not run while an iterator over
     * loadedApis is active.
     */
    private static void removeLoaded(AdvertiseApi item) {
        if (item != null && !loadedApis.isEmpty()) {
            // 已初始化或已加入 group 的服务不应缓冲与保留
            loadedApis.removeIf(existing -> isSameClass(existing, item));
        }
    }

    public static void setInterceptor(AdvertiseFilter interceptor) {
        AdvertiseFactory.interceptor = interceptor;
    }

    /**
     * Also persists the value and marks settings as loaded, so a later ensureInitialized will not
     * overwrite it from storage.
     */
    public static void setDownGrade(boolean downGrade) {
        AdvertiseFactory.downGradeEnabled = downGrade;
        MmkvStorage.getInstance().putBoolean(DOWN_GRADE_KEY, downGrade);
        settingsLoaded = true;
    }

    public static void setLogListener(@Nullable LogListener listener) {
        AdLogger.setListener(listener);
    }

    /**
     * True when the interceptor is an ExtendedAdvertiseFilter whose isApiAvailable accepts the
     * adapter; such adapters are buffered instead of joining the group. Any throwable from the
     * filter counts as false, so loading goes on.
     */
    private static boolean shouldDeferInit(AdvertiseApi item) {
        if (interceptor == null) {
            return false;
        }
        if (!(interceptor instanceof ExtendedAdvertiseFilter)) {
            return false;
        }
        try {
            return ((ExtendedAdvertiseFilter) interceptor).isApiAvailable(item);
        } catch (Throwable t) {
            if (AdvertiseLog.isLogEnabled()) {
                AdLogger.errorWithThrowable("ADVERTISE_LOG", "shouldDeferInitOnLoadService 异常", t);
            }
            return false;
        }
    }

    /**
     * Settles one buffered adapter. Null entries and classes already in the group are dropped.
     * Adapters failing shouldLoadApi stay buffered. Adapters no longer held back join the group
     * and, if newly added, are listed for init. Held-back ones stay buffered unless an SDK filter
     * was given, in which case they are dropped without joining the group.
     */
    private static void filterCandidate(Iterator<AdvertiseApi> iterator, @Nullable AdvertiseApi item, boolean filterSdks, Set<AdSdkType> sdks, List<AdvertiseApi> initialized) {
        if (item == null) {
            iterator.remove();
            return;
        }
        if (containsSameClass(AdvertiseGroupImpl.getApiList(apiGroup), item)) {
            // 已在 group 中，忽略并移出待初始化列表
            iterator.remove();
            return;
        }
        if (!shouldLoadApi(item, filterSdks, sdks)) {
            return;
        }

        if (!shouldDeferInit(item)) {
            // removeFromLoaded is false because removeLoaded would change loadedApis during the
            // caller's iteration; iterator.remove below takes the entry out instead.
            if (addUnique(AdvertiseGroupImpl.getApiList(apiGroup), item, false)) {
                initialized.add(item);
            }
            iterator.remove();
        } else if (filterSdks) {
            iterator.remove();
        }
    }

    @SuppressWarnings("SameParameterValue")
    public synchronized static int loadAdvertise() {
        return loadAdvertiseForSdks((AdSdkType[]) null);
    }

    /**
     * Moves eligible buffered adapters into the group, initializes them and returns how many were
     * newly added. Example: the buffer holds an AdMob and a MAX adapter, sdkTypes is {MAX}, and
     * the filter no longer holds MAX back; MAX joins the group, AdMob stays buffered, and 1 is
     * returned.
     */
    public synchronized static int loadAdvertiseForSdks(@Nullable AdSdkType... sdkTypes) {
        final List<AdvertiseApi> buffer = loadedApis;
        int pendingCountBefore = buffer.size();
        final boolean verbose = AdvertiseLog.isLogEnabled();

        if (downGradeEnabled) {
            if (verbose) {
                AdvertiseLog.logDelayedInitAttempt("skip", "downGrade", false, null, pendingCountBefore, 0, pendingCountBefore);
            }
            return 0;
        }

        // ensureInitialized may itself fill the buffer through loadServices, so the empty check
        // comes after it.
        if (apiGroup == null) {
            ensureInitialized();
        }

        if (apiGroup == null || buffer.isEmpty()) {
            if (verbose) {
                AdvertiseLog.logDelayedInitAttempt("skip", "emptyOrNoFactory", false, null, pendingCountBefore, 0, buffer.size());
            }
            return 0;
        }

        final Set<AdSdkType> sdks = toSdkSet(sdkTypes);
        final boolean filterSdks = !sdks.isEmpty();
        if (verbose) {
            AdvertiseLog.logDelayedInitAttempt("start", "", filterSdks, sdks, pendingCountBefore, 0, pendingCountBefore);
        }

        // 遍历缓冲服务并初始化（过滤已在 group 中的实现）
        List<AdvertiseApi> initialized = new ArrayList<>();
        // Removals go through this iterator only, which avoids a ConcurrentModificationException
        // on loadedApis.
        Iterator<AdvertiseApi> iterator = buffer.iterator();
        while (iterator.hasNext()) {
            filterCandidate(iterator, iterator.next(), filterSdks, sdks, initialized);
        }

        int initializedCount = initialized.size();
        if (verbose) {
            AdvertiseLog.logDelayedInitAttempt("collect", "", filterSdks, sdks, pendingCountBefore, initializedCount, loadedApis.size());
        }

        // Only adapters newly added to the group are initialized; adapters already in the group
        // are not initialized again.
        initApis(initialized);

        if (verbose) {
            AdvertiseLog.logDelayedInitAttempt("finish", "", filterSdks, sdks, pendingCountBefore, initializedCount, loadedApis.size());
        }
        return initializedCount;
    }

    static void runDestroyUnsupported() {
        destroyUnsupportedApis();
    }

    static void reportApiInit(AdSdkType adSdkType, long duration) {
        reportRequestDuration(adSdkType, duration);
    }

    /**
     * Skips null adapters, adapters reporting NONE, and AdMob or MAX ones the current code
     * disallows. Held-back adapters go to the buffer and the rest to the new list, with a log line
     * only when one is actually added.
     */
    private static void loadService(List<AdvertiseApi> apis, @Nullable AdvertiseApi service, boolean allowsAdmob, boolean allowsMax, boolean verbose) {
        if (!isSupportedApi(service, allowsAdmob, allowsMax)) {
            return;
        }
        if (shouldDeferInit(service)) {
            // 延迟初始化：仅放入缓冲，不再创建
            addLoadedService(apis, service);
            return;
        }

        if (addIfNewService(apis, service)) {
            if (verbose) {
                AdvertiseLog.logApiLoad("loadService", service);
            }
        }
    }

    /**
     * False when an adapter of the same class is already in apis; either way, buffered copies of
     * that class are removed.
     */
    private static boolean addIfNewService(List<AdvertiseApi> apis, AdvertiseApi service) {
        if (!addUnique(apis, service, true)) {
            return false;
        }
        return true;
    }

    private static boolean containsSameClass(List<AdvertiseApi> list, AdvertiseApi target) {
        if (list == null || list.isEmpty() || target == null) {
            return false;
        }
        for (AdvertiseApi item : list) {
            if (isSameClass(item, target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds service unless its class is already in apis. With removeFromLoaded, buffered entries of
     * that class are purged whether or not it was added, so an adapter in the list does not also
     * wait in the buffer.
     */
    private static boolean addUnique(List<AdvertiseApi> apis, AdvertiseApi service, boolean removeFromLoaded) {
        if (service == null) {
            return false;
        }
        if (containsSameClass(apis, service)) {
            if (removeFromLoaded) {
                removeLoaded(service);
            }
            return false;
        }
        apis.add(service);
        if (removeFromLoaded) {
            removeLoaded(service);
        }
        return true;
    }

    /**
     * Buffers service only if neither the target list nor the buffer already has its class,
     * keeping one pending instance per class.
     */
    private static void addLoadedService(List<AdvertiseApi> apis, AdvertiseApi service) {
        if (service == null) {
            return;
        }
        if (containsSameClass(apis, service) || containsSameClass(loadedApis, service)) {
            return;
        }
        loadedApis.add(service);
        if (AdvertiseLog.isLogEnabled()) {
            AdvertiseLog.logDelayedInit("loadService", service, loadedApis.size());
        }
    }

    /**
     * Null entries are skipped; a null or empty argument yields an empty set, which callers read
     * as no SDK filter.
     */
    private static Set<AdSdkType> toSdkSet(@Nullable AdSdkType... sdkTypes) {
        Set<AdSdkType> sdks = new HashSet<>();
        if (sdkTypes == null || sdkTypes.length == 0) {
            return sdks;
        }
        for (AdSdkType sdk : sdkTypes) {
            if (sdk != null) {
                sdks.add(sdk);
            }
        }
        return sdks;
    }

    /**
     * Discards pending adapters without destroying them and returns how many were dropped.
     */
    public synchronized static int clearLoaded() {
        final boolean verbose = AdvertiseLog.isLogEnabled();
        final List<AdvertiseApi> buffer = loadedApis;
        int beforeCount = buffer.size();
        buffer.clear();
        if (verbose) AdvertiseLog.logCleanup(beforeCount, buffer.size());
        return beforeCount;
    }

    /**
     * begin is captured once, so each onSdkSelected reports the time since the init that created
     * this listener; events are forwarded to analytics with the app context.
     */
    private static AdSdkEventListener createInitListener(long begin) {
        return new AdSdkEventListener() {
            @Override
            public void onSdkSelected(AdSdkType sdk) {
                long current = System.currentTimeMillis();
                reportApiInit(sdk, current - begin);
            }

            @Override
            public void onEvent(String eventName, Bundle bundle) {
                AnalyticsSender.getInstance().reportEvent(UiTasks.appContext, eventName, bundle);
            }
        };
    }

    /**
     * Posts the cleanup to the UI thread because destroyUnsupportedApis is marked main-thread; an
     * Exception thrown there is logged and reported rather than rethrown.
     */
    public static void initInBackground() {
        UiTasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertiseFactory.runDestroyUnsupported();
                } catch (Exception e) {
                    if (AdvertiseLog.isLogEnabled()) {
                        AdLogger.errorWithThrowable("ADVERTISE_LOG", e.getMessage(), e);
                    }
                    AnalyticsFacade.reportException(e);
                }
            }
        });
    }

    /**
     * Removes AdMob or MAX adapters that the current SDK code disallows, but only when the group
     * holds more than one adapter, so a lone adapter is kept. Example: code 1 allows AdMob only,
     * so every MAX adapter is destroyed and taken out of the live group list.
     */
    @MainThread
    private static void destroyUnsupportedApis() {
        final ArrayList<AdvertiseApi> apis = apiGroup != null ? apiGroup.getApis() : null;
        if (apis == null || apis.size() <= 1) { // 多服务情况才移除服务
            return;
        }
        final int sdkType = AdvertiseSdkTypeStore.loadSdkType();
        final ApiPolicy policy = apiPolicy;
        final boolean allowsAdmob = policy.allowsAdmob(sdkType);
        final boolean allowsMax = policy.allowsMax(sdkType);

        ArrayList<AdvertiseApi> deleted = null;
        // Matches are collected first and removed after the loop, because removing inside the
        // for-each would throw.
        for (AdvertiseApi api : apis) {
            // && binds tighter than ||, so this reads as (AdMob and not allowed) or (MAX and not
            // allowed).
            if (api.getSupportSdk() == AdSdkType.ADMOB && !allowsAdmob || api.getSupportSdk() == AdSdkType.MAX && !allowsMax) {
                if (deleted == null) {
                    deleted = new ArrayList<>();
                }
                deleted.add(api);
            }
        }

        if (deleted != null) {
            for (AdvertiseApi item : deleted) {
                item.destroy();
            }
            apis.removeAll(deleted);
        }
    }

    /**
     * Loads the persisted downgrade flag on the first call, then builds the group once; later
     * calls return the same group. Because the method is synchronized, concurrent callers cannot
     * build two groups.
     */
    public synchronized static AdvertiseApi ensureInitialized() {
        if (!settingsLoaded) {
            setDownGrade(MmkvStorage.getInstance().getBoolean(DOWN_GRADE_KEY, false));
        }
        if (apiGroup == null) {
            ArrayList<AdvertiseApi> apis = new ArrayList<>();

            // In downgrade mode the group is created empty, so every request through it returns
            // false.
            if (!downGradeEnabled) {
                loadServices(apis);
            } else {
                // 上报降级数据
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("subtype", "realAdInit");
                    dataJson.put("rule", "downGrade");
                    AnalyticsFacade.reportEventJson("AdControl", dataJson);
                    AdsControl.INSTANCE.markAdsEnabled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The group is created even when empty, so later calls take the refresh or buffer path
            // instead of rebuilding it.
            apiGroup = new AdvertiseGroupImpl(apis);
            apiGroup.setGDPRUpdate(gdprListener);

            final long begin = System.currentTimeMillis();
            // Cached for initApis, which initializes adapters that join the group later.
            appContext = UiTasks.appContext;
            final AdSdkEventListener listener = createInitListener(begin);
            apiGroup.init(appContext, listener);
        }
        return apiGroup;
    }

    @Nullable
    public static LogListener getLogListener() {
        return AdLogger.getListener();
    }

    /**
     * True means the interceptor handled the init timing and the default analytics event is
     * skipped; without an ExtendedAdvertiseFilter, or if it throws, the default event is sent.
     */
    private static boolean dispatchInitCompleted(AdSdkType sdkType, long durationMs) {
        if (!(interceptor instanceof ExtendedAdvertiseFilter)) {
            return false;
        }
        try {
            return ((ExtendedAdvertiseFilter) interceptor).isSdkAvailable(sdkType, durationMs);
        } catch (Throwable t) {
            if (AdvertiseLog.isLogEnabled()) {
                AdLogger.errorWithThrowable("ADVERTISE_LOG", "dispatchApiInitCompleted 异常", t);
            }
            return false;
        }
    }

    /**
     * Fixed report labels for MAX, AdMob and Facebook, an empty string for null, and the enum name
     * for any other type.
     */
    private static String sdkTypeLabel(AdSdkType adSdkType) {
        if (adSdkType == AdSdkType.MAX) {
            return "MAX初始化聚合";
        } else if (adSdkType == AdSdkType.ADMOB) {
            return "AdMob初始化聚合";
        } else if (adSdkType == AdSdkType.FACEBOOK) {
            return "FaceBook广告初始化";
        } else if (adSdkType == null) {
            return "";
        }
        return adSdkType.name();
    }

    /**
     * Reports a successful SDK init with its duration in seconds, clamping negatives to zero; for
     * example, 2500 ms becomes 2.5 and -40 ms becomes 0.0.
     */
    private static void reportRequestDuration(AdSdkType sdkType, long requestDuration) {
        if (dispatchInitCompleted(sdkType, requestDuration)) {
            return;
        }

        com.alibaba.fastjson.JSONObject dataJson = new com.alibaba.fastjson.JSONObject();
        dataJson.put("request_result", "success");
        dataJson.put("request_type1", sdkTypeLabel(sdkType));
        dataJson.put("request_duration", Math.max(requestDuration, 0L) / 1000f);
        AnalyticsFacade.reportEvent("apiRequest", dataJson);
    }

    /**
     * Non-VIP users are put in downgrade mode, and the value is not persisted. A missing group is
     * simply built. An empty group gets a fresh ServiceLoader pass whose adapters are added and
     * initialized. The buffer is then drained by loadAdvertise, which returns at once in downgrade
     * mode.
     */
    public synchronized static void refresh() {
        // 依赖当前服务状态刷新
        boolean isDownGrade = !LibConfig.getInstance().isVip();
        AdvertiseFactory.downGradeEnabled = isDownGrade;

        if (AdvertiseFactory.apiGroup == null) {
            AdvertiseFactory.ensureInitialized();
            return;
        }

        if (AdvertiseGroupImpl.getApiList(AdvertiseFactory.apiGroup).isEmpty()) {
            // 未载入时再触发载入
            ArrayList<AdvertiseApi> apis = new ArrayList<>();
            // New adapters go into the live list directly, so the group's init is not rerun;
            // initApis initializes just these.
            AdvertiseFactory.loadServices(apis);
            AdvertiseGroupImpl.getApiList(AdvertiseFactory.apiGroup).addAll(apis);
            // 新建的 api 需要初始化
            initApis(apis);
        }

        AdvertiseFactory.loadAdvertise();
    }

    @SuppressWarnings("unused")
    public static boolean hasGroupApis() {
        return apiGroup != null
                && AdvertiseGroupImpl.getApiList(apiGroup) != null
                && !AdvertiseGroupImpl.getApiList(apiGroup).isEmpty();
    }

    @SuppressWarnings("unused")
    public synchronized static boolean hasLoadedApis() {
        return !loadedApis.isEmpty();
    }

    @SuppressWarnings("unused")
    public static boolean isInitialized() {
        return apiGroup != null;
    }

    /**
     * Initializes adapters that join after the group was built, giving each one the shared consent
     * provider first. A missing context makes this a silent no-op; a throwing adapter is logged
     * and the rest still initialize.
     */
    private static void initApis(List<AdvertiseApi> apis) {
        if (apis == null || apis.isEmpty()) return;
        if (appContext == null) {
            appContext = UiTasks.appContext;
        }
        final Context ctx = appContext;
        if (ctx == null) return;
        final long begin = System.currentTimeMillis();
        final AdSdkEventListener listener = createInitListener(begin);
        for (AdvertiseApi api : apis) {
            if (api == null) continue;
            try {
                api.setGDPRUpdate(gdprListener);
                api.init(ctx, listener);
            } catch (Throwable t) {
                if (AdvertiseLog.isLogEnabled()) {
                    AdLogger.errorWithThrowable("ADVERTISE_LOG", t.getMessage(), t);
                }
            }
        }
    }

    /**
     * Reads the stored SDK code on each call, so it reflects any change since the services were
     * first loaded.
     */
    private static boolean isEnabledFor(AdvertiseApi item) {
        final int sdks = AdvertiseSdkTypeStore.loadSdkType();
        final ApiPolicy policy = apiPolicy;
        return isAllowedBySdk(item, policy.allowsAdmob(sdks), policy.allowsMax(sdks));
    }

    /**
     * Null is rejected; only AdMob and MAX are gated, and any other SDK type passes.
     */
    private static boolean isAllowedBySdk(AdvertiseApi item, boolean allowsAdmob, boolean allowsMax) {
        if (item == null) {
            return false;
        }
        final AdSdkType sdkType = item.getSupportSdk();
        if (sdkType == AdSdkType.ADMOB) {
            return allowsAdmob;
        } else if (sdkType == AdSdkType.MAX) {
            return allowsMax;
        }
        return true;
    }

    /**
     * Adapters that report NONE are never loaded.
     */
    private static boolean isSupportedApi(@Nullable AdvertiseApi api, boolean allowsAdmob, boolean allowsMax) {
        if (api == null) {
            return false;
        }
        if (api.getSupportSdk() == AdSdkType.NONE) {
            return false;
        }
        return isAllowedBySdk(api, allowsAdmob, allowsMax);
    }

    public static boolean isDownGrade() {
        return downGradeEnabled;
    }

    /**
     * False when the config reports online or VIP; otherwise defers to AdsControl.hasFunAdReady.
     */
    public static boolean isAdEnabled() {
        if (LibConfig.getInstance().isOnline()) {
            return false;
        }
        if (LibConfig.getInstance().isVip()) {
            return false;
        }
        return AdsControl.INSTANCE.hasFunAdReady();
    }

    /**
     * Decides from the stored SDK code whether AdMob and MAX adapters may be used.
     */
    interface ApiPolicy {
        boolean allowsAdmob(int sdks);
        boolean allowsMax(int sdks);
    }

    @SuppressWarnings("unused")
    protected static class AdvertiseGroupImpl implements AdvertiseApi {
        private final ArrayList<AdvertiseApi> apis;

        /**
         * Copies the iterable into its own list, which then stays live for getApiList callers.
         */
        public AdvertiseGroupImpl(Iterable<AdvertiseApi> apis) {
            this.apis = new ArrayList<>();

            for (AdvertiseApi api : apis) {
                this.apis.add(api);
            }
        }


        /**
         * Returns the internal list itself, so the factory's adds and removes change the group
         * directly.
         */
        static ArrayList<AdvertiseApi> getApiList(AdvertiseGroupImpl impl) {
            return impl.apis;
        }

        /**
         * Per-adapter approval; with no interceptor every adapter is approved.
         */
        private boolean canLoadByApiIntercept(AdvertiseApi item, AdSdkType sdkType, AdType adType, String placementId, Bundle extra) {
            return interceptor == null || interceptor.shouldShow(apis, item, sdkType, adType, placementId, extra);
        }

        /**
         * Gate checked before any load; it passes with no interceptor and otherwise needs
         * isConsentRequired to be true.
         */
        private boolean canLoadByGlobalIntercept() {
            return interceptor == null || interceptor.isConsentRequired();
        }

        public void destroy() {
            AdvertiseApiHelper.destroyAd(this);
        }

        public ArrayList<AdvertiseApi> getApis() {
            return apis;
        }

        /**
         * Passes the same listener to every member, so each member's onSdkSelected is timed from
         * the same start.
         */
        public void init(Context context, AdSdkEventListener listener) {
            for (AdvertiseApi item : apis) {
                if (item != null) {
                    item.init(context, listener);
                }
            }
        }

        /**
         * True once any member supports the pair; a member that throws is logged and treated as
         * unsupported.
         */
        public boolean isSupport(AdSdkType sdkType, AdType adType) {
            boolean res = false;

            for (AdvertiseApi item : apis) {
                if (item == null) {
                    continue;
                }

                try {
                    res = item.isSupport(sdkType, adType);
                } catch (Throwable e) {
                    if (AdvertiseLog.isLogEnabled()) {
                        AdLogger.errorWithThrowable("ADVERTISE_LOG", e.getMessage(), e);
                    }
                }

                if (res) {
                    break;
                }
            }

            return res;
        }

        /**
         * Reports only the first member's type, or null when the group is empty.
         */
        public AdSdkType getSupportSdk() {
            if (apis.isEmpty()) {
                return null;
            }

            return apis.get(0).getSupportSdk();
        }

        public boolean existCache(AdSdkType sdkType, AdType adType, String key) {
            for (AdvertiseApi item : apis) {
                if (item != null && item.existCache(sdkType, adType, key)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Member errors are swallowed so that one adapter cannot stop the rest.
         */
        public void registerWebView(WebView webView) {
            for (AdvertiseApi item : apis) {
                if (item != null) {
                    try {
                        item.registerWebView(webView);
                    } catch (Throwable e) {
                    }
                }
            }

        }

        /**
         * The first member that accepts the request wins. If the interceptor rejects any member
         * reached before that, the whole call returns false without trying later members. Member
         * exceptions are not caught here.
         */
        public boolean configAdvertise(ViewGroup layout, AdSdkType sdkType, AdType adType, String placementId, Bundle extra, AdLoadListener listener) {
            if (!canLoadByGlobalIntercept()) {
                return false;
            }

            for (AdvertiseApi item : apis) {
                if (item == null) {
                    continue;
                }

                if (!canLoadByApiIntercept(item, sdkType, adType, placementId, extra)) {
                    return false;
                }

                if (item.configAdvertise(layout, sdkType, adType, placementId, extra, listener)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Same order and interceptor rule as configAdvertise, but a member that throws is logged
         * and the next member is tried. Each member's listener is wrapped so the time elapsed
         * since that member was asked is stamped onto the loaded item, result or error.
         */
        public <T extends AdvertiseResult> boolean requestAdvertise(Context context, AdSdkType sdkType, AdType adType, String placementId, Bundle extra, AdLoadListener<T> listener) {
            if (!canLoadByGlobalIntercept()) {
                return false;
            }

            for (AdvertiseApi item : apis) {
                if (item == null) {
                    continue;
                }

                if (!canLoadByApiIntercept(item, sdkType, adType, placementId, extra)) {
                    return false;
                }

                try {
                    // Start time for this member only, so a member tried after another one failed
                    // is timed from its own attempt.
                    final long time = System.currentTimeMillis();
                    if (item.requestAdvertise(context, sdkType, adType, placementId, extra, new AdLoadListener<T>() {
                        public void onEvent(String eventName, Bundle bundle) {
                            listener.onEvent(eventName, bundle);
                        }

                        public void onAdLoaded(AdItem item) {
                            item.createdAt = System.currentTimeMillis() - time;
                            listener.onAdLoaded(item);
                        }

                        public void onAdLoad(T advertiseResult) {
                            advertiseResult.requestDuration = System.currentTimeMillis() - time;
                            listener.onAdLoad(advertiseResult);
                        }

                        public void onAdError(AdvertiseError error) {
                            error.requestDuration = System.currentTimeMillis() - time;
                            listener.onAdError(error);
                        }
                    })) {
                        return true;
                    }
                } catch (Throwable e) {
                    if (AdvertiseLog.isLogEnabled()) {
                        AdLogger.errorWithThrowable("ADVERTISE_LOG", e.getMessage(), e);
                    }
                }
            }

            return false;
        }

        /**
         * Broadcast to every member, ignoring failures.
         */
        public void startPreloadAdvertise(AdSdkType sdkType, AdType adType, String placementId, @Nullable Bundle extra) {
            for (AdvertiseApi item : apis) {
                if (item != null) {
                    try {
                        item.startPreloadAdvertise(sdkType, adType, placementId, extra);
                    } catch (Throwable e) {
                    }
                }
            }

        }

        public void cancelPreloadAdvertise(AdSdkType sdkType, AdType adType, String placementId, @Nullable Bundle extra) {
            for (AdvertiseApi item : apis) {
                if (item != null) {
                    try {
                        item.cancelPreloadAdvertise(sdkType, adType, placementId, extra);
                    } catch (Throwable e) {
                    }
                }
            }

        }

        public void startTestAd() {
            for (AdvertiseApi item : apis) {
                if (item != null) {
                    try {
                        item.startTestAd();
                    } catch (Throwable e) {
                    }
                }
            }

        }

        /**
         * Forwards the consent provider to every member, ignoring failures.
         */
        public void setGDPRUpdate(GdprConsentProvider iGDPRUpdate) {
            for (AdvertiseApi item : apis) {
                if (item != null) {
                    try {
                        item.setGDPRUpdate(iGDPRUpdate);
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }
}
