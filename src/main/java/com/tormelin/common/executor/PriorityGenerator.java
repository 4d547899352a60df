/*
 * The counter starts at 1 and is incremented atomically, so concurrent callers never share a
 * number; after Integer.MAX_VALUE it wraps to negative values.
 */
package com.tormelin.common.executor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 依次递增的任务优先级号；后创建的拥有者优先级更高
 */
public class PriorityGenerator {

    private static final PriorityGenerator instance = new PriorityGenerator();

    private final AtomicInteger next = new AtomicInteger();

    public static PriorityGenerator getInstance() {
        return instance;
    }

    public int nextPriority() {
        return next.incrementAndGet();
    }
}
