/*
 * Computes how long ad watching stays frozen. The frozen period starts at watchAdStartTime on the
 * monotonic elapsed-realtime clock and lasts for a remotely configured number of seconds.
 */
package com.tormelin.advertise.app;

import android.os.SystemClock;

import com.tormelin.common.RemoteConfig;

/**
 * 广告冻结计时器
 */
public class AdFreezeTimer {

    public static long freezeBaseTime;
    // 广告观看开始时间（使用 SystemClock.elapsedRealtime，单调递增不受系统时间修改影响）
    public static long watchAdStartTime = -1;
    // 首次调用时记录的时间
    public static long lastCheckTime = -1;

    /**
     * 获取剩余冻结时间（毫秒）
     */
    public static long getRemainingFreezeTime() {
        // The very first call only records lastCheckTime and reports no freeze, even if a watch
        // start time is already set.
        if (lastCheckTime < 0) {
            // 第一次检查
            lastCheckTime = SystemClock.elapsedRealtime();
            return 0;
        }

        if (watchAdStartTime < 0) {
            return 0; // 未记录观看开始时间
        }

        // Converts seconds to milliseconds in long arithmetic. Example: 30 s gives 30000 ms, so
        // 12000 ms elapsed leaves 18000 ms.
        long freezeDurationMs = RemoteConfig.getInstance().getResponse().getWatchAdFreezeTime() * 1000L;

        // 计算已经过去的时间
        long elapsedTime = SystemClock.elapsedRealtime() - watchAdStartTime;

        // 已过期
        if (elapsedTime > freezeDurationMs) {
            return 0;
        }

        // 返回剩余时间
        return  freezeDurationMs - elapsedTime;
    }

    public static void resetFreeze() {
        freezeBaseTime = 0;
    }
}
