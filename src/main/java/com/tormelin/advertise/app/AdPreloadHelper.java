/*
 * Fetches the ad configuration response on a background executor, keeps it for the current day and
 * user, and turns it into preload work for a show place. preload and postPreload retry every
 * second while a day-cached request waits for the first fetch attempt. After that, fetchAd records
 * the place and runs a PreloadRunnable, whose UI-queue callback hands the response to the
 * listener. schedulePreload debounces place changes by 300 ms and wires the response through
 * AdPreloadResultBuilder into applyPreloadResult. isMemoryAvailable gates preloading on system
 * memory, heap headroom and storage, and reports the figures when they run low.
 */
package com.tormelin.advertise.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import androidx.core.math.MathUtils;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.RewardVideoAdvertise;
import com.tormelin.advertise.RewardAdvertiseWareHouse;
import com.tormelin.advertise.RewardCallbackDispatcher;
import com.tormelin.advertise.AdvertiseConstants;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.AnalyticsReporter2;
import com.tormelin.beandata.shelf.Ad;
import com.tormelin.beandata.shelf.PositionAd;
import com.tormelin.beandata.shelf.Response_40037;
import com.tormelin.common.RemoteConfig;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.net.utils.ExecutorHolder;
import com.tormelin.tracking.TrackHelper;
import app.util.strings.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPreloadHelper {
    private static final String TAG = "AdvertisePrepareHelper";
    /**
     * Last successfully fetched response, shared across threads. PreloadRunnable writes it;
     * findShowPlace and the fetch callbacks read it.
     */
    public static volatile Response_40037 response;
    /**
     * Starts at class-load time, so for the first fetch only the null response forces a request,
     * not the date check.
     */
    public static volatile long lastFetchTime = System.currentTimeMillis();
    /**
     * Set false by registerAdListener and true after a PreloadRunnable has attempted a fetch,
     * whether or not it succeeded. Day-cached preloads wait on it.
     */
    private static volatile boolean loaded;
    /**
     * User id seen at the last fetch check, with 0 standing for no user; a change forces a
     * refetch.
     */
    private static long lastUserId = 0;
    //预置默认最小剩余100M
    private static int minClampMb = 100;
    /**
     * Minimum heap headroom in MB. Below this value preload is refused; below twice this value the
     * figures are reported.
     */
    private static int minHeapFreeMb = 50;
    /**
     * Minimum free storage in MB. Preload is refused only when system storage and external storage
     * are both below it.
     */
    private static int minStorageFreeMb = 100;

    private static int maxPreloadMemory = 400;
    public static final boolean DEBUG = false;

    /**
     * Place of the newest non-zero fetchAd request; callbacks for any other place are dropped.
     */
    private static int currentPlace = 0;
    public static boolean paused = false;
    private static Runnable pendingRunnable;
    /**
     * setPaused posts this task ahead of other queued work, so paused is cleared again whenever
     * the task runs.
     */
    public static final Runnable resetPausedTask = new Runnable() {
        @Override
        public void run() {
            paused = false;
        }
    };

    static int getCurrentPlace() {
        return currentPlace;
    }

    static long getLastUserId() {
        return lastUserId;
    }

    static void setLoaded(boolean value) {
        loaded = value;
    }

    static void setLastUserId(long userId) {
        lastUserId = userId;
    }

    /**
     * Returns false when any of these holds: available system memory is below the clamped remote
     * limit, heap headroom is below minHeapFreeMb, or both storages are below minStorageFreeMb.
     * Any exception leaves the result true.
     */
    public static synchronized boolean isMemoryAvailable() {
        boolean lowMemoryAppear = false;
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager manager = (ActivityManager) UiTasks.appContext.getSystemService(Context.ACTIVITY_SERVICE);
            manager.getMemoryInfo(memoryInfo);
            int minClamp = minClampMb;
            int maxeClamp = maxPreloadMemory;
            int appLoxMemory = RemoteConfig.getInstance().getPreloadVideoMemoryLimit();
            //安全的广告预加载阈值 单位/M
            int dataMemoryLimitInt = MathUtils.clamp(appLoxMemory, minClamp, maxeClamp);
            float systemAvailableStorageSize;
            float sdAvailableStorageSize;
            //system系统剩余存储大小
            File systemFile = Environment.getRootDirectory();
            StatFs systemFs = new StatFs(systemFile.getPath());
            long systemTotalBytes = systemFs.getTotalBytes();
            long systemBlockSize = systemFs.getAvailableBytes();
            // Multiplying by 100 before the integer MB division and dividing by 100.0f afterwards
            // yields MB truncated to hundredths. Example: 1572864 bytes gives 150, which becomes
            // 1.50 MB.
            systemAvailableStorageSize = systemBlockSize * 100 / (1024 * 1024) / 100.0f;

            //sd卡剩余存储大小
            File externalFile = Environment.getExternalStorageDirectory();
            StatFs externalFs = new StatFs(externalFile.getPath());
            long sdTotalBytes = externalFs.getTotalBytes();
            long sdBlockSize = externalFs.getAvailableBytes();
            sdAvailableStorageSize = sdBlockSize * 100 / (1024 * 1024) / 100.0f;

            // Free system memory uses the same conversion. Example: 524288000 bytes gives 500.00
            // MB.
            float currentSize = memoryInfo.availMem * 100 / (1024 * 1024) / 100.0f;

            //获取JVM的内存信息
            Runtime rt = Runtime.getRuntime();
            //获取最大内存量 单位/B
            long maxMemorySize = rt.maxMemory();
            //获取当前仍可用内存量 单位/B
            long freeMemorySize = rt.freeMemory();
            //获取虚拟机当前总的内存量 单位/B
            long totalMemory = rt.totalMemory();
            //再次计算最大可用内存量 单位/M
            long newMaxMemory = maxMemorySize / (1024 * 1024);
            //计算已使用虚拟机内存 当前总共分配的内存量 — 目前剩余的内存空间 单位/B
            long usedMemory = (rt.totalMemory() - rt.freeMemory());
            //计算当前已使用虚拟机内存 单位/M
            long newUsedMemory = usedMemory / (1024 * 1024);
            //最大内存减去已使用内存得来的可用内存 单位/M
            long availableMemorySize = newMaxMemory - newUsedMemory;
            //freeMemory单位/M
            long newFreeMemorySize = freeMemorySize / (1024 * 1024);
            //totalMemory单位/M
            long newTotalMemory = totalMemory / (1024 * 1024);
            //堆内存剩余不足两倍阈值时也需上报
            boolean heapNearLimit = availableMemorySize < minHeapFreeMb * 2;
            //是否不满足预加载条件
            boolean storageSizeAvailable = false;
            // Heap headroom is max heap minus used heap in whole MB. Example: max 256 and used 220
            // give 36, which is below 50, so preload is refused. Because && binds tighter than ||,
            // storage fails only when both storages are low. The flag set here is true when a
            // check fails.
            if (currentSize < dataMemoryLimitInt
                    || availableMemorySize < minHeapFreeMb
                    || systemAvailableStorageSize < minStorageFreeMb && sdAvailableStorageSize < minStorageFreeMb) {
                storageSizeAvailable = true;
            }
            lowMemoryAppear = storageSizeAvailable;
            // Reports either when preload is refused or when headroom is under 100 MB, even if
            // preload is still allowed.
            if (lowMemoryAppear || heapNearLimit) {
                JSONObject parent = null;
                // The JSON objects come from a shared pool. Each nested object is serialized to a
                // string and released before the next one is taken, and the parent is released
                // after reporting.
                parent = ObjectPoolCenter.getInstance(JSONObject.class).create();
                JSONObject memory = ObjectPoolCenter.getInstance(JSONObject.class).create();
                memory.put("availableMemory", String.format("%.2f " + "MB", currentSize));
                memory.put("lowMemory", memoryInfo.lowMemory);
                memory.put("totalMem", String.format("%.2f " + "MB", memoryInfo.totalMem * 100 / (1024 * 1024) / 100.0f));
                memory.put("loadMemoryThreshold", String.format("%.2f " + "MB", memoryInfo.threshold * 100 / (1024 * 1024) / 100.0f));
                memory.put("preloadVideoMemoryLimit", dataMemoryLimitInt + "MB");
                parent.put("appMemory", memory.toJSONString());
                ObjectPoolCenter.getInstance(JSONObject.class).release(memory);
                JSONObject storage = ObjectPoolCenter.getInstance(JSONObject.class).create();
                // Total sizes go through the same hundredths conversion plus an extra integer
                // /1024 to reach GB, which truncates. Example: 1610612736 bytes gives 153600, then
                // 150, then 1.50 GB.
                storage.put("systemStorageSize", String.format("%.2f " + "GB", systemTotalBytes * 100 / (1024 * 1024) / 1024 / 100.0f));
                storage.put("systemStorageAvailableSize", String.format("%.2f " + "MB", systemAvailableStorageSize));
                storage.put("sdStorageSize", String.format("%.2f " + "GB", sdTotalBytes * 100 / (1024 * 1024) / 1024 / 100.0f));
                storage.put("sdStorageAvailableSize", String.format("%.2f " + "MB", sdAvailableStorageSize));
                parent.put("storage", storage.toJSONString());
                ObjectPoolCenter.getInstance(JSONObject.class).release(storage);
                JSONObject mem = ObjectPoolCenter.getInstance(JSONObject.class).create();
                mem.put("usedMemInMB", newUsedMemory);
                mem.put("maxHeapSizeInMB", newMaxMemory);
                mem.put("availHeapSizeInMB", availableMemorySize);
                mem.put("freeMemoryInMb", newFreeMemorySize);
                mem.put("totalMemoryInMb", newTotalMemory);
                parent.put("heapMemory", mem.toJSONString());
                ObjectPoolCenter.getInstance(JSONObject.class).release(mem);
                AnalyticsFacade.reportEvent("PreloadVideoCheck", parent);
                ObjectPoolCenter.getInstance(JSONObject.class).release(parent);
            }
        } catch (Throwable errror) {

        }
        // If any step throws before the low-memory flag is assigned, the method reports memory as
        // available.
        return !lowMemoryAppear;
    }

    public interface ValueProvider {
        int getShowPlace();
    }

    public static void preload(int showPlace, final PreloadListener listener) {
        preload(showPlace, listener, true);
    }

    public static void preload(final int showPlace, final PreloadListener listener, boolean cache2day) {
        postPreload(UiTasks.mainHandler, showPlace, listener, cache2day);
    }

    /**
     * With cache2day set and no fetch attempted yet, re-posts itself every 1000 ms on the given
     * handler, or the main handler if it is null, until loaded turns true. Otherwise it fetches at
     * once.
     */
    public static void postPreload(final Handler handler, final int showPlace, final PreloadListener listener, boolean cache2day) {
        if (cache2day && !loaded) {
            Handler loadHandler = handler == null ? UiTasks.mainHandler : handler;
            loadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postPreload(handler, showPlace, listener, true);
                }
            }, 1000);
            return;
        }
        fetchAd(showPlace, listener, cache2day);
    }

    /**
     * Scans positions in response order and returns the show place of the first one whose ads
     * include any id from unitIds. Returns 0 when nothing matches, no response is cached, or
     * iteration throws; a throw is logged.
     */
    public static int findShowPlace(List<String> unitIds) {
        try {
            if (response != null) {
                for (PositionAd positionAd : response.positionAds) {
                    for (Ad ad : positionAd.ads) {
                        if (unitIds.contains(ad.id))
                            return positionAd.showPlace;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return 0;
    }

    private static void stopPreloadSafely() {
        try {
            AdPreloadManager.preloadAds();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 发起广告预加载请求并注册广告监听
     */
    public static void registerAdListener() {
        if (!CommonUtils.checkDeviceQuirks())
            return;
        //普通广告加载请求
        loaded = false;
        // loaded is cleared before this place-0 fetch, so day-cached preloads wait until this
        // refresh has been attempted. Place 0 fetches without any callback.
        fetchAd(0, null, false);
        // Installs a warehouse listener. Error and cached callbacks are forwarded to
        // RewardCallbackDispatcher, while loaded and prepare callbacks only report preload
        // analytics.
        RewardAdvertiseWareHouse.getInstance().setListener(new RewardAdvertiseWareHouse.RewardAdvertiseListener() {
            @Override
            public void onError(AdvertiseError error, AdvertiseHelper.AdvertiseItem adItem) {
                RewardCallbackDispatcher.notifyError(this, error, adItem);
            }

            @Override
            public void onLoaded(RewardVideoAdvertise rewardAds, Bundle extData) {
                if (extData != null && rewardAds != null) {
                    // Only MAX-SDK ads flagged with adReportPreloadKey are reported; first-preload
                    // tracking also needs non-null loadParams.
                    if (extData.getBoolean(AdvertiseConstants.adReportPreloadKey, false) && rewardAds.sdkType == AdSdkType.MAX) {
                        if (rewardAds.loadParams != null) {
                            AdPreloadHelper.trackFirstPreload(rewardAds.unitId, rewardAds.loadParams, 0);
                        }
                        AnalyticsFacade.reportEvent("ADPreloadSuccess", new HashMap<String, Object>());
                    }
                }

            }

            @Override
            public void onPrepare(AdvertiseHelper.AdvertiseItem ads, Bundle extData) {
                if (extData != null && ads != null) {
                    if (extData.getBoolean(AdvertiseConstants.adReportPreloadKey, false) && ads.adSdkType == AdSdkType.MAX) {
                        AnalyticsFacade.reportEvent("ADPreload", new HashMap<String, Object>());
                    }
                }
            }

            @Override
            public void onCached(RewardVideoAdvertise rewardAds, AdvertiseHelper.AdvertiseItem item, Bundle extData) {
                RewardCallbackDispatcher.notifyLoaded(this, rewardAds, item, extData);
            }
        });
    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * 是否支持多位置
     */
    public static final boolean isMultiPlace(int showPlace) {
        // Places above 1 are multi-place; 0 and 1 are not.
        return showPlace > 1;
    }

    /**
     * 应用预加载结果
     */
    public static void applyPreloadResult(PreloadResult result) {
        // A null result, or one with no ad units, leaves nothing to preload.
        if (result == null
                || result.adUnits == null || result.adUnits.isEmpty())
            // 无预加载广告
            return;
        if (AdvertiseFactory.isAdEnabled()) {
            return;
        }
        AdvertiseHelper.preloadAdvertiseAtPosition(result.adUnits, result.showPlace, result.contentUrl, result.needReport);
    }

    /**
     * @param showPlace 0:普通广告加载请求， n：预加载广告请求
     */
    public static void fetchAd(int showPlace, PreloadListener listener, boolean cache2day) {
        // Place 0 leaves currentPlace unchanged, so a plain refresh never drops the pending
        // callback of a place request. The network work runs on the shared executor.
        if (showPlace != 0)
            AdPreloadHelper.currentPlace = showPlace;
        ExecutorHolder.getExecutor().execute(new PreloadRunnable(cache2day, showPlace, listener));
    }

    public static void trackPreloadEvent(String eventType, String unitId, Map<String, Object> kvMap, int showPlace) {
        trackEventWithTag(eventType, unitId, kvMap, showPlace, null);
    }

    public static void trackEventWithTag(String eventType, String unitId, Map<String, Object> kvMap, int showPlace, String jsonTag) {
        // A null map drops the event. Otherwise the map is copied so the caller's map is
        // untouched, and adUnitId and positionId overwrite any keys with the same names.
        if (kvMap == null)
            return;
        Map<String, Object> extra_data = new HashMap<>(kvMap);
        extra_data.put("adUnitId", unitId);
        extra_data.put("positionId", showPlace);
        // A non-empty JSON tag is merged into the copy before reporting.
        if (!StringUtils.isEmpty(jsonTag)) {
            TrackHelper.parseJsonInto(jsonTag, extra_data);
        }
        //执行上报逻辑
        AnalyticsReporter2.report(eventType, AndroidUtils.mapToJson(extra_data));
    }

    public static void trackAdMobPainEvent(String unitId, Map<String, Object> kvMap, int showPlace, String jsonTag) {
        trackEventWithTag("AdMobPainEvent", unitId, kvMap, showPlace, jsonTag);
    }

    public static void trackFirstPreload(String unitId, Map<String, Object> kvMap, int showPlace) {
        trackPreloadEvent("FirstPreloadEvent", unitId, kvMap, showPlace);
    }

    public static void setPaused(boolean paused) {
        // The reset is posted before the flag is written, so paused is cleared when that task
        // runs, whatever value was passed.
        UiTasks.postAtFront(resetPausedTask);
        AdPreloadHelper.paused = paused;
    }

    /**
     * 延迟300ms按place预加载对应广告
     */
    public static void schedulePreload(final int place) {
        if (place <= 0)
            return;
        // A paused call is consumed: it clears paused and schedules nothing for this place.
        if(isPaused()) {
            setPaused(false);
        }
        else {
            // A preload still pending from an earlier call is cancelled, so only the latest place runs.
            UiTasks.removeTask(pendingRunnable);
            // After 300 ms, preloads the place with a listener that builds a result from the
            // response and applies it. Exceptions thrown while starting the preload are printed,
            // not rethrown.
            UiTasks.postDelayedGlobal(pendingRunnable=new Runnable() {
                @Override
                public void run() {
                    try {
                        preload(place, new PreloadListener() {
                            @Override
                            public void onResponse(int showPlace, Response_40037 response) {
                                AdPreloadResultBuilder.buildPreloadResult(this, showPlace, response);
                            }

                            @Override
                            public void onResult(AdPreloadHelper.PreloadResult result) {
                                applyPreloadResult(result);
                            }
                        });
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 300);
        }
    }

    /**
     * onResponse receives the cached response for the still-current place. onResult receives the
     * PreloadResult built from it.
     */
    public interface PreloadListener {
        void onResponse(int showPos, Response_40037 response);

        void onResult(PreloadResult result);
    }

    /**
     * adUnits holds only the ads of the requested place, and adPositionId and contentUrl come from
     * the matching position.
     */
    public static class PreloadResult {
        public List<AdvertiseHelper.AdvertiseItem> adUnits;
        public int showPlace;
        public int adPositionId;
        public String contentUrl;
        public boolean needReport;
    }

}
