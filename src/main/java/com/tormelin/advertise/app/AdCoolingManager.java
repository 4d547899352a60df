/*
 * Tracks ad cooldown periods as a stack of ColdInfo entries, with one manager for the read-task
 * pop ad and one for the book shelf ad. pushColdInfo adds an entry whose length comes from the
 * randomly chosen CoolConfig or from the remote freeze time. It then trims old history and writes
 * a JSON snapshot to AppPrefs on the ExecutorHolder executor. The constructor reads that snapshot
 * back and merges it on the UI thread. scheduleColdEnd notifies ColdStateListeners when the top
 * entry starts cooling and, after a delayed post, when it ends.
 */
package com.tormelin.advertise.app;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tormelin.beandata.CoolConfig;
import com.tormelin.beandata.CoolingRule;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.frame.UiTasks;
import com.tormelin.net.utils.ExecutorHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class AdCoolingManager {
    public static final String READ_TASK_TAG = "READ_TASK_POP_AD";
    public static final String BOOK_SHELF_TAG = "BOOK_SHELF_AD";
    public static final int DEFAULT_DELAY_MS = 10000;
    public static final int TYPE_WATCH_AD = 1;
    public static final int TYPE_NORMAL = 0;
    public static AdCoolingManager readTaskManager;
    public static AdCoolingManager bookShelfManager;
    /**
     * Newest entry on top; peekColdInfo, scheduling and the look-back in pushColdInfo all read
     * from the top down.
     */
    public Stack<ColdInfo> coldStack = new Stack<>();
    private String prefsKey;
    /**
     * Shared by every manager and guarded by synchronizing on the list itself in add, remove and
     * notify.
     */
    final static List<ColdCallback> coldCallbacks = new LinkedList<>();
    List<ColdInfo> pendingRemoval = new ArrayList<>();
    //只存活APP内流程
    private static long lastRewardTime = 0;
    private CoolingRule coolingRule;
    //只做内存级别
    private CoolConfig currentConfig;
    List<ColdStateListener> coldStateListeners = new ArrayList<>();
    /**
     * The runnable most recently posted by scheduleColdEnd; a posted runnable fires its listeners
     * only while it is still this value.
     */
    private Runnable pendingRunnable = null;

    public AdCoolingManager(String prefsKey) {
        this.prefsKey = prefsKey;

        // Loading runs on the ordered executor and the merge happens on the UI thread; saved
        // entries are inserted below any pushed before the load finished.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<ColdInfo> saved = loadSavedStack();
                if (saved != null) {
                    UiTasks.post(new Runnable() {
                        @Override
                        public void run() {
                            if (saved != null) {
                                coldStack.addAll(0, saved);
                                scheduleTopColdInfo();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Wipes the in-memory stack immediately, so peekColdInfo returns null and getRemainingColdTime
     * returns 0 before the background write runs.
     */
    private void clearAndSave() {
        coldStack.clear();
        // Copied on the calling thread so the background writer never iterates the live stack.
        final List<ColdInfo> snapshot = new ArrayList<>(coldStack);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (AppPrefs.initialized) {
                    // Serializes a snapshot of the stack from a background thread; an empty stack is
                    // written so the cleared state survives a restart.
                    AppPrefs.getPrefs().putString(prefsKey, JSON.toJSONString(snapshot));
                }
            }
        });
    }

    /**
     * 清除冷却和10次以内旧的观看历史，但保留老栈最近一次观看信息
     */
    private void trimColdStack() {
        pendingRemoval.clear();
        int endIndex = 0;
        int num = 0;
        // Walks down from the top, counting entries, and stops at the newest TYPE_WATCH_AD entry
        // or at the 11th entry, whichever comes first; everything below that index is dropped.
        // Example: 15 normal entries stop at index 4, so 11 remain; a watch-ad entry at index 12
        // of 15 leaves 3.
        for (int i = coldStack.size() - 1; i >= 0; i--) {
            num++;
            //保留老栈最近一次观看信息
            ColdInfo coldInfo = coldStack.get(i);
            if (coldInfo.type == TYPE_WATCH_AD || num > 10) {
                endIndex = i;
                break;
            }
        }

        // endIndex stays 0 when no stop point is found (10 or fewer entries, none a watch-ad) or
        // when the stop is the bottom entry; either way nothing is removed.
        if (endIndex > 0) {
            pendingRemoval.addAll(coldStack.subList(0, endIndex));
        }

        if (pendingRemoval.size() > 0) {
            coldStack.removeAll(pendingRemoval);
        }
        pendingRemoval.clear();
    }

    public static void createManagers() {
        readTaskManager = new AdCoolingManager(READ_TASK_TAG);
        bookShelfManager = new AdCoolingManager(BOOK_SHELF_TAG);
    }

    public static void notifyColdCallbacks() {
        synchronized (coldCallbacks) {
            for (ColdCallback coldCallback : coldCallbacks) {
                coldCallback.onColdUpdate();
            }
        }

    }

    public static void addColdCallback(ColdCallback callback) {
        synchronized (coldCallbacks) {
            coldCallbacks.add(callback);
        }
    }

    public static void removeColdCallback(ColdCallback callback) {
        synchronized (coldCallbacks) {
            coldCallbacks.remove(callback);
        }
    }

    /**
     * Only a change of start time clears the stacks: the first call just records the value, and
     * repeating it does nothing. Example: 500 then 500 keeps both stacks, 500 then 900 clears
     * both.
     */
    public static void updateRewardTime(long startTime) {
        if (lastRewardTime != 0 && startTime != lastRewardTime) {
            if (readTaskManager != null) {
                readTaskManager.clearAndSave();
            }
            if (bookShelfManager != null) {
                bookShelfManager.clearAndSave();
            }
        }
        lastRewardTime = startTime;
    }

    /**
     * With checkRandom false an already chosen config is kept, so setCoolingRule only picks one
     * when none exists; pushColdInfo passes true after a watch-ad entry to draw a fresh one.
     */
    private void updateCurrentConfig(boolean checkRandom) {
        if (coolingRule == null || !coolingRule.isOpenCooling || coolingRule.cfgList == null || coolingRule.cfgList.size() == 0) {
            currentConfig = null;
        } else if (checkRandom || currentConfig == null) {
            currentConfig = coolingRule.cfgList.get(new Random().nextInt(coolingRule.cfgList.size()));
        }
    }

    /**
     * The runnable is not removed from UiTasks; it stays queued and returns early when it runs.
     */
    public void cancelPendingRunnable() {
        Runnable pendingRunnable = this.pendingRunnable;
        if (pendingRunnable != null) {
            // Clearing the reference makes the already-posted runnable skip its listener callback.
            this.pendingRunnable = null;
        }
    }

    public long getRemainingColdTime() {
        ColdInfo cur = peekColdInfo();
        return getColdRemaining(cur);
    }

    public long getColdRemaining(ColdInfo cur) {
        if (cur == null)
            return 0;
        long currentRealTime = SystemClock.elapsedRealtime();
        long passTime = currentRealTime - cur.startTime;
        // A negative elapsed time, as when a saved startTime exceeds the current elapsedRealtime,
        // counts as finished. Example: coldMillis 30000 started 12000 ms ago leaves 18000.
        if (passTime < 0 || passTime >= cur.coldMillis)
            return 0;

        return cur.coldMillis - passTime;
    }

    public ColdInfo peekColdInfo() {
        if (coldStack.empty())
            return null;
        return coldStack.peek();
    }

    public void scheduleTopColdInfo() {
        ColdInfo cur = peekColdInfo();
        if (cur != null) {
            long coldTime = getColdRemaining(cur);
            if (coldTime > 0) {
                //现在进来调度还在冷却
                scheduleColdEnd(cur, coldTime);
            }
        }
    }

    /**
     * Listeners get onColdStart synchronously, and then any earlier pending end is superseded
     * before the new one is posted.
     */
    public void scheduleColdEnd(ColdInfo cur, long coldTime) {
        if (cur == null) {
            return;
        }
        for (ColdStateListener coldStateListener : coldStateListeners) {
            coldStateListener.onColdStart(cur);
        }

        cancelPendingRunnable();

        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // The identity check makes a runnable that was replaced by a later
                // scheduleColdEnd, or cleared by cancelPendingRunnable, do nothing.
                if (pendingRunnable != this) {
                    return;
                }
                for (ColdStateListener coldStateListener : coldStateListeners) {
                    coldStateListener.onColdEnd(cur);
                }
            }
        };
        UiTasks.postDelayedGlobal(this.pendingRunnable, coldTime);
    }

    /**
     * The new entry is TYPE_WATCH_AD only when at least watchNum - 1 entries exist and none of
     * that many top entries is TYPE_WATCH_AD. Example: watchNum 3 needs the top two entries to be
     * TYPE_NORMAL, while watchNum 1 or less skips the loop, so every push is a watch-ad entry.
     * Without a current config every entry is TYPE_NORMAL.
     */
    public void pushColdInfo() {
        int size = coldStack.size();
        boolean isWatchAd = true;
        if (currentConfig != null) {
            for (int i = 0; i < currentConfig.watchNum - 1; i++) {
                int backIndex = size - 1 - i;
                if (backIndex < 0) {
                    isWatchAd = false;
                    break;
                } else {
                    ColdInfo backInfo = coldStack.get(backIndex);
                    if (backInfo.type == TYPE_WATCH_AD) {
                        isWatchAd = false;
                        break;
                    }
                }
            }
        } else {
            isWatchAd = false;
        }


        ColdInfo cur = new ColdInfo();
        if (isWatchAd) {
            // interval and watchAdFreezeTime are both seconds; interval 30 gives coldMillis 30000.
            cur.coldMillis = currentConfig.interval * 1000L;
        } else {
            cur.coldMillis = RemoteConfig.getInstance().getResponse().watchAdFreezeTime * 1000L;
        }
        cur.startTime = SystemClock.elapsedRealtime();
        cur.type = isWatchAd ? TYPE_WATCH_AD : TYPE_NORMAL;
        coldStack.push(cur);
        trimColdStack();
        if (isWatchAd) {
            updateCurrentConfig(true);
        }
        final List<ColdInfo> snapshot = new ArrayList<>(coldStack);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (AppPrefs.initialized) {
                    AppPrefs.getPrefs().putString(prefsKey, JSON.toJSONString(snapshot));
                }
            }
        });

    }

    public void addColdStateListener(ColdStateListener coldStateListener) {
        coldStateListeners.add(coldStateListener);
    }

    /**
     * Runs on the executor thread from the constructor; a JSON parse failure is logged and yields
     * null, which the constructor skips.
     */
    List<ColdInfo> loadSavedStack() {
        String jsonStr = "";
        if (AppPrefs.initialized) {
            jsonStr = AppPrefs.getPrefs().getString(prefsKey, "");
        }
        try {
            return JSON.parseArray(jsonStr, ColdInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void removeColdStateListener(ColdStateListener coldStateListener) {
        if (coldStateListener != null) {
            coldStateListeners.remove(coldStateListener);
        }
    }

    /**
     * Passing false keeps an existing random pick; a null or closed rule, or one with no configs,
     * clears currentConfig so pushes fall back to the remote freeze time.
     */
    public void setCoolingRule(CoolingRule coolingRule) {
        this.coolingRule = coolingRule;
        updateCurrentConfig(false);
    }

    /**
     * Persisted as JSON through its public fields; startTime is an elapsedRealtime value and
     * coldMillis a duration in milliseconds.
     */
    public static class ColdInfo {
        public int type;
        public long coldMillis;
        public long startTime;

        @Override
        public String toString() {
            return "ColdInfo{" +
                    "type=" + type +
                    ", coldTime=" + coldMillis +
                    ", rewardTime=" + startTime +
                    '}';
        }
    }

    public interface ColdCallback {
        void onColdUpdate();
    }

    public interface ColdStateListener {
        void onColdStart(ColdInfo info);

        void onColdEnd(ColdInfo info);
    }
}
