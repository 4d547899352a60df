/*
 * Pooled runnable with its absolute due time; reset clears both before reuse.
 */
package com.tormelin.frame.activity;

public class DelayedTask {
    long dueTime;
    Runnable task;

    public void reset() {
        task = null;
        dueTime = 0;
    }

    public void set(Runnable task, long dueTime) {
        this.task = task;
        this.dueTime = dueTime;
    }
}
