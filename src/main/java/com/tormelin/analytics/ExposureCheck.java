/*
 * Runs on the executor after the delay and reports the DelayedExposure's view and position only if
 * the view is still shown. Its activity must also be neither finishing nor destroyed, so a view
 * removed, or a screen closed, during the 300 ms wait produces no report.
 */
package com.tormelin.analytics;

import android.app.Activity;
import android.view.View;

import com.tormelin.ActivityUtils;

class ExposureCheck implements Runnable{
    final DelayedExposure outer;

    ExposureCheck(DelayedExposure outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.view == null ||!outer.view.isShown()) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(outer.view);
        if (activity == null || activity.isFinishing() ||activity.isDestroyed()) {
            return;
        }
        ExposureTracker2.exposeView(outer.view, outer.position);
    }
}
