/*
 * Resolves the Activity behind a View or Context by unwrapping ContextWrapper layers, and checks
 * whether that Activity is going away. Every lookup method passes through getActivity(Context), so
 * a change to the unwrapping rules reaches all of them. The destroyed checks treat a missing
 * Activity as destroyed.
 */
package com.tormelin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * 从 View 或 Context 找到所属的 Activity
 */
public class ActivityUtils {

    /**
     * 沿 ContextWrapper 链向上查找，找不到时返回 null
     */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A Context that is neither an Activity nor a wrapper has no base to unwrap, so the
            // search ends here with null.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is itself would make the loop spin forever, so the search stops
            // instead.
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public static Activity getActivity(View view) {
        return view == null ? null : getActivity(view.getContext());
    }

    public static Activity getActivityFromView(View view) {
        return getActivity(view);
    }

    public static Activity getActivityFromContext(Context context) {
        return getActivity(context);
    }

    public static Activity findActivity(View view) {
        return getActivity(view);
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    public static Activity fromView(View view) {
        return getActivity(view);
    }

    public static Activity fromContext(Context context) {
        return getActivity(context);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A finishing Activity also counts, since it is already on its way out; null counts too,
        // so one check covers a View with no Activity.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityDestroyed(View view) {
        return isActivityDestroyed(getActivity(view));
    }

    /**
     * This is the same test as isActivityDestroyed(View), including the finishing and null cases.
     */
    public static boolean isActivityFinished(View view) {
        return isActivityDestroyed(getActivity(view));
    }
}
