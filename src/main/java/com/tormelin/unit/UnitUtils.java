/*
 * Static checks that decide whether an Activity, Context, View or Fragment is still fit for UI
 * work, plus an error sink and an app-readiness query that defers to AdapterUtils. An activity
 * counts as invalid when it is null, finishing or destroyed. The other checks reduce to that test
 * through the owning activity.
 */
package com.tormelin.unit;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tormelin.ActivityUtils;
import com.tormelin.AdapterUtils;

public class UnitUtils {
    private static final String TAG = "UnitUtils";

    public static void logError(Throwable throwable) {
        // Errors are ignored.
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isContextInvalid(Context context) {
        // Non-activity contexts such as the application context count as valid, and so does null,
        // because instanceof is false for it.
        if (!(context instanceof Activity)) {
            return false;
        }

        return isActivityInvalid((Activity) context);
    }

    public static boolean isViewInvalid(View view) {
        // A null view counts as valid, the opposite of a null fragment below.
        if (view == null) {
            return false;
        }

        // A view whose activity ActivityUtils cannot resolve counts as invalid.
        Activity owner = ActivityUtils.getActivity(view);
        return owner == null || owner.isFinishing() || owner.isDestroyed();
    }

    public static boolean isFragmentInvalid(Fragment fragment) {
        if (fragment == null) {
            return true;
        }

        // A fragment not attached to an activity counts as invalid before its activity is even
        // looked at.
        if (!fragment.isAdded()) {
            return true;
        }

        Activity activity = fragment.getActivity();
        return isActivityInvalid(activity);
    }

    public static boolean isAppReady() {
        return AdapterUtils.isReady();
    }
}
