/*
 * Asks the runtime for a garbage collection at a quiet moment and limits how often that happens.
 * Public requests come through clear, clearCache or scheduleGcFor, which post delayedGcTask
 * through UiTasks with a delay. When the task runs, gcWhenIdle registers a one-shot idle handler
 * on the running thread's queue, and that handler calls Runtime gc and runFinalization. The static
 * gcEnabled switch and lastGcTime decide whether a request is dropped.
 */
package com.tormelin.commonlib.utils;

import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;

import androidx.annotation.MainThread;

import com.tormelin.common.ActivityTracker;
import com.tormelin.frame.UiTasks;

/**
 * 缓存类
 */
public class CacheUtils {
    public static final long GC_MIN_INTERVAL = 120000L;     // 两次GC的最小时间间隔， 小于这个时间间隔的GC请求会被忽略

    /**
     * 3 * 5000 = 15000 ms, the wait used by scheduleGcFor.
     */
    public static final long GC_DELAY = 3 * 5000L;
    public static final long GC_SHORT_DELAY = 5000L;
    /**
     * Holds the elapsedRealtime value from when the last idle handler was registered, not from
     * when its GC finished.
     */
    static long lastGcTime;

    public static boolean gcEnabled = true;


    private static Runnable delayedGcTask = new Runnable() {
        @Override
        public void run() {
            triggerGc();
        }
    };

    private static Runnable idleGcTask = new Runnable() {
        @Override
        public void run() {
            triggerGc();
        }
    };

    static void triggerGc(){
        gcWhenIdle();
    }

    /**
     * 我们在设备空闲时调用该方法进行gc
     */
    private static void gcWhenIdle() {
        if (gcEnabled) {
            long t = SystemClock.elapsedRealtime();
            // The check is strictly greater than. With lastGcTime 100000, a request at 220000 is
            // dropped and one at 220001 is accepted.
            if (t - lastGcTime > GC_MIN_INTERVAL) {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        try {
                            Runtime.getRuntime().gc();
                            Runtime.getRuntime().runFinalization();
                        } catch (Throwable e) {

                        }
                        // Returning false removes the handler after one run, so each accepted
                        // request collects once.
                        return false;
                    }
                });

                lastGcTime = t;
            }
        }
    }

    /**
     * Asks for memory to be given back after caches were dropped: a GC runs when the main thread
     * is next idle, after GC_SHORT_DELAY and subject to the GC_MIN_INTERVAL throttle.
     */
    public static void clear() {
        UiTasks.postDelayed(delayedGcTask, GC_SHORT_DELAY);
    }

    /** Same as {@link #clear()}. */
    public static void clearCache() {
        clear();
    }

    @MainThread
    public static void onGcRequested() {

    }

    /**
     * 当外界需要发起gc时，调用该方法，由该方法决定何时执行gc
     */
    @MainThread
    public static void scheduleGcFor(Class c) {
        // 已存在该类的Activity时，不发起gc
        if (ActivityTracker.getInstance().findActivity(c) != null) {
            return;
        }

        // 延迟gc
        UiTasks.postDelayed(delayedGcTask, GC_DELAY);
    }
}
