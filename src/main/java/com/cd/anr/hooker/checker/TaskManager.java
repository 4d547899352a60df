/*
 * Schedules and cancels delayed Runnable actions through one of three back ends and keeps them in
 * a shared concurrent map by string key. postTask picks the back end from the action's task way: 0
 * posts to the AnrHooker handler, 1 enqueues a WorkManager request whose worker looks the action
 * up by key, and 2 uses a single-thread scheduled executor. cancelTask has to undo the post
 * through the same back end, and until the server config is loaded both methods use the executor.
 * Entries leave the map only through remove.
 */
package com.cd.anr.hooker.checker;

import android.app.job.JobService;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cd.anr.hooker.AnrHooker;
import com.cd.anr.hooker.util.CommonUtils;
import com.tormelin.shennong.ReportAgent;
import com.tormelin.shennong.config.SnServerConfig;
import com.tormelin.shennong.utils.AppInfoUtils;
import com.tencent.matrix.util.MatrixLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskManager {
    private static final String TAG = "Matrix.TaskManager";

    /**
     * Set by the first successful initWorkManager call and reused afterwards.
     */
    private static WorkManager workManager;
    private static ScheduledExecutorService scheduledExecutorService;
    /**
     * Shared across threads; MyWorker reads it to find the action for a request's key.
     */
    private static ConcurrentHashMap<String, DelayAction> workerMap = new ConcurrentHashMap<>();

    /**
     * Base delayed action: beginTime is read at construction, and cost time is measured from it.
     * Subclasses override run for the timeout response and finish for the normal end.
     */
    public static class DelayAction implements Runnable {
        protected int taskWay = 0;
        private long delayTime = 0;

        protected String key;
        protected String log;
        protected boolean isCancel = false;
        protected long beginTime = 0;
        /**
         * Non-null only when post used the executor back end; cancelTask relies on that to choose
         * the executor when cancelling.
         */
        public ScheduledFuture scheduledFuture = null;

        public DelayAction(String key, int taskWay, long delayTime) {
            this.beginTime = CommonUtils.INSTANCE.getStartTime();
            this.key = key;
            this.taskWay = taskWay;
            this.delayTime = delayTime;
        }

        /**
         * isCancel is set before the scheduled run is cancelled, so a subclass run that still
         * starts can see it and skip its work.
         */
        public void cancel() {
            isCancel = true;
            cancelTask(this, scheduledFuture, key, taskWay);
        }

        public void checkTime() {
            if (beginTime <= 0) {
                beginTime = CommonUtils.INSTANCE.getStartTime();
            }
        }

        public void finish() {
            cancel();
            long costTime = getCostTime();
            MatrixLog.i(TAG, "DelayAction::finish --> costTime : " + costTime + ",isCancel:" + isCancel + ", key : " + key);
        }

        @Override
        public void run() {
            long costTime = getCostTime();
            MatrixLog.i(TAG, "DelayAction::finish --> costTime : " + costTime + ",isCancel:" + isCancel + ", key : " + key);
        }

        public long getCostTime() {
            return CommonUtils.INSTANCE.getCostTime(beginTime);
        }

        public long getDelayTime() {
            return delayTime;
        }

        public String getKey() {
            return key;
        }

        public String getLog() {
            return log;
        }

        public int getTaskWay() {
            return taskWay;
        }

        public void post() {
            scheduledFuture = TaskManager.postTask(this);
        }

        public void setDelayTime(long delayTime) {
            this.delayTime = delayTime;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public void setTaskWay(int taskWay) {
            this.taskWay = taskWay;
        }
    }

    /**
     * An empty key or a null action is only logged and not stored; an existing key is overwritten.
     */
    public static void add(String strKey, DelayAction worker) {
        if (TextUtils.isEmpty(strKey) || worker == null) {
            MatrixLog.i(TAG, "DelayAction::finish --> key : " + strKey + ",action:" + worker);
        } else {
            workerMap.put(strKey, worker);
        }
    }

    /**
     * Prefers a JobService's application context and otherwise uses the application from
     * AppInfoUtils; errors are logged, and the result can be null.
     */
    public static Context getContext(Object obj) {
        Context savedContext = null;

        try {
            if (obj != null && obj instanceof JobService) {
                savedContext = ((JobService) obj).getApplicationContext();
            }
            if (savedContext == null) {
                savedContext = AppInfoUtils.getApplication();
            }
        } catch (Throwable ex) {
            MatrixLog.e(TAG, "getContext --> error : " + ex.getMessage());
        }

        return savedContext;
    }

    public static void initWorkManagerEx(Object obj) {
        if (workManager == null) {
            initWorkManager(getContext(obj));
        }
    }

    /**
     * Creates the WorkManager only once, from the first non-null context; if getInstance throws,
     * the field stays null and a later call tries again.
     */
    public static WorkManager initWorkManager(Context context) {
        if (workManager == null && context != null) {
            try {
                workManager = WorkManager.getInstance(context);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return workManager;
    }

    /**
     * Building and enqueuing run on the AnrHooker handler. The key goes into the input data, where
     * MyWorker looks it up, and into the tag, which cancelWork uses.
     */
    private static void postWork(long delayTime, Class workerClass, String key) {
        AnrHooker.INSTANCE.getMyHandler().post(()-> {
            MatrixLog.i(TAG, "postWork --> delayMillis : " + delayTime + ", key : " + key);

            Data data = new Data.Builder()
                    .putString("key", key)
                    .build();

            OneTimeWorkRequest workRequest =
                    new OneTimeWorkRequest.Builder(workerClass)
                            .setInitialDelay(delayTime, TimeUnit.MILLISECONDS)
                            .setInputData(data)
                            .addTag(key)
                            .build();

            WorkManager workManager = initWorkManager(ReportAgent.getInstance().getApplication());
            if (workManager != null) {
                workManager.enqueue(workRequest);
            } else {
                MatrixLog.i(TAG, "postWork --> workManager == null");
            }
        });
    }

    /**
     * Posted to the same handler as postWork, so a cancel issued after a post runs after the
     * enqueue and can find the tagged work; nothing is cancelled if the WorkManager was never
     * created.
     */
    private static void cancelWork(String tag) {
        AnrHooker.INSTANCE.getMyHandler().post(()-> {
            if (workManager != null) {
                workManager.cancelAllWorkByTag(tag);
            }
        });
    }

    // backgroundTaskWay: 0 = handler, 1 = WorkManager, 2 = scheduled executor
    public static void cancelTask(final Runnable runnable, ScheduledFuture scheduledFuture, String key, int backgroundTaskWay) {
        // A non-null future means postTask used the executor, and unloaded config also forces the
        // executor in postTask, so both cases cancel there; the future is cancelled with
        // interruption.
        if (!SnServerConfig.INSTANCE.isConfigLoaded() || scheduledFuture != null) {
            backgroundTaskWay = 2;
        }

        MatrixLog.i(TAG, "cancelTask --> backgroundTaskWay : " + backgroundTaskWay + ", key : " + key);

        if (backgroundTaskWay == 1) {
            cancelWork(key);
        } else if (backgroundTaskWay == 0) {
            AnrHooker.INSTANCE.getMyHandler().removeCallbacks(runnable);
        } else if (backgroundTaskWay == 2 && scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
    }

    /**
     * Returns the executor's future only for way 2; the handler and WorkManager paths return null,
     * and an unknown way schedules nothing.
     */
    public static ScheduledFuture postTask(DelayAction worker) {
        int backgroundTaskWay = worker.getTaskWay();
        if (!SnServerConfig.INSTANCE.isConfigLoaded()) {
            backgroundTaskWay = 2;
        }


        MatrixLog.i(TAG, "postTask --> backgroundTaskWay : " + backgroundTaskWay
                + ", key : " + worker.getKey() + ", delayTime : "
                + worker.getDelayTime());

        if (backgroundTaskWay == 1) {
            postWork(worker.getDelayTime(), MyWorker.class, worker.getKey());
        } else if (backgroundTaskWay == 0) {
            // Posting the action itself lets cancelTask remove it later by the same Runnable
            // reference.
            AnrHooker.INSTANCE.getMyHandler().postDelayed(worker, worker.getDelayTime());
        } else if (backgroundTaskWay == 2) {
            return getScheduledExecutorService().schedule(worker, worker.getDelayTime(), TimeUnit.MILLISECONDS);
        }
        return null;
    }

    /**
     * One thread, so delayed actions run one at a time. Lazy creation is synchronized.
     */
    public static synchronized ScheduledExecutorService getScheduledExecutorService() {
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
        }
        return scheduledExecutorService;
    }

    public static DelayAction get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return workerMap.get(key);
    }

    public static DelayAction remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return workerMap.remove(key);
    }

    /**
     * Runs the action registered under the request's key on WorkManager's worker thread; a missing
     * action still yields success, and the action stays in the map.
     */
    public static class MyWorker extends Worker {

        public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public ListenableWorker.Result doWork() {
            MatrixLog.i(TAG, "MyWorker::doWork -->  getTags : " + getTags());

            Data inputData = getInputData();
            if (inputData != null) {
                String key = inputData.getString("key");

                MatrixLog.i(TAG, "MyWorker::doWork -->  key : " + key);

                DelayAction action = workerMap.get(key);
                if (action != null) {
                    action.run();
                }

            }
            return ListenableWorker.Result.success();
        }
    }
}
