/*
 * Wires two static analytics hooks: exposure callbacks from ExposureTracker and generic events
 * from AnalyticsEvents are forwarded unchanged to their reporters.
 */
package com.tormelin.reader.welfare;

import android.view.View;

import com.tormelin.analytics.AdAnalytics;
import com.tormelin.analytics.AnalyticsEvents;
import com.tormelin.analytics.AnalyticsReporter2;
import com.tormelin.analytics.ExposureTracker;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.tracking.TrackExtraData;

/**
 * Registers the tracking callbacks used by the welfare module.
 */
public class WelfareTrackingSetup {

    /**
     * Installs both listeners. Each callback hands its arguments straight to a reporter without
     * checking them.
     */
    public static void registerTrackers() {

        ExposureTracker.setListener(new ExposureTracker.ExposureListener() {
            @Override
            public void onViewExposed(View view, String ndAction) {
                AdAnalytics.reportNdActionExposure(view, ndAction);
            }

            @Override
            public void onViewExposedWithExtra(View v, String elementId, String sensorData, boolean expose,
                                         TrackExtraData extraData) {
                // The expose flag and extra data are handed over as received.
                ReadElementAnalytics.reportViewElementSimple(v, elementId, sensorData, expose, extraData);
            }
        });

        AnalyticsEvents.setEventListener(new AnalyticsEvents.EventListener() {
            @Override
            public void onEvent(String action, String s0, String s1, String f0, String f1) {
                // The final argument is null, so no listener is passed to this report call.
                AnalyticsReporter2.reportWithF1AndListener(action, s0, s1, f0, f1, null);
            }
        });
    }

}
