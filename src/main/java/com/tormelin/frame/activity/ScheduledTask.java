/*
 * Runnable base that tracks whether it is posted, so helpers can skip cancelling one that already
 * ran; run reports any Exception from doRun instead of rethrowing it.
 */
package com.tormelin.frame.activity;

import com.tormelin.analytics.AnalyticsEvents;
import com.tormelin.changdulib.LogHelper;

public abstract class ScheduledTask implements Runnable {
    private boolean queued = false;

    private void resetQueued() {
        this.queued = false;
    }

    public boolean isQueued() {
        return queued;
    }

    public void markUnqueued() {
        this.queued = false;
    }

    public void markQueued() {
        this.queued = true;
    }

    @Override
    public final void run() {
        // Cleared before doRun, so a task that reposts itself inside doRun stays marked as queued.
        resetQueued();
        try {
            doRun();
        } catch (Exception ex) {
            LogHelper.logException(ex);
            AnalyticsEvents.reportError(ex);
        }
    }

    protected abstract void doRun();
}
