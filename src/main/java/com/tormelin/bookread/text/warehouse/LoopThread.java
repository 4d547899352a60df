/*
 * Runs doWork over and over on its own thread until cancel is called, sleeping between passes.
 * After an interrupt it sleeps 30 ms; otherwise it sleeps up to ten minutes, and an interrupt cuts
 * that short. interrupt also sets wakeup as a wake-up signal, and stopped is cleared at the start
 * of each pass and set by requestStop.
 */
package com.tormelin.bookread.text.warehouse;

import androidx.annotation.CallSuper;

public class LoopThread extends Thread {
    private volatile boolean cancelled = false;
    private volatile boolean wakeup = false;
    volatile boolean stopped = false; // 是否处于未执行状态

    protected void doWork() {
    }

    public boolean isStopped() {
        return this.stopped;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    @CallSuper
    public void requestStop() {
        stopped = true;
    }

    public void cancel() {
        cancelled = true;

        try {
            interrupt();
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        wakeup = true;
    }

    @Override
    public void run() {

        while (!isCancelled()) {

            // 每次循环开始都重置标志
            stopped = false;

            doWork();

            if (isCancelled()) {
                break;
            }

            boolean interrupted = isInterrupted();
            if (interrupted || wakeup) {
                // 被唤醒时短暂休眠后继续循环
                try {
                    // If the interrupt status is still set, sleep throws at once and clears it, so
                    // the next pass starts without waiting.
                    Thread.sleep(30);
                } catch (InterruptedException e) {

                }
            } else {
                try {
                    Thread.sleep(10 * 60 * 1000);
                } catch (InterruptedException e) {

                }
            }
            wakeup = false;
        }
    }
}
