/*
 * Loads bitmaps for recycled list or grid views on a three-thread pool and keeps them in a
 * memory-sized LruCache. load tags the view with the key, answers from the cache at once, or
 * starts a LoadTask. It does not start one if the key is already loading; then the task is parked
 * on that key's stack in pendingTasks. When a task finishes, flushPending hands the cached bitmap
 * to every parked task on the main handler. viewTasks maps each view to its latest task so a
 * reused view cancels its old request. postResult drops results whose view tag no longer matches.
 */
package com.tormelin.bookread.setting;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.tormelin.commonlib.utils.Logger;

import java.lang.ref.SoftReference;
import java.util.EmptyStackException;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载器，可用于List/GridView
 */
@SuppressLint("NewApi")
public class ImageLoader {

    /**
     * 最大线程池数量，可自行斟酌修改
     */
    private static final int MAX_THREADS = 3;
    /**
     * 内存占比
     */
    private static final float MEMORY_RATIO = 0.2f;

    private static LruCache<String, Bitmap> bitmapCache = null;

    static Handler mainHandler = null;

    /**
     * view 对应的任务，防止view被复用的问题，每个视图一次只针对一个任务
     */
    private static ConcurrentHashMap<View, SoftReference<LoadTask>> viewTasks =
            new ConcurrentHashMap<View, SoftReference<LoadTask>>();

    static {
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        Log.i("hello", maxMemory / 1024 / 1024 + " M");
        // The budget is in bytes because sizeOf counts bytes; for example a 268435456-byte heap
        // gives (int)(268435456 * 0.2) = 53687091 bytes of bitmaps.
        final int cacheSize = (int) (maxMemory * MEMORY_RATIO);

        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key,
                                        Bitmap oldValue, Bitmap newValue) {
                // The code never calls remove, so a non-evicted removal here only happens when put
                // replaces a bitmap already stored under the same key.
                if (!evicted) {
                    Log.i("hello", "有重复图片添加   " + key);
                }
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Weighs each entry by its pixel buffer size, such as 400 rows of 1600 bytes =
                // 640000, so the cache limit is a memory limit, not an entry count.
                return value.getRowBytes() * value.getHeight();
            }
        };

        // The handler binds to the Looper of the thread that first initialises this class, and all
        // callbacks are posted to that thread.
        mainHandler = new Handler();
    }

    /**
     * 任务队列
     */
    private static final LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * 负责加载工作的线程池
     */
    private static ExecutorService executor = new ThreadPoolExecutor(MAX_THREADS,
            MAX_THREADS, 0, TimeUnit.MILLISECONDS, taskQueue) {
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
        }

        protected void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
        }
    };

    /*
     * 如果其中一个关联的view出现多次的情况使用栈结构
     */
    private static ConcurrentHashMap<String, StackOptimize<LoadTask>> pendingTasks =
            new ConcurrentHashMap<String, StackOptimize<LoadTask>>();

    /**
     * Marks a key as loading with no waiters yet; load compares against it to tell an idle
     * in-flight key from one that already has parked tasks.
     */
    private static final StackOptimize<LoadTask> PLACEHOLDER_STACK = new StackOptimize<LoadTask>(0);

    @SuppressWarnings("unchecked")
    public static final <V extends View, U> void load(LoadTask<V, U> run) {
        // 设置
        run.view.setTag(run.key);
        // The tag set just above is what postResult later checks, so a view reused for another key
        // ignores this task's late result.
        run.onLoadStart(run.view, run.key);

        final Bitmap cached = getCachedBitmap(run.key);
        if (null != cached) {
            run.onBitmapLoaded(run.view, run.key, cached);
            return;
        }
        final SoftReference<LoadTask> toRemove = viewTasks.get(run.view);
        final LoadTask loadTask = null != toRemove ? toRemove.get() : null;
        final StackOptimize<LoadTask> pending = pendingTasks.get(run.key);
        // The view had an earlier task for a different, non-pending key, so that task is flagged
        // cancelled; a worker that picks it up skips the load.
        if (loadTask != null && null == pending) {
            loadTask.cancelled = true;
            viewTasks.remove(run.view);
        } else if (null != pending) {
            StackOptimize<LoadTask> savedTasks = pending;
            // Vector's hashCode depends on its contents, so this matches any stored stack that is
            // currently empty, not only the placeholder object itself.
            if (savedTasks.hashCode() == PLACEHOLDER_STACK.hashCode()) {
                savedTasks = new StackOptimize<LoadTask>();
                savedTasks.push(run);
                // The atomic replace makes this task the first waiter; if another thread changed
                // the entry first, it falls through and starts its own load.
                if (pendingTasks.replace(run.key, pending, savedTasks)) {
                    return;
                }
            } else {
                // A stack already holds waiters, so this task just joins it and is served when the
                // running load calls flushPending.
                savedTasks.push(run);
                return;
            }
        }
        // Putting the placeholder before execute ensures later loads of the same key park instead
        // of loading the bitmap twice.
        pendingTasks.put(run.key, PLACEHOLDER_STACK);
        viewTasks.put(run.view, new SoftReference<LoadTask>(run));
        executor.execute(run);
    }

    /**
     * 返回缓存的bitmap，有可能为null
     */
    public static final Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    protected static final void flushPending(final String key) {
        final StackOptimize<LoadTask> stack = removePending(key);
        if (null != stack && !stack.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    while (!stack.empty()) {
                        // Waiters are served last-in first-out, and each gets whatever the cache
                        // holds now, which is null if loadBitmap failed.
                        stack.pop().postResult(getCachedBitmap(key));
                    }
                }
            });
        }
    }

    public static final void cacheBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    protected static final StackOptimize<LoadTask> removePending(String key) {
        return pendingTasks.remove(key);
    }

    /**
     * 清空队列
     */
    public static final void clearAll() {
        Log.i("hello", "清除队列中等在等待加载的  " + taskQueue.size()
                + " 个任务 . ");
        // Running tasks are not stopped; they still finish and may put their bitmap back into the
        // emptied cache.
        viewTasks.clear();
        pendingTasks.clear();
        taskQueue.clear();
        bitmapCache.evictAll();
    }

    protected static final void cancel(LoadTask run) {
        if (null == run) {
            return;
        }
        // Removing from the queue only works while the task has not started yet.
        taskQueue.remove(run);
        final StackOptimize<LoadTask> stack = removePending(run.key);
        if (null != stack && !stack.isEmpty()) {
            stack.remove(run);
            while (!stack.empty()) {
                // The pending entry is already removed, so the first reload starts a fresh task
                // and the remaining ones park behind it.
                load(stack.pop());
            }
        }
    }

    /**
     * @param <V> 视图类
     * @param <U> 进度类
     */
    public abstract static class LoadTask<V extends View, U> implements
            Runnable {
        String key;
        V view;
        /**
         * Volatile because load sets it on the caller's thread while run reads it on a pool
         * thread.
         */
        private volatile boolean cancelled = false;

        public LoadTask(final String key, final V view) {
            this.key = key;
            this.view = view;
        }

        //播放图片资源等，一般在ui线程
        protected void onLoadStart(V v, String key) {

        }

        protected void onProgress(V v, String key, U... progress) {

        }

        protected void publishProgress(final U... progress) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onProgress(view, key, progress);
                }
            });
        }

        private final void postResult(final Bitmap bitmap) {
            // The tag is checked before posting and again on the main thread because the view can
            // be rebound to another key in between.
            if (view.getTag().equals(key)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getTag().equals(key)) {
                            onBitmapLoaded(view, key, bitmap);
                        }
                    }
                });
            }
        }

        public final void cancel() {
            ImageLoader.cancel(this);
        }

        @Override
        public void run() {
            if (!cancelled) {
                try {
                    Bitmap bitmap = getCachedBitmap(key);
                    if (null == bitmap) {
                        bitmap = loadBitmap(view, key);
                        if (null != bitmap) {
                            cacheBitmap(key, bitmap);
                        }
                    }
                    postResult(bitmap);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                // Runs after both success and exception, so parked tasks for this key are always
                // released.
                flushPending(key);
            } else {
                // A cancelled task never loads, so its waiters are reloaded on the main thread,
                // but only those whose view still shows this key.
                final StackOptimize<LoadTask> stack = removePending(key);
                if (null != stack && !stack.isEmpty()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            while (!stack.empty()) {
                                final LoadTask next = stack.pop();
                                if (key.equals(next.view.getTag())) {
                                    load(next);
                                }
                            }
                        }
                    });
                }
            }
        }


        /**
         * 这里可能是在主线程中，也可能子线程中
         */
        protected abstract Bitmap loadBitmap(V v, String key);

        /**
         * Called on the main thread, directly from load on a cache hit and otherwise via
         * postResult; bitmap may be null when loadBitmap gave none.
         */
        protected abstract void onBitmapLoaded(V v, String key, Bitmap bitmap);
    }

    /**
     * 优化的栈
     */
    public static class StackOptimize<E> extends Vector<E> {
        /**
         * 默认大小为5
         */
        private static final int DEFAULT_CAPACITY = 5;

        /**
         * use serialVersionUID for interoperability
         */
        private static final long serialVersionUID = 1224463164541339165L;

        @SuppressWarnings("unchecked")
        public E push(E object) {
            addElement(object);

            return object;
        }

        /**
         * Removes and returns the last element; an empty stack throws EmptyStackException through
         * peek.
         */
        public synchronized E pop() {
            int len = size();

            E obj = peek();
            removeElementAt(len - 1);

            return obj;
        }

        public synchronized E peek() {
            int len = size();

            if (len == 0)
                throw new EmptyStackException();
            return elementAt(len - 1);
        }

        public boolean empty() {
            return isEmpty();
        }

        @SuppressWarnings("unchecked")
        public synchronized int search(Object o) {
            // Returns the 1-based distance from the top: for elements a, b, c, search(a) is 3 - 0
            // = 3 and search(c) is 1; it returns -1 when absent.
            int i = lastIndexOf(o);

            if (i >= 0) {
                return size() - i;
            }
            return -1;
        }

        /**
         * 构造一个栈，初始容量为DEFAULT_CAPACITY大小为5
         */
        public StackOptimize() {
            super(DEFAULT_CAPACITY);
        }

        /**
         * 构造一个栈，初始时SIZE取depth的值
         */
        public StackOptimize(int depth) {
            super(depth);
        }
    }
}
