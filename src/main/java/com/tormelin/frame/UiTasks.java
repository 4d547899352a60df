/*
 * Holds the process-wide app context and a main-looper Handler wrapped in a global HandlerHelper,
 * and routes UI-thread work through them. Each ForActivity method first tries the Activity's own
 * HandlerHelper when the Activity implements HandlerHelperOwner and returns a non-null helper,
 * otherwise it falls back to the global one. ForView and ForContext variants resolve an Activity
 * through ActivityUtils and delegate to the ForActivity methods. Serial work goes to a
 * TaskExecutor whose commands run through KotlinUtils.runSafelyNoActivity.
 */
package com.tormelin.frame;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tormelin.ActivityUtils;
import com.tormelin.AdapterUtils;
import com.tormelin.frame.activity.HandlerHelper;
import com.tormelin.frame.activity.ScheduledTask;
import com.tormelin.frame.inflate.TaskExecutor;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.unit.UnitUtils;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

/**
 * 携带延迟参数的UI线程操作
 */
public class UiTasks {

    /**
     * Must be assigned before AndroidUtils and RtlUtils helpers that read it are used; RtlUtils
     * treats null as left-to-right, AndroidUtils does not check it.
     */
    public static Context appContext;
    private static Executor executor;
    public static HandlerHelper handlerHelper;
    public static boolean initialized;

    /**
     * Strict comparison: true only from API 29, not on API 28 itself.
     */
    private static final boolean isAboveApi28 = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;

    /**
     * Declared before the static block, so it already exists when handlerHelper wraps it; the
     * later handler field also aliases this same instance.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        handlerHelper = new HandlerHelper(mainHandler);
    }

    /**
     * Each command given to taskExecutor is passed by this lambda to runSafelyNoActivity.
     */
    private static final TaskExecutor taskExecutor = new TaskExecutor(command -> {
        KotlinUtils.INSTANCE.runSafelyNoActivity(command);
    });

    public static void postToUiDelayed(Runnable command, long delayMillis) {
        // The delay is handed to postIdle rather than postDelayed, on the global helper.
        handlerHelper.postIdle(command, delayMillis);
    }

    public static void runOnUiThread(Runnable command) {
        if (command == null)
            return;
        // On the main thread the command runs synchronously, before anything already queued; on
        // other threads it is posted to the global helper.
        if (AdapterUtils.isMainThread()) {
            command.run();
        } else {
            post(command);
        }
    }

    public static boolean isAboveApi28Check() {
        return isAboveApi28;
    }

    /**
     * Clears pending callbacks with removeAllCallbacks; removeAll below calls destroy instead.
     */
    public static void release() {
        if (handlerHelper != null) {
            handlerHelper.removeAllCallbacks();
        }
    }

    public static void postDelayedForActivity(Activity activity, Runnable command, long delayMillis) {
        if (command == null || activity == null)
            return;

        if (activity instanceof HandlerHelper.HandlerHelperOwner) {
            HandlerHelper handlerHelper = ((HandlerHelper.HandlerHelperOwner) activity).getHandlerHelper();
            if (handlerHelper != null) {
                handlerHelper.postDelayed(command, delayMillis);
                return;
            }
        }
        // The delay is narrowed to int here, so values above Integer.MAX_VALUE wrap before
        // reaching postDelayedGlobal.
        postDelayedGlobal(command, (int) delayMillis);
    }

    /**
     * Posts straight on the given Handler, bypassing HandlerHelper; a null handler drops the task.
     */
    public static void postDelayedOnHandler(Handler handler, Runnable command, int delayMillis) {
        if (handler == null) {
            return;
        }
        handler.postDelayed(command, delayMillis);
    }

    public static void postDelayedForView(View view, Runnable command, long delayMillis) {
        // A view with no resolvable Activity yields null, which postDelayedForActivity drops
        // without posting.
        Activity contextActivity = ActivityUtils.getActivity(view);
        postDelayedForActivity(contextActivity, command, delayMillis);
    }

    /**
     * 通用
     */
    public static void postDelayedDefault(Runnable task) {
        // Fixed 1000 ms delay on the global helper.
        postDelayedGlobal(task, 1000);
    }

    public static void postDelayedGlobal(Runnable task, long delayMillis) {
        handlerHelper.postDelayed(task, delayMillis);
    }

    public static Executor getExecutor() {
        // Null until setExecutor is called; UiTasks only stores and returns it.
        return executor;
    }

    public static void removeAll() {
        if (handlerHelper != null) {
            handlerHelper.destroy();
        }
    }

    public static void postIfActivityAlive(Activity activity, Runnable command) {
        // Dropped when UnitUtils reports the Activity invalid; the task is posted without delay.
        if (null == command || UnitUtils.isActivityInvalid(activity))
            return;


        if (activity instanceof HandlerHelper.HandlerHelperOwner) {
            HandlerHelper handlerHelper = ((HandlerHelper.HandlerHelperOwner) activity).getHandlerHelper();
            if (handlerHelper != null) {
                handlerHelper.post(command);
                return;
            }
        }
        post(command);
    }

    public static void postIfContextAlive(Context context, Runnable command) {
        // A null context is rejected here; a context with no Activity resolves to null and is then
        // judged by isActivityInvalid.
        if (null == command || context == null)
            return;
        Activity activity = ActivityUtils.getActivity(context);
        postIfActivityAlive(activity, command);
    }

    public static void postForView(View view, Runnable runnable) {
        Activity contextActivity = ActivityUtils.getActivity(view);
        postIfActivityAlive(contextActivity, runnable);
    }

    @Deprecated
    public static void post(Runnable task) {
        handlerHelper.post(task);
    }

    public static void postIfValidForActivity(Activity activity, ScheduledTask scheduledTask) {
        // Only tasks that report isQueued are run; unlike postIfActivityAlive, Activity liveness
        // is not checked, and a null Activity uses the global runOnMain.
        if (null == scheduledTask || !scheduledTask.isQueued())
            return;
        if (activity instanceof HandlerHelper.HandlerHelperOwner) {
            HandlerHelper handlerHelper = ((HandlerHelper.HandlerHelperOwner) activity).getHandlerHelper();
            if (handlerHelper != null) {
                handlerHelper.runOnMain(scheduledTask);
                return;
            }
        }
        runOnMain(scheduledTask);
    }

    /**
     * 如果还没离开UI
     */
    public static void postIfValidForView(View view, ScheduledTask runnable) {
        if (null == runnable || !runnable.isQueued())
            return;
        Activity contextActivity = ActivityUtils.getActivity(view);
        postIfValidForActivity(contextActivity, runnable);
    }

    public static void runOnMain(@NotNull Runnable r) {
        handlerHelper.runOnMain(r);
    }

    public static void postAtFrontForActivity(Activity activity, Runnable runnable) {
        // A null Activity drops the task rather than falling back to the global queue.
        if (activity == null || runnable == null)
            return;

        if (activity instanceof HandlerHelper.HandlerHelperOwner) {
            HandlerHelper handlerHelper = ((HandlerHelper.HandlerHelperOwner) activity).getHandlerHelper();
            if (handlerHelper != null) {
                handlerHelper.postAtFront(runnable);
                return;
            }
        }
        postAtFront(runnable);
    }

    public static void postAtFrontForView(View view, Runnable runnable) {
        Activity contextActivity = ActivityUtils.getActivity(view);
        postAtFrontForActivity(contextActivity, runnable);
    }

    public static void postAtFront(Runnable task) {
        handlerHelper.postAtFront(task);
    }

    public static void executeSerial(Runnable task) {
        taskExecutor.execute(task);
    }

    public static void setExecutor(Executor executor) {
        UiTasks.executor = executor;
    }

    public static void postWithTimeoutForActivity(Activity activity, Runnable task) {
        // 5 * 1000 gives a 5000 ms timeout.
        postTimedForActivity(activity, task, 5 * 1000);
    }

    public static void postTimedForActivity(Activity activity, Runnable task, long timeoutMillis) {
        if (task == null || UnitUtils.isActivityInvalid(activity))
            return;
        if (activity instanceof HandlerHelper.HandlerHelperOwner) {
            HandlerHelper handlerHelper = ((HandlerHelper.HandlerHelperOwner) activity).getHandlerHelper();
            if (handlerHelper != null) {
                // The timeout value is passed to the Activity's postIdle; the fallback uses
                // postIdle on the global helper through postToUiDelayed.
                handlerHelper.postIdle(task, timeoutMillis);
                return;
            }
        }
        postToUiDelayed(task, timeoutMillis);
    }

    public static void postWithTimeoutForView(View context, Runnable task) {
        postTimedForView(context, task, 5 * 1000);
    }

    public static void postTimedForView(View context, Runnable task, long timeoutMillis) {
        postTimedForActivity(ActivityUtils.getActivity(context), task, timeoutMillis);
    }

    public static void postWithTimeout(Runnable task) {
        // 5000 ms on the global helper's postIdle, with no Activity check.
        postToUiDelayed(task, 5 * 1000);
    }

    /** 与 mainHandler 相同 */
    public static final Handler handler = mainHandler;

    public static void postDelayed(Runnable task, long delayMillis) {
        handlerHelper.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        // Only the global helper is searched, so tasks posted to an Activity's own HandlerHelper
        // are not removed here; removeTask below does the same.
        handlerHelper.removePendingTask(task);
    }

    public static void removeTask(Runnable task) {
        handlerHelper.removePendingTask(task);
    }
}
