/*
 * Runs background tasks and routes error reports to the listener set by
 * DynamicResourceManager.init.
 */
package com.tormelin.resource.dynamic;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import com.tormelin.resource.dynamic.auto_size.AutoSizeListener;

/**
 * 动态任务执行器
 */
public class DynamicTaskRunner {
    private static Executor executor;
    static AutoSizeListener errorListener;

    public static void execute(Runnable task) {
        if (task == null) {
            return;
        }

        // Read into a local once. Without an executor each task gets a new thread of its own, and
        // a null task is ignored.
        Executor current = executor;
        if (current == null) {
            new Thread(task).start();
        } else {
            current.execute(task);
        }
    }

    public static void reportError(Throwable throwable) {
        reportErrorWithData(throwable, null);
    }

    /**
     * Reports are dropped when no listener is set.
     */
    public static void reportErrorWithData(Throwable throwable, JSONObject jsonObject) {
        AutoSizeListener listener = errorListener;
        if (listener != null) {
            listener.onErrorDetailed(throwable, jsonObject);
        }
    }

    public static void setExecutor(Executor executor) {
        DynamicTaskRunner.executor = executor;
    }
}
