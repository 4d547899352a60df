/*
 * Static helpers that read app and process facts for reports from a Context or from platform
 * state. Two of them read framework internals by reflection: the head message of the main Looper's
 * queue and the unpaused record in ActivityThread's activity map. Several lookups catch any
 * Throwable, log it through LogUtil.e and return "", null or 0, so one unreadable fact does not
 * stop a report. The only shared state is the package name override, which getPackageName prefers
 * over the context.
 */
package com.tormelin.shennong.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tormelin.shennong.ReportAgent;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * App facts for the report's app info, and the state of the main thread's message queue.
 */
public final class AppInfoUtils {
    /**
     * Override for getPackageName, set through setPackageName; null or empty means the context's
     * own package is used. getPackageInfo ignores it and always asks for the context's package.
     */
    private static String packageName;

    private AppInfoUtils() {
    }

    public static Application getApplication() {
        return ReportAgent.getInstance().getApplication();
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    /**
     * The name set through setPackageName wins; otherwise the context's package, or "" without one.
     */
    public static String getPackageName(Context context) {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        return context == null ? "" : context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra sections. Any failure, including a null context or a
            // package the manager cannot find, is logged and becomes null, which getAppVersionName
            // and getVersionCode turn into "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable t) {
            LogUtil.e(t);
        }
        return null;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return "";
        }
        // From P on the long version code is read; before it the int versionCode is used. Either
        // way the number becomes its decimal text, e.g. 42 gives "42".
        return String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode);
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Throwable t) {
            LogUtil.e(t);
        }
        // Unlike the other string getters, a failure here, such as a null context, gives null
        // rather than "".
        return null;
    }

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Below P, this is reached when the manager or its process list is null, or when no
        // entry's pid matches this process; the package name is returned instead.
        return context.getPackageName();
    }

    /**
     * How far the head message of the main queue is from now, in ms: negative when it is overdue,
     * e.g. -5000 when it should have run 5 s ago; 0 when the queue is empty or cannot be read.
     */
    public static long getBlockMessageTimeout() {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            // mMessages is read by reflection as the head of the queue's pending list; any failure
            // to find or read it is caught below and gives 0.
            Field messagesField = MessageQueue.class.getDeclaredField("mMessages");
            messagesField.setAccessible(true);
            Message head = (Message) messagesField.get(queue);
            if (head == null) {
                return 0;
            }
            // Both sides are on the uptime clock, e.g. a head due at 12000 with an uptime of 10000
            // gives 2000, a message still in the future.
            return head.getWhen() - SystemClock.uptimeMillis();
        } catch (Throwable t) {
            LogUtil.e(t);
        }
        return 0;
    }

    /**
     * The resumed activity of this process, read from the ActivityThread's records; null when none.
     */
    public static Activity getTopActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            if (activities == null) {
                return null;
            }
            // The first record whose paused flag is false is returned; a record class without
            // paused or activity fields throws, ending the search with null.
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Throwable t) {
            LogUtil.e(t);
        }
        return null;
    }

    public static String getTopActivityName() {
        Activity activity = getTopActivity();
        return activity == null ? "" : activity.getClass().getName();
    }
}
