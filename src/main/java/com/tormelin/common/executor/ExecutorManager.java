/*
 * Runs background work on two fixed pools, two threads for cache reads and four for network, whose
 * queues order waiting tasks by priority number. Every task becomes a PriorityTask that stays in a
 * per-pool list until it finishes, so all tasks with one number can be cancelled together.
 */
package com.tormelin.common.executor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 读缓存与网络请求的两个线程池；任务按优先级号执行，并可按优先级号整体取消
 */
public class ExecutorManager {

    private static final ExecutorManager instance = new ExecutorManager();

    private final TaskPool cacheExecutor = new TaskPool(2);
    private final TaskPool networkExecutor = new TaskPool(4);

    public static ExecutorManager getInstance() {
        return instance;
    }

    public ExecutorService getCacheExecutor() {
        return cacheExecutor;
    }

    public ExecutorService getNetworkExecutor() {
        return networkExecutor;
    }

    public void cancelCacheTasks(int priority) {
        cacheExecutor.cancel(priority);
    }

    public void cancelNetworkTasks(int priority) {
        networkExecutor.cancel(priority);
    }

    /**
     * 优先执行优先级号大的 PriorityCallable，同号时先到先执行
     */
    private static class TaskPool extends ThreadPoolExecutor {

        private static final AtomicLong sequence = new AtomicLong();
        private final List<PriorityTask<?>> tasks = new ArrayList<>();

        TaskPool(int threads) {
            // Core equals maximum and the queue is unbounded, so a pool never grows past its
            // thread count and extra tasks wait; with core timeout allowed, idle threads exit
            // after 30 seconds. Priority orders only waiting tasks, because a task that arrives
            // while fewer threads than the core count exist starts at once.
            super(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
            allowCoreThreadTimeOut(true);
        }

        @Override
        public void execute(Runnable command) {
            // PriorityBlockingQueue compares its elements, so every queued item must be a
            // PriorityTask; plain Runnables are wrapped, while tasks from submit, already built by
            // newTaskFor, pass through unchanged.
            super.execute(command instanceof PriorityTask ? command : newTaskFor(command, null));
        }

        @Override
        protected <T> java.util.concurrent.RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
            return newTaskFor(Executors.callable(runnable, value));
        }

        @Override
        protected <T> java.util.concurrent.RunnableFuture<T> newTaskFor(Callable<T> callable) {
            // Listing the task lets cancel find it while it waits; afterExecute takes it out
            // again.
            PriorityTask<T> task = new PriorityTask<>(callable);
            synchronized (tasks) {
                tasks.add(task);
            }
            return task;
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            synchronized (tasks) {
                tasks.remove(r);
            }
        }

        void cancel(int priority) {
            synchronized (tasks) {
                Iterator<PriorityTask<?>> it = tasks.iterator();
                while (it.hasNext()) {
                    PriorityTask<?> task = it.next();
                    if (task.priority == priority) {
                        // cancel(false) lets a running task finish, and destory only raises the
                        // flag of a PriorityCallable. Plain Runnables and Callables carry priority
                        // 0, so cancel(0) reaches all of them.
                        task.cancel(false);
                        if (task.callable instanceof PriorityCallable) {
                            ((PriorityCallable<?>) task.callable).destory();
                        }
                        // Taking the task out of the work queue means no worker ever picks it up.
                        remove(task);
                        it.remove();
                    }
                }
            }
        }
    }

    private static class PriorityTask<T> extends FutureTask<T> implements Comparable<PriorityTask<?>> {
        final Callable<T> callable;
        final int priority;
        final long order = TaskPool.sequence.incrementAndGet();

        PriorityTask(Callable<T> callable) {
            super(callable);
            this.callable = callable;
            this.priority = callable instanceof PriorityCallable ? ((PriorityCallable<?>) callable).getPriority() : 0;
        }

        @Override
        public int compareTo(PriorityTask<?> other) {
            // A larger priority sorts first, then a lower creation order: tasks created with
            // priorities 3, 5, 3 run as 5, then the first 3, then the second 3.
            int result = Integer.compare(other.priority, priority);
            return result != 0 ? result : Long.compare(order, other.order);
        }
    }
}
