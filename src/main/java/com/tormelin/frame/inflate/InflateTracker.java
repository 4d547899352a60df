/*
 * A static WeakHashMap holds one tracker per activity, created on demand by obtain when
 * InflateHolder registers an inflated holder through add. resume, pause and release iterate over a
 * copy of the list taken under the lock, so holder callbacks run without holding it and may add
 * holders meanwhile.
 */
package com.tormelin.frame.inflate;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 记录每个 Activity 中已加载的 InflateHolder，并把页面的恢复、暂停和销毁转给它们
 */
public class InflateTracker {

    /**
     * Keys are weak references; the static synchronized methods guard the map with the class lock.
     */
    private static final WeakHashMap<Activity, InflateTracker> trackers = new WeakHashMap<>();

    private final List<InflateHolder<?>> holders = new ArrayList<>();

    public static synchronized InflateTracker find(Activity activity) {
        return trackers.get(activity);
    }

    public static synchronized InflateTracker remove(Activity activity) {
        return trackers.remove(activity);
    }

    static synchronized InflateTracker obtain(Activity activity) {
        InflateTracker tracker = trackers.get(activity);
        if (tracker == null) {
            tracker = new InflateTracker();
            trackers.put(activity, tracker);
        }
        return tracker;
    }

    synchronized void add(InflateHolder<?> holder) {
        // A second add of the same holder is ignored, so each holder gets each callback once per
        // pass.
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
    }

    private synchronized List<InflateHolder<?>> snapshot() {
        return new ArrayList<>(holders);
    }

    public void resume() {
        for (InflateHolder<?> holder : snapshot()) {
            holder.onResume();
        }
    }

    public void pause() {
        for (InflateHolder<?> holder : snapshot()) {
            holder.onPause();
        }
    }

    public void release() {
        List<InflateHolder<?>> list = snapshot();
        synchronized (this) {
            // Cleared before the callbacks, so a second release finds no holders; holders added
            // during the callbacks stay for a later call.
            holders.clear();
        }
        for (InflateHolder<?> holder : list) {
            holder.onViewDestroyed();
        }
    }
}
