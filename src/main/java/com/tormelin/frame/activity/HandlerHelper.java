/*
 * Wraps a main-looper Handler for one owner. Plain posts go straight to the Handler, while delayed
 * and idle posts go through a DelayWorkManager that runs them from a few reusable workers. The
 * Handler is created lazily, and getHandler returns null once destroy has run, which turns later
 * posts into no-ops. ScheduledTask runnables get their queued flag set when posted and checked
 * when removed.
 */
package com.tormelin.frame.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;

/**
 * 基于主线程 Handler 的任务调度，支持延时任务与空闲任务
 * <p/>
 * 通过 post/postDelayed/postIdle 来执行 Runnable，通过 removePendingTask/removeDelayedTask 来取消。
 */
public class HandlerHelper {

    public static final String TAG = "HandlerHelper";
    public static final boolean DEBUG = false;
    /**
     * idle 执行的默认延时
     **/
    public static final long DEFAULT_DELAY_MS = 5 * 1000;
    /**
     * Every instance shares the main looper's queue, where the idle handler is added.
     */
    private static final MessageQueue mainQueue = Looper.getMainLooper().getQueue();
    private boolean destroyed;
    private Handler handler;
    DelayWorkManager delayManager;

    public interface HandlerHelperOwner {
        HandlerHelper getHandlerHelper();
    }

    public static HandlerHelper getHelper(Activity activity) {
        HandlerHelper helper;
        // Activities that own a helper use it; any other activity shares the one in UiTasks.
        if (activity instanceof HandlerHelperOwner) {
            helper = ((HandlerHelperOwner) activity).getHandlerHelper();
        } else {
            helper = UiTasks.handlerHelper;
        }
        return helper;
    }

    public HandlerHelper() {
        this((Handler) null);
    }

    public static void runOnMain(Runnable r) {
        KotlinUtils.INSTANCE.runSafelyNoActivity(r);
    }

    public void removeAllCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 延时执行 task，可通过 {@link HandlerHelper#removePendingTask(Runnable)} 进行取消。
     */
    public void postDelayed(Runnable r, long delayMS) {
        if (r == null) {
            return;
        }
        if (r instanceof ScheduledTask) {
            ((ScheduledTask) r).markQueued();
        }
        Handler mHandler = getHandler();
        if (mHandler != null) {
            // The Handler is only checked for availability here; the task itself is stored by the
            // delay manager and run by one of its workers.
            delayManager.scheduleTask(r, delayMS);
        }
    }

    public Handler getHandler() {
        if (destroyed) {
            return null;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public MessageQueue getMessageQueue() {
        return mainQueue;
    }

    public HandlerHelper(Handler handler) {
        super();
        this.handler = handler;
        this.destroyed = false;
        // Created last because the DelayWorkManager constructor keeps this helper and later asks
        // it for the Handler and queue.
        delayManager = new DelayWorkManager(this);
    }

    public void destroy() {
        // Workers are cancelled before destroyed is set, because cancelAll fetches the Handler
        // through getHandler, which returns null afterwards.
        if (delayManager != null)
            delayManager.cancelAll();
        this.destroyed = true;
        removeAllCallbacks();
        this.handler = null;
    }

    public void post(Runnable r) {
        if (r == null) {
            return;
        }
        Handler handler = getHandler();
        if (handler != null) {
            handler.post(r);
        }
    }

    /** Posts r to the front of the main queue, so it runs before the messages already queued. */
    public void postAtFront(Runnable r) {
        if (r == null) {
            return;
        }
        Handler handler = getHandler();
        if (handler != null) {
            handler.postAtFrontOfQueue(r);
        }
    }

    /**
     * 取消指定的空闲任务，若任务已执行则不能取消。
     */
    public void removeDelayedTask(Runnable r) {
        if (r == null)
            return;
        if (r instanceof ScheduledTask) {
            ScheduledTask task = (ScheduledTask) r;
            // A ScheduledTask that is not queued has already run or was never posted, so there is
            // nothing to remove.
            if (!task.isQueued()) {
                return;
            }
            task.markUnqueued();
        }
        // Removes every idle entry holding this same runnable, compared by identity.
        delayManager.postIdleDefault(r);
    }

    /**
     * 取消指定的延时任务，若任务已执行则不能取消。
     */
    public void removePendingTask(Runnable r) {
        if (r == null)
            return;
        if (r instanceof ScheduledTask) {
            ScheduledTask task = (ScheduledTask) r;
            if (!task.isQueued()) {
                return;
            }
            task.markUnqueued();

        }
        // Removes matching timed entries by identity; a worker already posted for them still fires
        // and finds nothing due.
        delayManager.removeTask(r);
    }

    /**
     * 当主线程空闲时执行. 使用 {@link HandlerHelper#DEFAULT_DELAY_MS} 进行延迟
     */
    public void postIdleDefault(Runnable r) {
        postIdle(r, DEFAULT_DELAY_MS);
    }

    /**
     * 当主线程空闲时，或超过 delay 时间后执行。
     */
    public void postIdle(Runnable r, long delay) {
        if (r == null)
            return;
        if (r instanceof ScheduledTask) {
            ((ScheduledTask) r).markQueued();
        }
        delayManager.scheduleIdleTask(r, delay);
    }

}
