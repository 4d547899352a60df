/*
 * Recycles Outline objects through one free list for the main thread and another shared by all
 * other threads. obtain takes the first free outline or creates a new one, and recycle returns one
 * to the calling thread's list. The pool has no size limit and does not reset recycled outlines.
 */
package com.tormelin.resource.dynamic;

import android.graphics.Outline;

import java.util.LinkedList;
import java.util.List;

public class OutlinePool {
    public static final List<Outline> workerOutlines = new LinkedList<>();
    public final static List<Outline> mainOutlines = new LinkedList<>();

    /**
     * In this class the main-thread list is touched only when isMainThread is true, so it is used
     * without a lock; worker threads share a list guarded by its own monitor.
     */
    public static Outline obtain() {
        Outline result = null;
        if (DynamicUtils.isMainThread()) {
            if (mainOutlines.isEmpty()) {
                result = null;
            } else {
                result = mainOutlines.remove(0);
            }
        } else {
            synchronized (workerOutlines) {
                if (!workerOutlines.isEmpty()) {
                    result = workerOutlines.remove(0);
                }
            }
        }

        if (result == null) {
            result = new Outline();
        }

        return result;
    }

    public static void recycle(Outline outline) {
        if (outline == null) {
            return;
        }

        if (DynamicUtils.isMainThread()) {
            mainOutlines.add(outline);
        } else {
            synchronized (workerOutlines) {
                workerOutlines.add(outline);
            }
        }
    }
}
