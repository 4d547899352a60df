/*
 * Static methods that each forward to one helper: dp conversion to DimenUtils, activity checks to
 * UnitUtils and posting to UiTasks.
 */
package com.tormelin.frame;

import android.app.Activity;

import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.unit.UnitUtils;

/**
 * 界面常用操作
 */
public class FrameUtils {

    public static int dp2px(float dp) {
        return DimenUtils.dp2px(dp);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return UnitUtils.isActivityInvalid(activity);
    }

    /**
     * 页面仍有效时在主线程执行
     */
    public static void runOnUiThread(Activity activity, Runnable task) {
        UiTasks.postIfActivityAlive(activity, task);
    }
}
