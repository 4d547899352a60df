/*
 * Schedules a one-shot eyestrain reminder. startEyestrainTimer reads the interval index from
 * ReadSettings and maps it through INTERVALS_MS. It then arms a java.util.Timer that, when it
 * fires, sends message 0 to a shared Handler and tears itself down through cancelTimer. All state
 * is static, and startEyestrainTimer does nothing while a timer already exists. Separate static
 * flags record whether the user paused reminders and whether the reminder was raised by the
 * system.
 */
package com.tormelin.bookread;

import android.os.Handler;
import android.os.Message;

import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提供疲劳提醒相关的操作
 */
public class EyestrainTimer {

    /// 参数配置

    /** 疲劳显示延迟 */
    public final static int EYESTRAIN_DELAY_MS = 1000 + 300;

    /**
     * Set only through setPaused and read through isPaused.
     */
    protected static boolean pausedByUser;

    /**
     * Indexed by the settings value. Index 0 means off and holds NO_DELAY (-1); for example, index
     * 2 gives 30*60*1000 = 1,800,000 ms.
     */
    public final static long[] INTERVALS_MS = {
            -1 /* 已关闭 */,
            15 * 60 * 1000,
            30 * 60 * 1000,
            45 * 60 * 1000,
            60 * 60 * 1000
    };
    public final static long NO_DELAY = -1;
    /**
     * Checked by the scheduled task when it fires, so cancelTimer clearing it stops a reminder
     * that is already due.
     */
    public static boolean eyestrainActive;

    //////////////////////////////////////////////////////////////////////////////////////////

    public static boolean isEyestrainEnabled() {
        return false;
    }


    private static boolean gotoEyestrain;
    private static Timer eyestrainTimer;
    private static Handler eyestrainHandler;

    static {
        // The no-argument Handler binds to the Looper of the thread that first loads this class,
        // so messages sent from the timer thread are handled there.
        eyestrainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    static Timer getTimer() {
        return eyestrainTimer;
    }

    static Handler getHandler() {
        return eyestrainHandler;
    }


    static void setTimer(Timer timer) {
        eyestrainTimer = timer;
    }

    /**
     * The flag is cleared before cancelling, so a task that checks it afterwards skips the
     * reminder. Calling this with no timer only logs.
     */
    public static void cancelTimer() {
        if (eyestrainTimer != null) {
            eyestrainActive = false;
            eyestrainTimer.cancel();
            eyestrainTimer = null;
        }
        DebugLog.debug("-- clean timer --");
    }


    public static void startEyestrainTimer() {
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                final int intervalIndex = ReadSettings.getInstance().getEyestrainIndex();
                // An off interval or a disabled feature cancels any running timer rather than just
                // returning, so switching the setting off also stops a pending reminder.
                if (getIntervalMs(intervalIndex) == NO_DELAY || !EyestrainTimer.isEyestrainEnabled()) {
                    cancelTimer();
                    return;
                }

                // Keeps an already armed countdown instead of restarting it, so repeated starts do
                // not push the reminder back.
                if (getTimer() != null) {
                    return;
                }

                // Set before scheduling so the task's eyestrainActive check passes when it fires.
                EyestrainTimer.eyestrainActive = true;
                try {
                    setTimer(new Timer("eyestrain_timer_" + System.currentTimeMillis()));
                    getTimer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // 这里在timer线程中
                            if (eyestrainActive && EyestrainTimer.isEyestrainEnabled()) {
                                // 这里是使用的后台线程
                                if (getHandler() != null) {
                                    getHandler().sendEmptyMessage(0);
                                }
                                // Cancelling from inside the task is allowed by Timer. Clearing
                                // the static timer lets the next startEyestrainTimer arm a fresh
                                // one.
                                cancelTimer(); //销毁TIMER
                            }
                        }
                    }, getIntervalMs(intervalIndex));
                } catch (Exception e) {
                    // Scheduling failures are logged, and the flag stays set.
                    Logger.logException(e);
                }

            }
        });

    }


    /**
     * Indices past the end fall back to 0 (off); for example, index 7 with five entries returns
     * -1. Negative indices are not redirected and throw ArrayIndexOutOfBoundsException.
     */
    public static long getIntervalMs(int index) {
        return INTERVALS_MS[index >= INTERVALS_MS.length ? 0 : index];
    }

    public static boolean isGotoEyestrain() {
        return gotoEyestrain;
    }

    public static boolean isPaused() {
        return pausedByUser;
    }

    /**
     * 设置是否由系统提示
     */
    public static void setGotoEyestrain(boolean isEyestrainGoto) {
        gotoEyestrain = isEyestrainGoto;
    }

    public static void setPaused(boolean isPauseEyestrain) {
        pausedByUser = isPauseEyestrain;
    }
}
