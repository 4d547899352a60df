// Stand-in for the in-house com.cd.hacker MultiAsyncTaskUtil (no registry serves it): runs tasks on
// a small thread pool; a barrier waits for its tasks up to the set timeout, and a task that throws
// or a barrier that times out is passed to the report callback.
package com.cd.hacker.util;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class MultiAsyncTaskUtil {

    public interface ReportCallback {
        void onReport(String event, Map<String, Object> dataMap);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "MultiAsyncTask");
        t.setDaemon(true);
        return t;
    });

    private static volatile ReportCallback reportCallback;
    private static volatile long timeoutMs = 5000L;

    private MultiAsyncTaskUtil() {
    }

    public static void init(Application application, ReportCallback callback) {
        reportCallback = callback;
    }

    public static void setTimeout(long timeout) {
        timeoutMs = timeout;
    }

    public static void runAsyncTask(Runnable task) {
        EXECUTOR.execute(() -> runReporting("runAsyncTask", task));
    }

    /** Runs the tasks in parallel and blocks until all have finished or the timeout has passed. */
    public static void runAsyncTasksWithBarrier(String name, Runnable... tasks) {
        CountDownLatch latch = new CountDownLatch(tasks.length);
        for (Runnable task : tasks) {
            EXECUTOR.execute(() -> {
                try {
                    runReporting(name, task);
                } finally {
                    latch.countDown();
                }
            });
        }
        long timeout = timeoutMs;
        try {
            if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
                Map<String, Object> data = new HashMap<>();
                data.put("barrier", name);
                data.put("timeout", timeout);
                report("barrier_timeout", data);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void runReporting(String name, Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            Map<String, Object> data = new HashMap<>();
            data.put("task", name);
            data.put("error", String.valueOf(t));
            report("task_error", data);
        }
    }

    private static void report(String event, Map<String, Object> data) {
        ReportCallback callback = reportCallback;
        if (callback != null) {
            callback.onReport(event, data);
        }
    }
}
