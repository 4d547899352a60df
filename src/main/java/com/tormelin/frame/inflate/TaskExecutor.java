/*
 * Runs each command on the wrapped executor unchanged; rejection and null handling are left to
 * that executor.
 */
package com.tormelin.frame.inflate;

import java.util.concurrent.Executor;

/**
 * 把任务交给指定 Executor 执行
 */
public class TaskExecutor implements Executor {

    private final Executor executor;

    public TaskExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
