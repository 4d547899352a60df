package com.tormelin.common;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * Supplies the newest activity in ActivityTracker's stack that the given filter accepts. It scans
 * from the highest index down. It returns null when the tracker's count is zero or nothing
 * matches.
 */
class FilteredActivityProvider extends ActivityTracker.ActivityProvider<Activity> {
    final ActivityTracker tracker;
    final ActivityTracker.ActivityFilter filter;

    FilteredActivityProvider(ActivityTracker tracker, ActivityTracker.ActivityFilter filter) {
        // The parent is an inner class of ActivityTracker, so it must be built through the tracker
        // instance.
        tracker.super();
        this.tracker = tracker;
        this.filter = filter;
    }

    @Nullable
    @Override
    public Activity getActivity() {
        if (ActivityTracker.getActivityCount(tracker) <= 0) {
            return null;
        }

        for (int index = ActivityTracker.getActivityCount(tracker) -1; index >= 0; index--) {
            Activity activity = ActivityTracker.getActivityStack().get(index);
            if (filter.accept(activity)) {
                return activity;
            }
        }
        return null;
    }
}
