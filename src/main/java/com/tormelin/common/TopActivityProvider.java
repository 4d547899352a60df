/*
 * Supplies the activity on top of ActivityTracker's stack through peek. It returns null when the
 * stack is null or empty. It is built through tracker.super() because its parent is an inner
 * class.
 */
package com.tormelin.common;

import android.app.Activity;

import androidx.annotation.Nullable;

class TopActivityProvider extends ActivityTracker.ActivityProvider<Activity> {
    TopActivityProvider(ActivityTracker tracker) {
        tracker.super();
    }

    @Nullable
    @Override
    public Activity getActivity() {
        if (ActivityTracker.getActivityStack() == null || ActivityTracker.getActivityStack().isEmpty()) {
            return null;
        }
        return ActivityTracker.getActivityStack().peek();
    }
}
