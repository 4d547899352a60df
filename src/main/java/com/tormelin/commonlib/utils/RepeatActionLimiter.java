/*
 * Throttles repeated actions. Each action id keeps the elapsed-realtime time of its last allowed
 * call in one shared map, and a new call passes only once intervalMillis has gone by since then.
 */
package com.tormelin.commonlib.utils;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * 防止重复操作：同一动作在间隔时间内只放行一次
 */
public class RepeatActionLimiter {

    private static final SparseArray<Long> lastActionTimes = new SparseArray<>();

    /**
     * @return 距上次放行已超过 intervalMillis 时为 true（并记录本次），否则为 false
     */
    public static synchronized boolean tryAcquire(int actionId, int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastActionTimes.get(actionId);
        // Example: interval 500, last pass at 1000, now 1400 gives 400 < 500, so the call is
        // rejected. A rejected call leaves the stored time alone, so the wait is always measured
        // from the last pass.
        if (last != null && now - last < intervalMillis) {
            return false;
        }
        lastActionTimes.put(actionId, now);
        return true;
    }

    public static boolean allow(int actionId, int intervalMillis) {
        return tryAcquire(actionId, intervalMillis);
    }
}
