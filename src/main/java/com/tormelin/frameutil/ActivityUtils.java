/*
 * Answers questions about the activity stack. It unwraps an AppCompatActivity from an activity or
 * from an ActivityGroup's current child. It also asks the ActivityManager for running tasks to
 * tell whether an activity or the app's package is at the top. getTopTask calls
 * getRunningTaskInfos with a count of one, and both top checks build on getTopTask.
 */
package com.tormelin.frameutil;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class ActivityUtils {
    /**
     * Returns the activity itself if it is an AppCompatActivity, or else the current child of an
     * ActivityGroup when that child is one; otherwise returns null, including for null input.
     */
    public static final AppCompatActivity getAppCompatActivity(Activity activity) {
        AppCompatActivity appCompatActivity = null;
        ActivityGroup activityGroup = null;
        if (activity == null)
            return null;
        if (activity instanceof AppCompatActivity) {
            appCompatActivity = (AppCompatActivity) activity;
        } else if (activity instanceof ActivityGroup) { // 处理appgroup的情况
            activityGroup = (ActivityGroup) activity;
            Activity tmpActivity = activityGroup.getCurrentActivity();
            if (tmpActivity instanceof AppCompatActivity) {
                appCompatActivity = (AppCompatActivity) tmpActivity;
            }
        }

        return appCompatActivity;
    }

    /**
     * 获取正在运行的任务列表
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTaskInfos(Context context, int taskNum) {
        List<ActivityManager.RunningTaskInfo> infos = null;
        // A count of zero or less skips the system call and yields null, which callers must
        // handle.
        if (taskNum > 0) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            infos = activityManager.getRunningTasks(taskNum);
        }
        return infos;
    }

    /**
     * Return the topmost task
     */
    public static ActivityManager.RunningTaskInfo getTopTask(Context context) {
        List<ActivityManager.RunningTaskInfo> infos = getRunningTaskInfos(context, 1);
        if (infos != null && !infos.isEmpty()) {
            return infos.get(0);
        }
        return null;
    }

    /**
     * 当前Activity是否在栈顶
     */
    public static boolean isActivityOnTop(Activity activity) {
        if (null == activity)
            return false;
        ActivityManager.RunningTaskInfo taskInfo = getTopTask(activity);
        if (taskInfo == null) {
            return false;
        }
        // A hosted child is compared by its parent's component name rather than its own.
        if (activity.getParent() != null)
            return activity.getParent().getComponentName().equals(taskInfo.topActivity);
        return activity.getComponentName().equals(taskInfo.topActivity);
    }

    /**
     * Whether the app's task is on the top
     */
    public static boolean isAppOnTop(Context context) {
        boolean isTop = false;
        if (context == null) {
            return false;
        }
        ActivityManager.RunningTaskInfo taskInfo = getTopTask(context);
        if (taskInfo == null || taskInfo.topActivity == null) {
            return isTop;
        }

        // Only package names are compared, so any activity of this app at the top counts,
        // whichever one it is.
        if (context.getPackageName().equals(taskInfo.topActivity.getPackageName()))
            isTop = true;

        return isTop;
    }
}
