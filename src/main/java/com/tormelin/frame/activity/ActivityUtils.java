/*
 * Static checks on whether an activity, or the activity a view belongs to, opts into state
 * checking and reports a valid state.
 */
package com.tormelin.frame.activity;

import android.app.Activity;
import android.view.View;

public class ActivityUtils {

    /**
     * 检查状态是否可用；若activity无效，不应进行任何操作
     *
     * @see ActivityStateChecker
     */
    public static boolean checkActivityState(Activity activity) {
        // An activity that does not implement ActivityStateChecker counts as valid, so only
        // opted-in activities reporting an invalid state fail.
        return activity instanceof ActivityStateChecker == false ||
                ((ActivityStateChecker) activity).isStateValid();
    }

    public static boolean checkViewActivityState(View view) {
        // The activity comes from the other ActivityUtils class in com.tormelin.
        return checkActivityState(com.tormelin.ActivityUtils.getActivity(view));
    }

    /**
     * 检查activity是否支持状态检查
     *
     * @see #viewSupportsStateCheck(View)
     */
    public static boolean supportsStateCheck(Activity activity) {
        return activity instanceof ActivityStateChecker;
    }

    /**
     * 检查view所属的activity是否支持状态检查
     */
    public static boolean viewSupportsStateCheck(View view) {
        return supportsStateCheck(com.tormelin.ActivityUtils.getActivity(view));
    }
}
