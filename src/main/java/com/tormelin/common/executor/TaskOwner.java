package com.tormelin.common.executor;

/**
 * 在 ExecutorManager 中以优先级号登记任务、可整体取消任务的对象
 */
public interface TaskOwner {
}
