/*
 * Runnable that ExposureTracker2.exposeViewDelayed posts to a view with a 300 ms delay. When it
 * runs, it hands an ExposureCheck for the same view and position to the shared executor.
 */
package com.tormelin.analytics;

import android.view.View;

import com.tormelin.net.utils.ExecutorHolder;

class DelayedExposure implements Runnable{
    final View view;
    final String position;

    DelayedExposure(View view, String position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        ExecutorHolder.getExecutor().execute(new ExposureCheck(this));
    }
}
