/*
 * Lazily creates two process-wide helpers, a fixed pool of two daemon threads and a Handler on the
 * main looper, each built at most once behind a volatile double-checked lock.
 */
package com.tormelin.component.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Threads shared by the CD components: one background executor and the main-thread handler. */
public final class CDComponentUtil {

    /**
     * volatile makes the fully built object visible to threads that skip the synchronized block.
     */
    private static volatile ExecutorService executor;
    private static volatile Handler mainHandler;

    private CDComponentUtil() {
    }

    /** A small pool of daemon threads for component work (device info, event upload). */
    public static ExecutorService executor() {
        if (executor == null) {
            synchronized (CDComponentUtil.class) {
                if (executor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    // Two threads at most; extra tasks such as event uploads wait in the pool's
                    // queue.
                    executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "cd-component-" + count.incrementAndGet());
                            // Daemon threads do not keep the JVM alive; names run cd-component-1,
                            // cd-component-2.
                            t.setDaemon(true);
                            return t;
                        }
                    });
                }
            }
        }
        return executor;
    }

    public static Handler mainHandler() {
        if (mainHandler == null) {
            synchronized (CDComponentUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs inline before this returns; otherwise it is queued
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }
}
