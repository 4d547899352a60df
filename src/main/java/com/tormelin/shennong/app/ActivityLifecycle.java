/*
 * Tracks the app's activities from Android lifecycle callbacks. It keeps an ordered list in which
 * the activity most recently created, resumed, or started while in the foreground sits at the end,
 * and a rolling text history of the last 15 create, resume and destroy events. Start and stop
 * callbacks adjust a foreground counter, while a separate counter keeps activities recreated by a
 * configuration change from being counted twice. Registered listeners hear about creation and
 * destruction, the first resume after a background period, and each stop that leaves the counter
 * at zero or below.
 */
package com.tormelin.shennong.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycle";
    /**
     * Ordered list of live activities, with the current top at the end. An activity is added or
     * moved here on create, resume and foreground start, and is removed only on destroy.
     */
    final LinkedList<Activity> mActivityList = new LinkedList<>();
    final List<IOnAppStatusChangedListener> mStatusListenerList = new CopyOnWriteArrayList<>();

    /**
     * Rolling log of entries in the form "<class name><suffix>|". The suffix is _C for create, _R
     * for resume or _D for destroy, and the log is capped at ACTIVITY_LIMIT_SIZE entries by
     * recordActivitys.
     */
    final StringBuilder activityHistory = new StringBuilder("");

    /**
     * mForegroundCount counts started activities. mConfigCount drops below zero while an activity
     * stops for a configuration change, so the restart of its replacement can be absorbed without
     * counting it again.
     */
    private int mForegroundCount = 0;
    private int mConfigCount = 0;

    /**
     * Starts as true, so the first resume after launch also fires a foreground event.
     */
    private boolean mIsBackground = true;
    private int nCount = 0;
    private static final int ACTIVITY_LIMIT_SIZE = 15;//保留15个Activity的信息

    /**
     * Activity被创建时被调用
     *
     * @param activity
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        recordActivitys(activity, "_C");
        setTopActivity(activity);
        postActivityCreated(activity, savedInstanceState);
    }

    /**
     * Activity被销毁时被调用
     *
     * @param activity
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        recordActivitys(activity, "_D");
        postActivityDestroyed(activity);
        // The activity is removed after listeners are told. A later stop for it then finds it
        // missing and skips the foreground decrement.
        mActivityList.remove(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setTopActivity(activity);
        // Only the first resume after a background period notifies listeners. Resumes while
        // already in the foreground just reorder the list and log the event.
        if (mIsBackground) {
            mIsBackground = false;
            postStatus(true, activity.getIntent());
        }

        //记录创建的所有Activity
        recordActivitys(activity, "_R");
    }

    @Override
    public void onActivityPaused(Activity owner) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!mIsBackground) {
            setTopActivity(activity);
        }
        // Example of a rotation with one activity: start gives fg=1; the configuration-change stop
        // gives config=-1 and leaves fg at 1; the new instance's start brings config back to 0, so
        // fg stays 1.
        if (mConfigCount < 0) {
            ++mConfigCount;
        } else {
            ++mForegroundCount;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop caused by a configuration change never reports background, because the
        // replacement instance will start right after.
        if (activity.isChangingConfigurations()) {
            --mConfigCount;
        } else {
            // The count is lowered only for activities still in the list, so an activity already
            // destroyed is not subtracted.
            if (mActivityList.contains(activity)) {
                --mForegroundCount;
            }
            // When the last started activity stops, fg reaches 0. The app is then marked
            // background and listeners get the stopped activity's intent.
            if (mForegroundCount <= 0) {
                mIsBackground = true;
                postStatus(false, activity.getIntent());
            }
        }
    }

    public void addOnAppStatusChangedListener(IOnAppStatusChangedListener listener) {
        mStatusListenerList.add(listener);
    }

    public void removeOnAppStatusChangedListener(IOnAppStatusChangedListener listener) {
        mStatusListenerList.remove(listener);
    }

    /**
     * Moves an existing entry to the end or appends a new one, so the list never holds the same
     * activity twice.
     */
    private void setTopActivity(final Activity activity) {
        if (mActivityList.contains(activity)) {
            if (!mActivityList.getLast().equals(activity)) {
                mActivityList.remove(activity);
                mActivityList.addLast(activity);
            }
        } else {
            mActivityList.addLast(activity);
        }
    }

    private void postActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        if (!mStatusListenerList.isEmpty()) {
            for (IOnAppStatusChangedListener onAppStatusChangedListener : mStatusListenerList) {
                if (onAppStatusChangedListener == null) {
                    continue;
                }
                onAppStatusChangedListener.onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    private void postActivityDestroyed(final Activity activity) {
        if (!mStatusListenerList.isEmpty()) {
            for (IOnAppStatusChangedListener onAppStatusChangedListener : mStatusListenerList) {
                if (onAppStatusChangedListener == null) {
                    continue;
                }
                onAppStatusChangedListener.onActivityDestroyed(activity);
            }
        }
    }

    private void postStatus(final boolean isForeground, final Intent intent) {
        if (mStatusListenerList.isEmpty()) {
            return;
        }
        for (IOnAppStatusChangedListener onAppStatusChangedListener : mStatusListenerList) {
            if (onAppStatusChangedListener == null) {
                return;
            }
            if (isForeground) {
                onAppStatusChangedListener.onForeground(intent);
            } else {
                onAppStatusChangedListener.onBackground(intent);
            }
        }
    }


    /**
     * APP内是否在前台
     */
    public boolean isAppForeground() {
        return !mIsBackground;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * 记录创建的Activity
     *
     * @param activity
     */
    private void recordActivitys(Activity activity, String fg) {
        final String activityName = activity.getClass().getName();
        //修改创建的Activity的信息
        try {
            if (!TextUtils.isEmpty(activityName)) {
                // Trims from the front once the cap is reached. For example, with 15 entries
                // "A_C|B_R|…", the text up to and including the first "|" is cut ("A_C|"), nCount
                // is set to 14, and the append below brings it back to 15.
                if (nCount >= ACTIVITY_LIMIT_SIZE) {
                    //超过限制长度时，去除最前面的一个Activity
                    int index = activityHistory.indexOf("|");
                    activityHistory.replace(0, index + 1, "");
                    nCount = ACTIVITY_LIMIT_SIZE - 1;
                }
                activityHistory.append(activityName).append(fg).append("|"); //最用分隔符
                nCount++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回打开的Activity列表
     *
     * @return
     */
    public String getActivitys() {
        String activityShow = activityHistory.toString();
        // The history is empty only if nothing has been recorded yet. In that case the current
        // list's class names are joined with "|" as a fallback.
        if (TextUtils.isEmpty(activityShow) && !mActivityList.isEmpty()) {
            try {
                StringBuilder showList = new StringBuilder("");
                Iterator<Activity> iterator = mActivityList.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    showList.append(item.getClass().getName());
                    showList.append("|");
                }
                return showList.toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return activityShow;
    }
}
