/*
 * Forwards view-exposure notifications to a single static ExposureListener, which setListener
 * installs, replaces or clears. Each notify method reads the field once into a local, so the null
 * check and the call use the same listener. While no listener is set, exposures are silently
 * dropped.
 */
package com.tormelin.analytics;

import android.view.View;

import com.tormelin.tracking.TrackExtraData;

public class ExposureTracker {

    private static ExposureListener listener;

    public static void onExposure(View view, String exposeUrl) {
        ExposureListener eListener = listener;
        if (eListener != null) {
            eListener.onViewExposed(view, exposeUrl);
        }
    }

    public static void onExposureWithExtra(View view, String dp, String scene, boolean showFailed, TrackExtraData extraData) {
        ExposureListener eListener = listener;
        if (eListener != null) {
            eListener.onViewExposedWithExtra(view, dp, scene, showFailed, extraData);
        }
    }

    public static void setListener(ExposureListener listener) {
        ExposureTracker.listener = listener;
    }

    public interface ExposureListener {
        void onViewExposedWithExtra(View view, String exposeUrl, String scene, boolean showFailed, TrackExtraData extraData);

        void onViewExposed(View view, String exposeUrl);
    }
}
