/*
 * Provides one shared thread pool whose SynchronousQueue holds no tasks: each task goes to an idle
 * thread or to a new one, up to 40, and is otherwise rejected. Rejected tasks go to a fallback
 * pool, created on the first rejection. Its unbounded queue means it never grows past its single
 * core thread, which may also exit after three idle seconds.
 */
package com.tormelin.net.utils;

import com.tormelin.net.app.NetInit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorHolder {

    private static final int MAX_POOL_SIZE = 40;


    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Between 2 and 8 core threads: 1 CPU gives 2, 4 give 4, 16 give 8.
     */
    private static final int CORE_POOL_SIZE = Math.min(8, Math.max(CPU_COUNT, 2));

    private static ThreadPoolExecutor fallbackExecutor;
    private static LinkedBlockingQueue<Runnable> fallbackQueue;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        //线程计数器
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Counters start at 1, so the first thread is named "CD-Thread #1"; names are logged
            // only in debug mode.
            String name = "CD-Thread #" + threadCount.getAndIncrement();
            if(NetInit.INSTANCE.isDebug()) {
                Logger.logDefaultTag("create Thread :" + name);
            }
            return new Thread(r,name);
        }
    };

    private static final ThreadFactory rejectedThreadFactory = new ThreadFactory() {
        //线程计数器
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            String name = "CD-Rejected-Thread #" + threadCount.getAndIncrement();
            return new Thread(r,name);
        }
    };


    private static final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // 被拒绝的任务交给后备线程池排队执行
            synchronized (this) {
                // Locking on the handler object means concurrent first rejections create the
                // fallback pool only once.
                if (fallbackExecutor == null) {
                    fallbackQueue = new LinkedBlockingQueue<>();
                    fallbackExecutor = new ThreadPoolExecutor(1, 5, 3L, TimeUnit.SECONDS, fallbackQueue, rejectedThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
                    fallbackExecutor.allowCoreThreadTimeOut(true);
                }
            }
            fallbackExecutor.execute(r);
        }
    };

    private static final ExecutorService executor;
    static {
        // Threads beyond the core count end after 8 idle seconds.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 8L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                threadFactory, rejectionHandler);
        pool.setRejectedExecutionHandler(rejectionHandler);
        executor = pool;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

}
