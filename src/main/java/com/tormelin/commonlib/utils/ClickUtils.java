/*
 * Collects unrelated helpers: age-based deletion of .txt files, suffix-based deletion, manifest
 * meta-data lookup, process name and foreground checks, the time-zone offset, repeat-action
 * limiting, and one-shot tasks run when a message queue goes idle. The .txt deletion uses an
 * expiry in seconds from RemoteConfig, and repeat-action limiting goes through
 * RepeatActionLimiter. The expiry helpers share one rule in isExpiredTxtFile. Every idle helper
 * ends in a MessageQueue.IdleHandler that returns false. The section after the marker comment
 * holds other names that forward to these methods unchanged.
 */
package com.tormelin.commonlib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;

import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.AppContext;
import com.tormelin.frame.UiTasks;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.TimeZone;

/**
 * 实用方法.
 */
public class ClickUtils {

    private static final String PREFIX = "prefix_";

    /**
     * Registers the task on the idle queue of whichever thread calls it. runOnMainIdle calls it
     * from inside the task it posts through UiTasks.
     */
    static void runOnIdle(Runnable task) {
        /*
            MessageQueue.IdleHandler：
                当消息队列没有消息时或者空闲时会执行的Handler，这是个回调接口，可等待队列空闲时指定执行某个任务。
                在MessageQueue.next()方法中queueIdle()方法执行
        * */
        //只执行一次
        addIdleTask(task);
    }

    /**
     * 删除过期的txt文件（递归子目录）
     */
    public static void deleteExpiredTxt(File file) {
        // Nothing is deleted unless the remote expire time is positive. A file that is not a
        // directory, or a listing error, makes listFiles return null and ends the call.
        if (RemoteConfig.getInstance().getResponse().getTxtExpireTime() > 0 && file != null) {
            // Directories pass the filter so the loop can descend into them, and only files ending
            // in .txt reach the age check. Directories themselves are never deleted, even when
            // they end up empty.
            File[] files = file.listFiles(entry -> {
                if (entry.isDirectory()) {
                    return true;
                }
                return entry.getName().endsWith(".txt");
            });
            if (files == null) {
                return;
            }

            for (File c : files) {
                if (c.isDirectory()) {
                    deleteExpiredTxt(c);
                } else if (isExpiredTxtFile(c)) {
                    c.delete();
                }
            }
        }
    }

    public static boolean isExpiredTxtFile(File txt) {
        // Missing paths and directories are never reported as expired.
        if (txt == null || !txt.exists() || !txt.isFile()) {
            return false;
        }

        // Age is truncated to whole seconds and must strictly exceed the configured value. With an
        // expire time of 3600, a file 3600999 ms old gives 3600 and is kept; at 3601000 ms it
        // gives 3601 and is expired. The file extension is not checked here.
        long currTime = System.currentTimeMillis();

        // second
        long seconds = (currTime - txt.lastModified()) / 1000;

        return RemoteConfig.getInstance().getResponse().getTxtExpireTime() > 0 && seconds > RemoteConfig.getInstance().getResponse().getTxtExpireTime();
    }

    public static boolean isExpiredTxtPath(String filePath) {
        if (filePath == null) {
            return false;
        }

        return isExpiredTxtFile(new File(filePath));
    }

    public static void deleteFilesWithSuffix(File file, String suffix) {
        if (file != null) {
            File[] files = file.listFiles(entry -> {
                // An empty or null suffix accepts every entry, so every file under the tree is
                // deleted. Directories are recursed into but kept.
                if (entry.isDirectory() || TextUtils.isEmpty(suffix)) {
                    return true;
                }
                return entry.getName().endsWith(suffix);
            });
            if (files == null) {
                return;
            }

            for (File c : files) {
                if (c.isDirectory()) {
                    deleteFilesWithSuffix(c, suffix);
                } else {
                    c.delete();
                }
            }
        }
    }

    /**
     * 获取Application标签下的meta-data数据
     * <p/>
     * activity标签或receiver则需要将getApplicationInfo换成getActivityInfo或getReceiverInfo
     * 如果节点是一个service，就是getServiceInfo
     *
     * @param key 标签名
     * @return 对应的值，默认为空
     */
    public static String getAppMetaValue(Context context, String key) {
        String pkgName = context.getPackageName();
        String value = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // Bundle.getString gives null for an absent key or a non-string value, and so does a
            // failed package lookup; all of these return "". A value of prefix_abc comes back as
            // abc, and prefix_ alone becomes "".
            value = info.metaData.getString(key);
            if (value != null && value.startsWith(PREFIX)) {
                value = value.substring(PREFIX.length());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static String getProcessName() {
        // From API 28 the platform call answers directly. Below that, the static
        // ActivityThread.currentProcessName is called by reflection with a null receiver, and any
        // failure or non-String result gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = clazz.getDeclaredMethod("currentProcessName", new Class[0]);
            method.setAccessible(true);
            Object result = method.invoke(null, new Object[0]);
            if (result instanceof String){
                return (String)result;
            }
        } catch (Throwable t) {}
        return null;
    }

    /**
     * 获取正在运行的进程列表
     *
     * @param context Context
     * @return List<ActivityManager.RunningAppProcessInfo>
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        try {
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Any exception from the service lookup becomes null, which isAppInForeground treats
            // as not in the foreground.
            return mActivityManager.getRunningAppProcesses();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取TimeZone
     */
    public static long getTimeZoneOffsetSeconds() {
        // getOffset includes daylight saving at the current instant. UTC+8 gives 28800000 ms,
        // returned as 28800, and a +5:45 zone gives 20700.
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(System.currentTimeMillis()) / 1000;
    }

    /**
     * Returns the limiter's answer for this id unchanged. Every int alias below forwards this same
     * boolean, so callers must read it by the limiter's meaning rather than by the alias name.
     */
    public final static boolean isActionBlocked(int actionId, int repeatDisableInMillisecond) {
        return RepeatActionLimiter.tryAcquire(actionId ,repeatDisableInMillisecond);
    }

    public final static boolean isActionBlockedByName(String actionName, int repeatDisableInMillisecond) {
        // Masks the name's hash into 0..65535 so it shares the int id space; a hash of -1 becomes
        // 65535. Different names, or a name and an int id, can therefore land on the same limiter
        // slot. A null name throws NullPointerException.
        return RepeatActionLimiter.tryAcquire(actionName.hashCode() & 0xffff, repeatDisableInMillisecond);
    }

    public static boolean isAppInForeground() {
        List<ActivityManager.RunningAppProcessInfo> processes =  getRunningAppProcesses(AppContext.getContext());
        String pkgName = AppContext.getContext().getPackageName();

        if (processes == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only processes at foreground importance count. The part of the name before the first
            // colon is compared with the package, so a secondary process named pkg:remote also
            // matches.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                String[] splits = info.processName.split(":");
                // split never returns null. An empty array occurs only when the name consists
                // solely of colons, and then the whole name is compared.
                if (splits == null || splits.length == 0) {
                    splits = new String[] {info.processName};
                }

                if (splits[0].equals(pkgName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void runWhenActivityIdle(Activity activity, final Runnable task) {
        if (task == null || activity == null) {
            return;
        }

        // The idle handler holds only a weak reference, so a collected activity is not kept alive
        // and its task is skipped.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // 需要UI完全空闲的时候才执行
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // On the main thread the task waits for the next idle moment and runs at most once.
            // Off the main thread the call is repeated on the UI thread, where it reaches this
            // branch.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (activityRef.get() != null) {
                        task.run();
                    }

                    return false;
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }

                    runWhenActivityIdle(activity, task);
                }
            });
        }
    }

    public static void runWhenViewIdle(View v, Runnable runnable) {
        // Does nothing when ActivityUtils.getActivity returns null for the view; otherwise it
        // behaves like runWhenActivityIdle.
        Activity activity = com.tormelin.ActivityUtils.getActivity(v);
        if (activity == null) {
            return;
        }

        runWhenActivityIdle(activity, runnable);
    }

    public static void runOnMainIdle(final Runnable task) {
        // 需要UI完全空闲的时候才执行
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Off the main thread, registration is deferred into a posted task, so the handler
            // lands on the queue of the thread that runs that task rather than the caller's.
            UiTasks.post(new Runnable() {
                @Override
                public void run() {
                    runOnIdle(task);
                }
            });
        } else {
            addIdleTask(task);
        }
    }

    private static void addIdleTask(final Runnable task) {
        if (task == null) {
            return;
        }

        // Returning false unregisters the handler after its first call, so the task runs once per
        // registration.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                task.run();
                return false;
            }
        });
    }

    // 以下为调用处使用的同义名字

    public static boolean canClick(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean isClickAllowed(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean isValidClick(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean isFastClick(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean checkClickId(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean isRapidClick(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean isIntervalPassed(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean checkInterval(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean isRepeatedAction(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean isClickable(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean isActionAllowed(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean isClickValid(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean isRepeatedClick(int actionId, int intervalMillis) {
        return isActionBlocked(actionId, intervalMillis);
    }

    public static boolean isWithinLimit(String actionName, int intervalMillis) {
        return isActionBlockedByName(actionName, intervalMillis);
    }

    public static boolean checkClickKey(String actionName, int intervalMillis) {
        return isActionBlockedByName(actionName, intervalMillis);
    }

    public static boolean isAllowed(String actionName, int intervalMillis) {
        return isActionBlockedByName(actionName, intervalMillis);
    }

    /**
     * Applies the same age rule as isExpiredTxtFile; the file's contents are not examined.
     */
    public static boolean isBrokenFile(File file) {
        return isExpiredTxtFile(file);
    }

    public static boolean isExpired(File file) {
        return isExpiredTxtFile(file);
    }

    public static boolean isPathExpired(String filePath) {
        return isExpiredTxtPath(filePath);
    }

    public static void deleteFilesBySuffix(File file, String suffix) {
        deleteFilesWithSuffix(file, suffix);
    }

    public static long getUtcOffset() {
        return getTimeZoneOffsetSeconds();
    }

    public static long getTimeOffset() {
        return getTimeZoneOffsetSeconds();
    }

    /**
     * 应用仍在前台时跳过进入后台的处理
     */
    public static boolean shouldSkipBackground() {
        // True while any foreground-importance process belongs to this package.
        return isAppInForeground();
    }

    public static void runOnMain(Runnable task) {
        // The task is not run at once: it waits until the main queue is idle, as in runOnMainIdle.
        runOnMainIdle(task);
    }
}
