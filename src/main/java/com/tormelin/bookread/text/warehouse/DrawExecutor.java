/*
 * Runs drawing tasks one at a time against a shared offscreen bitmap and canvas. enqueue queues a
 * task, and pollAndDispatch starts the next one only while no task is current and the executor is
 * not paused. Before each task except the internal release task, prepareBitmap makes the bitmap
 * match the configured size and colour mode. A task holds the slot until onTaskFinished clears
 * currentTask, and the release task queued by refreshCallback runs behind drawing that is already
 * pending.
 */
package com.tormelin.bookread.text.warehouse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ScheduledTask;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class DrawExecutor {
    private static final String TAG = "DrawExecutor";

    // 当前执行中的任务
    volatile DrawTask currentTask;
    /**
     * prepareBitmap creates these when needed and recycleBitmap sets them to null, so getBitmap
     * and getCanvas may return null.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Both stay 0 until setBitmapSize gets a positive size; while either is 0, prepareBitmap uses
     * BitmapHolder.createScreenBitmap.
     */
    private volatile int bitmapWidth;
    private volatile int bitmapHeight;
    final LinkedList<DrawTask> pendingTasks = new LinkedList<>();
    private volatile boolean paused = false;
    /**
     * Frees the bitmap and reports its own completion, so the queue moves on even when recycling
     * throws.
     */
    private final DrawTask drawTask = new DrawTask() {
        @Override
        public void execute() {
            try {
                recycleBitmap();
            } catch (Exception e) {
                LogHelper.logException(e);
                AnalyticsFacade.reportException(e);
            }
            onTaskFinished(this);
        }
    };
    private final ScheduledTask refreshCallback = new ScheduledTask() {
        @Override
        public void doRun() {
            enqueue(drawTask);
        }
    };

    private final WeakReference<Activity> activityRef;

    public DrawExecutor(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * The fields are cleared before the old bitmap is recycled, so later getters return null
     * instead of the recycled bitmap.
     */
    private void recycleBitmap() {
        canvas = null;
        final Bitmap old = this.bitmap;
        this.bitmap = null;
        if (old != null) {
            KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
                @Override
                public void run() {
                    BitmapUtils.recycleBitmap(old);
                }
            });
        }
    }

    @WorkerThread
    private void prepareBitmap() {
        // Mode 1 picks RGB_565 (2 bytes per pixel); any other value picks ARGB_8888 (4 bytes).
        Bitmap.Config config = ReadSettings.getInstance().getBitmapMode() == 1 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        // For example, a 1080x1920 ARGB_8888 bitmap is kept for a size of 1080x1920 but replaced
        // after setBitmapSize(720, 1280) or a switch to mode 1.
        if (bitmap != null && bitmap.getConfig() == config &&
                (bitmapWidth <= 0 || bitmapHeight <= 0 || (bitmap.getWidth() == bitmapWidth && bitmap.getHeight() == bitmapHeight))
        ) {
            return;
        }

        BitmapUtils.recycleBitmap(bitmap);

        if (bitmapWidth > 0 && bitmapHeight > 0) {
            bitmap = BitmapHolder.createBitmap(bitmapWidth, bitmapHeight);
        } else {
            bitmap = BitmapHolder.createScreenBitmap();
        }
        canvas = new Canvas(bitmap);
    }

    private void dispatchTask(@NonNull final DrawTask task) {
        try {
            KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The release task needs no bitmap, and preparing one would only allocate
                        // what it is about to recycle.
                        if (task != drawTask) {
                            prepareBitmap();
                        }
                    } catch (Throwable e) {
                        LogHelper.logException(e);
                        AnalyticsFacade.reportException(e);
                    } finally {
                        // The task runs from finally, so it still executes after prepareBitmap
                        // fails, possibly without a usable bitmap.
                        try {
                            task.execute();
                        } catch (Exception e) {
                            LogHelper.logException(e);
                            AnalyticsFacade.reportException(e);

                            // A task that throws may not have called onTaskFinished, so it is
                            // called here to free the slot.
                            onTaskFinished(task);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.logException(e);
            AnalyticsFacade.reportException(e);
            onTaskFinished(task);
        }
    }

    private void dispatchNext() {
        if (currentTask != null) {
            return;
        }
        pollAndDispatch();
    }

    public void clearPending() {
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }

    public void enqueue(final DrawTask r) {
        synchronized (pendingTasks) {
            pendingTasks.add(r);
        }
        dispatchNext();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void releaseBitmap() {
        recycleBitmap();
    }

    public void startRefresh() {
        // 15秒后排队释放位图
        UiTasks.postDelayedForActivity(activityRef.get(), refreshCallback, 15000L);
    }

    public void stopRefresh() {
        // Hands the same refreshCallback to UiTasks without the delay, so the release task is
        // enqueued sooner.
        UiTasks.postAtFrontForActivity(activityRef.get(), refreshCallback);
    }

    /**
     * Each task must call this when it is done, asynchronous ones included; until then currentTask
     * blocks every later task.
     */
    public void onTaskFinished(DrawTask drawTask) {
        this.currentTask = null;
        dispatchNext();
    }

    /**
     * Only stops new tasks from starting: a running task continues, and queued tasks wait for
     * resume.
     */
    public void pause() {
        paused = true;
    }

    public void removeTask(DrawTask drawTask) {
        synchronized (pendingTasks) {
            pendingTasks.remove(drawTask);
        }
    }

    public void resume() {
        paused = false;
        dispatchNext();
    }

    /**
     * Synchronized so that two callers cannot both take a task. On an empty queue poll returns
     * null, which leaves currentTask null so the next enqueue can dispatch.
     */
    protected synchronized void pollAndDispatch() {
        if (currentTask != null) {
            return;
        }
        if (paused) {
            return;
        }

        try {
            synchronized (pendingTasks) {
                currentTask = pendingTasks.poll();
            }
            if (currentTask != null) {
                dispatchTask(currentTask);
            }
        } catch (Throwable e) {
            LogHelper.logException(e);
        }
    }

    /**
     * Non-positive sizes are ignored, so once a size is set the screen-bitmap fallback is never
     * used again.
     */
    public void setBitmapSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        this.bitmapWidth = width;
        this.bitmapHeight = height;
    }

    public int getPendingCount() {
        synchronized (pendingTasks) {
            return pendingTasks.size();
        }
    }

    public interface DrawTask {
        void execute();
    }
}
