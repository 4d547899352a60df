/*
 * Base for callables that carry a priority number and a thread type; TaskPool reads the priority
 * to order and cancel tasks, and raises the destroyed flag through destory.
 */
package com.tormelin.common.executor;

import java.util.concurrent.Callable;

/**
 * 带优先级的任务；优先级号大的先执行，销毁后不再回调
 */
public abstract class PriorityCallable<O> implements Callable<O>, Comparable<PriorityCallable<?>> {

    private final int priority;
    private final int threadType;
    /**
     * volatile, so a flag raised by the cancelling thread is seen by the worker running call().
     */
    private volatile boolean destroyed;

    public PriorityCallable(int priority, int threadType) {
        this.priority = priority;
        this.threadType = threadType;
    }

    public int getPriority() {
        return priority;
    }

    public int getThreadType() {
        return threadType;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destory() {
        destroyed = true;
    }

    @Override
    public int compareTo(PriorityCallable<?> other) {
        return Integer.compare(other.priority, priority);
    }
}
