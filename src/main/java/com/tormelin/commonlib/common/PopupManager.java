/*
 * Serialises popups for one host. Queueable popups wait in a FIFO queue and only the head is
 * shown, while other popups are shown at once. A shown head stays queued until its dismiss
 * listener calls removeFromQueue, which then shows the next one.
 */
package com.tormelin.commonlib.common;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class PopupManager {
    /**
     * ArrayBlockingQueue with capacity 10, so add throws IllegalStateException when an eleventh
     * popup is queued.
     */
    private Queue<AbsPopupWindow> queue = new ArrayBlockingQueue<>(10);


    private void showNextIfIdle() {
        final AbsPopupWindow next = queue.peek();
        if (next != null && !next.isShowing()) {
            next.showFromQueue();
        }
    }

    /**
     * 从队列中移除，
     */
    public void removeFromQueue(final AbsPopupWindow absPopupWindow) {
        queue.remove(absPopupWindow);
        showNextIfIdle();
    }

    /**
     * 加入队列
     */
    public void enqueue(AbsPopupWindow absPopupWindow) {
        if (!absPopupWindow.isQueueable()) {
            absPopupWindow.showFromQueue();
            return;
        }

        queue.add(absPopupWindow);
        final AbsPopupWindow headWindow = queue.peek();
        if (headWindow != null && headWindow.isShowing()) {
            return; //队首的popup 在显示,不弹出这次的菜单
        }
        // The head may be an earlier popup that has not shown yet, so this shows the head, not
        // necessarily the popup just added.
        showNextIfIdle();
    }

}
