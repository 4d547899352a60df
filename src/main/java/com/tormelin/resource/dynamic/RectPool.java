/*
 * Recycles Rect objects through one free list for the main thread and a synchronized one shared by
 * other threads, creating a new Rect when the caller's list is empty. Returned rects are not
 * cleared, so a caller must set all four edges after obtain.
 */
package com.tormelin.resource.dynamic;

import android.graphics.Rect;

import java.util.LinkedList;
import java.util.List;

public class RectPool {
    public static final List<Rect> workerRects = new LinkedList<>();
    public final static List<Rect> mainRects = new LinkedList<>();

    public static Rect obtain() {
        Rect result = null;
        if (DynamicUtils.isMainThread()) {
            if (mainRects.isEmpty()) {
                result = null;
            } else {
                result = mainRects.remove(0);
            }
        } else {
            synchronized (workerRects) {
                if (!workerRects.isEmpty()) {
                    result = workerRects.remove(0);
                }
            }
        }

        if (result == null) {
            result = new Rect();
        }

        return result;
    }

    /**
     * A rect obtained on one thread and recycled on another ends up in the other thread's list;
     * null is ignored.
     */
    public static void recycle(Rect rect) {
        if (rect == null) {
            return;
        }

        if (DynamicUtils.isMainThread()) {
            mainRects.add(rect);
        } else {
            synchronized (workerRects) {
                workerRects.add(rect);
            }
        }
    }
}
