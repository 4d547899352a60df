/*
 * Static shortcuts: debug and appContext are shared static fields, canShowAd asks
 * AdvertiseFactory, and the two task methods hand work to UiTasks.
 */
package com.tormelin.frame;

import android.content.Context;

import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.commonlib.AppContext;

/**
 * 应用级的运行环境与主线程任务
 */
public class FrameHelper {

    /** 与 AppContext.debugMode 相同 */
    public static final boolean debug = AppContext.debugMode;

    /** 应用 Context，由 AppContext.setContext 设置 */
    public static Context appContext;

    /**
     * 当前是否允许展示广告
     */
    public static boolean canShowAd() {
        return AdvertiseFactory.isAdEnabled();
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        UiTasks.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        UiTasks.cancel(task);
    }
}
