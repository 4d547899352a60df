/*
 * Schedules delayed ad preloads keyed by reading position. updateMaps fills three static maps:
 * position to unit ids, position to delay in seconds, and source key to position. preloadAds
 * removes the current position's ads through AdvertiseHelper and posts a PreloadWarmupTask on
 * UiTasks.mainHandler for every other cached key. Each posted task is kept in pendingTasks so
 * setCurrentPosition and clearAll can cancel it.
 */
package com.tormelin.advertise.app;

import com.tormelin.advertise.AdvertiseConstants;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.RewardAdvertiseHelper;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.CacheUtils;
import com.tormelin.commonlib.utils.TestConfig;
import com.tormelin.frame.UiTasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告预加载管理器：负责在不同阅读位置之间预加载广告单元，
 * 并根据阅读位置调度/取消预加载任务。
 */
public class AdPreloadManager {
    private static boolean enabled = true;

    private static String cacheName = "ad_cache";

    private static HashMap<Integer, ArrayList<String>> unitIdsByPosition;

    /**
     * Values are seconds; schedulePreload multiplies by 1000.
     */
    private static HashMap<Integer, Integer> delaysByPosition;
    private static ArrayList<PreloadWarmupTask> pendingTasks;

    public static Map<String, Integer> sourceToPosition;

    private static int currentPosition = 0;
    static {
        unitIdsByPosition = new HashMap<>();
        delaysByPosition = new HashMap<>();
        pendingTasks = new ArrayList<>();
        sourceToPosition = new HashMap<>();
    }

    /**
     * 清理所有待执行的预加载任务。
     */
    private static void clearPendingTasks() {
        // Each pending task is removed from the handler so it does not run.
        for (PreloadWarmupTask pendingTask : pendingTasks) {
            if (UiTasks.mainHandler != null) UiTasks.mainHandler.removeCallbacks(pendingTask);
        }
        pendingTasks.clear();
    }

    /**
     * 移除当前位置的广告，并为其余缓存广告调度延迟预加载。
     */
    public static void preloadAds() {
        ArrayList<String> list = unitIdsByPosition.get(currentPosition);
        AdvertiseHelper.removeAdvertise(list);

        List<String> toPreloadList = AdvertiseHelper.getCacheKeys();
        if (toPreloadList != null) {
            for (String s : toPreloadList) {
                // Keys belonging to the current position were just removed and are not scheduled
                // again.
                if (list != null && list.contains(s))
                    continue;

                Integer position = sourceToPosition.get(s);
                Integer delay = position == null ? null : delaysByPosition.get(position);
                // A key with no position, no delay entry, or a delay of zero or less waits 5
                // seconds. Example: a source mapped to position 2 with delay 3 posts after 3000
                // ms.
                if (delay == null || delay <= 0) {
                    delay = 5;
                }
                schedulePreload(s, delay);
            }
        }
    }

    public static void prepare() {

    }

    public static boolean hasPendingTasks() {
        return !pendingTasks.isEmpty();
    }

    /**
     * 判断当前是否允许激励广告展示。
     */
    public static boolean isRewardAdAllowed() {
        // False while useCacheOnly is set, which the reward adapter's click handler sets, or while
        // a reward ad is showing.
        return !AdvertiseConstants.useCacheOnly && !RewardAdvertiseHelper.isIsRewardAdShow();
    }

    /**
     * 全部清理并重置预加载状态。
     */
    public static void clearAll() {
        clearPendingTasks();
        AdvertiseHelper.pauseAdvertise();
        unitIdsByPosition.clear();
        delaysByPosition.clear();
        pendingTasks.clear();
    }

    /**
     * 从待执行任务列表移除某个预加载任务。
     */
    public static void removePendingTask(PreloadWarmupTask task) {
        pendingTasks.remove(task);
    }

    /**
     * 设置当前阅读位置，并释放不再需要的预加载任务。
     */
    public static void setCurrentPosition(int pos) {
        // Cancels before switching, so tasks scheduled for the previous position never run.
        clearPendingTasks();
        currentPosition = pos;
    }

    /**
     * 更新预加载所需的广告单元、延迟和来源的映射关系。
     */
    public static void updateMaps(HashMap<Integer, ArrayList<String>> idMap, HashMap<Integer, Integer> timeMap, HashMap<String, Integer> sourceMap) {
        // Replacing the maps leaves already posted tasks in place.
        unitIdsByPosition.clear();
        unitIdsByPosition.putAll(idMap);
        sourceToPosition.clear();
        sourceToPosition.putAll(sourceMap);
        delaysByPosition.clear();
        delaysByPosition.putAll(timeMap);
    }

    private static void schedulePreload(String source, int delaySeconds) {
        // Without a main handler the task is neither posted nor added to pendingTasks.
        if (UiTasks.mainHandler != null) {
            PreloadWarmupTask task = new PreloadWarmupTask(source);
            pendingTasks.add(task);
            UiTasks.mainHandler.postDelayed(task, (long) delaySeconds * 1000);
        }
    }

    public static void clearCache() {
        CacheUtils.clear();
    }

    /**
     * 卸载激励视频广告，有广告被卸载时清理缓存。
     *
     * @param unitIds 广告单元id
     */
    public static void unloadAds(String... unitIds) {
        // The cache is cleared only when checkSdkSupport reports a count above zero; the toast
        // shows only in debug configuration.
        boolean unloaded = AdvertiseHelper.checkSdkSupport(unitIds) > 0;
        if (unloaded) {
            clearCache();
        }
        if (TestConfig.getInstance().isDebug()) {
            ToastUtil.showTextDefault("卸载激励广告结束." + "--------------------" + StringUtils.joinWithComma(unitIds));
        }
    }
}
