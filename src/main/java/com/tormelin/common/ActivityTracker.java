/*
 * Tracks live activities in one static stack that every reference to the tracker shares.
 * addActivity pushes and removeActivity takes an activity out from any position. Lookups for the
 * top activity, or for one of a given class, are handed to provider objects built around this
 * tracker.
 */
package com.tormelin.common;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.Stack;

/**
 * 按创建顺序保存存活的 Activity，栈顶为最近创建的
 */
public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();
    private static final Stack<Activity> activityStack = new Stack<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    static int getActivityCount(ActivityTracker tracker) {
        return activityStack.size();
    }

    public void addActivity(Activity activity) {
        // Null is ignored, and so is an activity already on the stack, so pushing the same
        // activity twice keeps one entry at its first position.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.push(activity);
        }
    }

    public void removeActivity(Activity activity) {
        // Removal is by equality anywhere in the stack, so activities may close in any order.
        activityStack.remove(activity);
    }

    public Activity getTopActivity() {
        return new TopActivityProvider(this).getActivity();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /**
     * @return 最近创建的、属于该类型的 Activity
     */
    public Activity findActivity(final Class<?> activityClass) {
        return new FilteredActivityProvider(this, new ActivityFilter() {
            @Override
            public boolean accept(Activity activity) {
                // isInstance also matches subclasses, so asking for a base class can return any
                // activity derived from it.
                return activityClass.isInstance(activity);
            }
        }).getActivity();
    }

    public interface ActivityFilter {
        boolean accept(Activity activity);
    }

    public abstract class ActivityProvider<T extends Activity> {
        @Nullable
        public abstract T getActivity();
    }
}
