/*
 * Watches battery broadcasts for an activity and passes them, with a periodic tick, to a single
 * listener. start registers a receiver for ACTION_BATTERY_CHANGED and begins a chain of delayed
 * refresh posts through UiTasks, each of which calls onTick. stop unregisters the receiver. The
 * registered and ticking flags let start and stop be called repeatedly without a second
 * registration or a second tick chain. Battery values reach the listener only when they differ by
 * more than 0.05 from the last one reported.
 */
package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.text.TextUtils;

import com.tormelin.frame.UiTasks;

import java.lang.ref.WeakReference;

/**
 * 监听电量广播，并每隔60秒回调一次。
 */
public class BatteryMonitor {
    /**
     * Posted and reposted through UiTasks. It is built once in the constructor so that every post
     * uses the same Runnable instance.
     */
    private final Runnable refreshTask;

    public interface BatteryListener {
        void onBatteryChanged(float batteryScale);
        void onTick();
    }

    /**
     * Delay in milliseconds between two onTick calls.
     */
    private static final int REFRESH_INTERVAL = 60 * 1000;//每隔60秒刷新一次
    private final Activity activity;

    public BatteryMonitor(Activity activity) {
        this.activity = activity;
        reset();

        // The task holds the monitor only weakly, so a queued post does not keep the monitor
        // alive. If the monitor has been collected, the task returns without reposting and the
        // chain ends.
        final WeakReference<BatteryMonitor> weakRef = new WeakReference<>(this);
        this.refreshTask = new Runnable() {
            @Override
            public void run() {
                BatteryMonitor batteryMonitor = weakRef.get();
                if (null == batteryMonitor) {
                    return;
                }

                batteryMonitor.refresh();
            }
        };
    }

    private void reset() {
        registered = false;
    }

    /**
     * Runs for each delayed post. Clearing ticking when the monitor is no longer registered lets a
     * later start begin a fresh chain instead of assuming one is still pending.
     */
    private void refresh() {
        if (!registered) {
            ticking = false;
            return;
        }
        if (listener != null) {
            listener.onTick();
        }
        // Reposts itself after each tick, so ticks continue every 60 seconds until stop is called
        // or the monitor is collected.
        UiTasks.postDelayedForActivity(activity, refreshTask, REFRESH_INTERVAL);
    }

    /**
     * 注册监听器，允许多次调用
     */
    public void start() {
        // Only one tick chain is kept running, however often start is called.
        if (!ticking) {
            // ticking stays true from here until a refresh finds the monitor unregistered.
            ticking = true;
            UiTasks.postDelayedForActivity(activity, refreshTask, REFRESH_INTERVAL);
        }

        if (!registered) {
            registered = true;

            // 注册广播接收器
            IntentFilter _IntentFilter = new IntentFilter();
            _IntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            _IntentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            try {
                // The no-argument Handler binds to the calling thread's Looper, so onReceive is
                // delivered on the thread that called start.
                activity.registerReceiver(batteryReceiver, _IntentFilter, null, new Handler());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注销监听器，允许多次调用
     */
    public void stop() {
        // The guard makes a repeated stop a no-op. Until the pending refresh runs, ticking stays
        // true, so a start in that window joins the existing chain rather than posting a new one.
        if (registered) {
            registered = false;
            try {
                activity.unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // After unregistering, the pending refresh finds the monitor stopped and ends the chain.
    }

    // 电量广播接收器
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        // Starts at 0. The first broadcast is reported only if its level is above 0.05, and it is
        // then recorded here.
        private float lastBatteryScale;// 电量信息

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // If the extras are missing, level defaults to 0 and scale to 100.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    float batteryScale = level * 1.0f / scale;
                    // Only changes larger than 0.05 are reported. Example: after 0.80 was
                    // reported, 0.84 is ignored and 0.86 is reported. The baseline moves only on a
                    // report, so several small steps add up until they cross the threshold.
                    if (Math.abs(batteryScale - lastBatteryScale) > 0.05f) {
                        if (listener != null) {
                            listener.onBatteryChanged(batteryScale);
                        }

                        lastBatteryScale = batteryScale;
                    }
                }
            }
        }
    };

    /**
     * True while batteryReceiver is registered. refresh also reads it to decide whether to keep
     * ticking.
     */
    private boolean registered;

    /**
     * True while a refresh post is pending or repeating.
     */
    private boolean ticking;

    /**
     * May be null. Both callbacks check for null before calling it.
     */
    private BatteryListener listener;
    public void setListener(BatteryListener listener) {
        this.listener = listener;
    }
}
