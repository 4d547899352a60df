/*
 * Holds two lists of pooled DelayedTask entries, timed and idle, which any thread fills under each
 * list's own lock, and runs them from the helper's Handler. Three reusable workers are posted for
 * the earliest due time. When one fires, it moves each entry due within the 16 ms tolerance into a
 * scratch list, runs it, returns it to the pool and posts a worker for the next due time. Idle
 * entries also run together when the main queue goes idle, through an idle handler registered when
 * the first idle entry is added.
 */
package com.tormelin.frame.activity;

import android.os.Handler;
import android.os.MessageQueue;

import androidx.annotation.MainThread;

import com.tormelin.common.data.ObjectFactory;
import com.tormelin.common.data.ObjectPoolCenter;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class DelayWorkManager implements MessageQueue.IdleHandler {

    public static final String TAG5 = "DelayWorkManager";
    public static final boolean DEBUG2 = false;

    /**
     * 延时任务
     */
    final LinkedList<DelayedTask> timedTasks = new LinkedList<DelayedTask>();
    /**
     * 在空闲时期执行的任务
     */
    final LinkedList<DelayedTask> idleTasks = new LinkedList<DelayedTask>();
    /**
     * 已经过期，但尚未被 pool 回收的任务
     */
    private final LinkedList<DelayedTask> expiredTasks = new LinkedList<DelayedTask>();

    /**
     * Three workers let several due times be pending at once; scheduleNext picks which one to post
     * or move.
     */
    private final DelayWorker workers[];

    /**
     * Static so the DelayedTask pool factory is registered once per process, however many managers
     * exist.
     */
    private static boolean factoryRegistered;
    /**
     * 在比目标时间早 16ms 内都可以被接受
     * <p> 即当前为 9:00:00:000，则任务执行时间在 9:00:00:016 前都是允许的
     */
    public static final int TIME_TOLERANCE_MS = 16;
    /**
     * Guarded by this; tracks whether this object is currently added to the main queue as an idle
     * handler.
     */
    private boolean idleRegistered = false;
    private final HandlerHelper handlerHelper;

    /**
     * dueTime is the absolute time in milliseconds the worker was last posted for, read by
     * scheduleNext to decide whether it can be reused.
     */
    public abstract static class DelayWorker extends ScheduledTask{
      long dueTime;
    }

    public DelayWorkManager(HandlerHelper handlerHelper) {
        this.handlerHelper = handlerHelper;

        DelayWorkManager.registerPoolFactory();
        // Workers hold only a weak reference, so a worker still posted on the Handler does not
        // keep the manager alive; once the manager is collected, doRun returns at once.
        WeakReference<DelayWorkManager> ref = new WeakReference(this);
        workers = new DelayWorker[3];
        for (int i = 0; i < workers.length; i++) {
            workers[i] = createWorker(ref);
        }
    }

    private static DelayWorker createWorker(final WeakReference<DelayWorkManager> ref) {
        return new DelayWorker() {
            @Override
            protected void doRun() {
                DelayWorkManager manager = ref.get();
                if (manager == null) {
                    return;
                }
                DelayWorkManager.drainExpired(manager);
            }
        };
    }

    /**
     * 执行超时任务。可能由多个 Worker 触发
     */
    static void drainExpired(DelayWorkManager manager) {
        //此方法必须在主线程执行，所以使用类变量不用加锁
        manager.runDueTasks();
    }

    private synchronized void registerIdle() {
        if (idleRegistered)
            return;
        idleRegistered = true;
        MessageQueue mq = getMessageQueue();
        mq.addIdleHandler(this);
    }

    /**
     * 在主线程执行
     */
    @MainThread
    @Override
    public boolean queueIdle() {
        //执行全部的 idle 任务
        //此方法必须在主线程执行，所以使用类变量不用加锁

        expiredTasks.clear();
        //此方法在主线程运行，所以只锁非主线程队列
        synchronized (idleTasks) {
            // Entries are moved out under the lock and run outside it, so other threads can add
            // idle work meanwhile; every idle entry runs here whatever its due time.
            expiredTasks.addAll(idleTasks);
            idleTasks.clear();
        }
        runTasks(expiredTasks, true);
        expiredTasks.clear();

        synchronized (this) {
            synchronized (idleTasks) {
                // Returning true keeps the idle handler when new idle work arrived while running.
                // Otherwise the flag is cleared under this lock, as registerIdle reads it, and
                // false removes the handler from the queue.
                if (!idleTasks.isEmpty()) {
                    return true;
                }
            }
            idleRegistered = false;
        }
        return false;
    }


    /**
     * 执行已经超时的延时任务与空闲任务
     * <p>在主线程执行
     */
    @MainThread
    private void runDueTasks() {
        long nextDue;
        long nowMs;
        nowMs = System.currentTimeMillis();

        //1、获取超时任务
        //此方法不会阻塞太多时间，只做列表转换，不执行任务
        synchronized (timedTasks) {
            nextDue = moveDueTasks(timedTasks, expiredTasks, nowMs);
        }
        //2、执行超时任务
        runTasks(expiredTasks, false);
        expiredTasks.clear();

        //3、执行已超时的空闲任务
        long nextIdleDue;
        synchronized (idleTasks) {
            // Idle entries whose due time has passed run here too, so an idle task waits at most
            // about its delay even if the queue never goes idle.
            nextIdleDue = moveDueTasks(idleTasks, expiredTasks, nowMs);
            nextDue = Math.min(nextDue, nextIdleDue);
        }
        if (!expiredTasks.isEmpty()) {
            runTasks(expiredTasks, true);
        }
        //此方法在主线程运行，所以不用加锁也能保证变量线程安全
        expiredTasks.clear();

        //4、查找下一执行的任务
        scheduleNext(nextDue, nowMs);
    }


    /**
     * 将超时任务放置到 targetTasks，且从 timedTasks 移除
     *
     * @return 下一执行时间
     */
    private static long moveDueTasks(LinkedList<DelayedTask> timedTasks, LinkedList<DelayedTask> targetTasks, long nowMs) {
        targetTasks.clear();
        long nextDue = Long.MAX_VALUE;
        for (Iterator<DelayedTask> iterator = timedTasks.iterator(); iterator.hasNext(); ) {
            DelayedTask task = iterator.next();
            // With nowMs 1000, an entry due at 1010 is taken now, while one due at 1020 stays and
            // makes nextDue 1020; Long.MAX_VALUE means nothing remains.
            if (task.dueTime <= nowMs + TIME_TOLERANCE_MS) {
                iterator.remove();
                targetTasks.add(task);
            } else {
                nextDue = Math.min(nextDue, task.dueTime);
            }
        }
        return nextDue;
    }

    private MessageQueue getMessageQueue() {
        return handlerHelper.getMessageQueue();
    }


    @MainThread
    private static void runTasks(LinkedList<DelayedTask> expiredTasks, boolean idle) {
        if (!expiredTasks.isEmpty()) {
            for (DelayedTask task : expiredTasks) {
                if (task.task != null) {
                    task.task.run();
                }
                // Each entry is reset and released to the pool right after running, so no caller
                // may keep using a DelayedTask after it ran.
                task.reset();
                ObjectPoolCenter.getInstance(DelayedTask.class).release(task);
            }
        }
    }

    static void registerPoolFactory() {
        if (factoryRegistered) {
            return;
        }
        factoryRegistered = true;
        ObjectPoolCenter.register(DelayedTask.class, new ObjectFactory<DelayedTask>() {

            @Override
            public DelayedTask create() {
                return new DelayedTask();
            }
        });
    }

    private synchronized void unregisterIdle() {
        if (!idleRegistered)
            return;
        MessageQueue mq = getMessageQueue();
        mq.removeIdleHandler(this);
        idleRegistered = false;
    }

    private synchronized void scheduleNext(long dueTime, long originTime) {
        // Long.MAX_VALUE from moveDueTasks means no entry is left, so no worker is posted.
        if (dueTime == Long.MAX_VALUE) {
            return;
        }
        DelayWorker aWorker = null, unplanned = null;
        //已有 worker 计划在目标时间前执行时无需重新计划；否则优先使用未计划的 worker，没有时重用计划时间最晚的 worker
        boolean skipNextWorker = false;
        for (DelayWorker worker : workers) {
            // A worker counts as free when it is not queued or its planned time is over 16 ms
            // before originTime. With originTime 100 and dueTime 700, a worker queued for 500
            // fires in time, so nothing is posted. With dueTime 400, workers at 500 and 900 and
            // one free, the free one is posted with delay 300.
            if (!worker.isQueued() || worker.dueTime <= originTime - TIME_TOLERANCE_MS) {
                unplanned = worker;
            } else {
                if (worker.dueTime <= dueTime) {
                    skipNextWorker = true;
                    break;
                }
                //记录计划时间最晚的 worker
                if (aWorker == null || aWorker.dueTime < worker.dueTime) {
                    aWorker = worker;
                }
            }
        }
        if (skipNextWorker) {
            return;
        }
        Handler handler = this.handlerHelper.getHandler();
        if (handler == null) {
            return;
        }

        // With no free worker, the one planned latest is taken off the Handler and reposted for
        // the earlier time.
        if (unplanned == null) {
            if (aWorker != null) {
                aWorker.markUnqueued();
                handler.removeCallbacks(aWorker);
            }
            unplanned = aWorker;
        }

        // Delay is measured from originTime, the clock reading the caller took; a due time already
        // past gives a negative delay, which Handler treats as zero.
        long delay = dueTime - originTime;
        unplanned.dueTime=dueTime;

        unplanned.markQueued();
        handler.postDelayed(unplanned, delay);
    }

    /**
     * 取消全部任务
     */
    public void cancelAll() {
        //不涉及读取 pool，不用在主线程执行
        Handler handler = this.handlerHelper.getHandler();
        for (int i = 0, workersLength = workers.length; i < workersLength; i++) {
            ScheduledTask worker = workers[i];
            if (worker.isQueued()) {
                handler.removeCallbacks(worker);
                worker.markUnqueued();
            }
        }
        unregisterIdle();
    }

    public void scheduleTask(Runnable task, long delay) {
        long nowMs = System.currentTimeMillis();
        DelayedTask delayedTask = ObjectPoolCenter.getInstance(DelayedTask.class).create();

        delayedTask.set(task, delay + nowMs);
        synchronized (timedTasks) {
            timedTasks.add(delayedTask);
        }
        // A worker is posted for this entry unless one already fires by its due time.
        scheduleNext(delayedTask.dueTime, nowMs);
    }

    public void removeTask(Runnable task) {
        if (null == task)
            return;
        synchronized (timedTasks) {
            for (Iterator<DelayedTask> iterator = timedTasks.iterator(); iterator.hasNext(); ) {
                DelayedTask delayTask = iterator.next();
                if (delayTask.task == task) {
                    iterator.remove();
                    delayTask.reset();
                    ObjectPoolCenter.getInstance(DelayedTask.class).release(delayTask);
                }
            }
        }
    }

    /**
     * cancel 指定的 idle 任务
     */
    public void postIdleDefault(Runnable task) {
        int size;
        //不涉及读取 pool，不用在主线程执行
        synchronized (idleTasks) {
            for (Iterator<DelayedTask> iterator = idleTasks.iterator(); iterator.hasNext(); ) {
                DelayedTask delayedTask = iterator.next();
                if (delayedTask.task == task) {
                    iterator.remove();
                    delayedTask.reset();
                    ObjectPoolCenter.getInstance(DelayedTask.class).release(delayedTask);
                }
            }
            size = idleTasks.size();
        }
        // When no idle entry is left, the idle handler is removed as well.
        if (size == 0) {
            unregisterIdle();
        }
    }

    public void scheduleIdleTask(Runnable task, long delay) {
        DelayedTask delayedTask = ObjectPoolCenter.getInstance(DelayedTask.class).create();

        long nowMs = System.currentTimeMillis();
        delayedTask.set(task, delay + nowMs);
        int size;
        synchronized (idleTasks) {
            // The size before adding tells whether this is the first idle entry, the only case
            // that registers the idle handler.
            size = idleTasks.size();
            idleTasks.add(delayedTask);
        }
        scheduleNext(delayedTask.dueTime, nowMs);
        if (size == 0) {
            //此方法不会阻塞太长时间，可在任意线程运行
            registerIdle();
        }
    }

}
