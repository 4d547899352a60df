/*
 * Advertising callback adapter that passes each ad lifecycle callback to the base adapter first
 * and then reports it to analytics, tagging reports with the ad position id given at construction.
 * The hosting activity is held only weakly, so reports made after the activity has been collected
 * receive a null activity. A click also switches a shared advertising flag to cache-only use.
 * Error reports carry the error-position label supplied by the caller instead of the position id.
 */
package com.tormelin.bookread.text.advertise;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdvertiseConstants;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.NormalAdvertiseAdapter;
import com.tormelin.analytics.AdAnalytics;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.AnalyticsSender;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.frame.UiTasks;

import java.lang.ref.WeakReference;

public class ChangduNormalAdvertiseAdapter extends NormalAdvertiseAdapter {

    /**
     * Weak so the adapter does not keep the activity alive; each report reads it with get(), which
     * returns null once the activity is collected.
     */
    private WeakReference<Activity> activityWeakReference;
    private int adPositionId;
    private String errorPosition;

    public ChangduNormalAdvertiseAdapter(Activity activity, int adPositionId, String errorPosition) {
        this.adPositionId = adPositionId;
        activityWeakReference = new WeakReference<Activity>(activity);
        this.errorPosition = errorPosition;
    }

    @Override
    public void onADClicked(AdItem advertiseInfo) {
        super.onADClicked(advertiseInfo);
        // This is a static field, so after any click the cache-only setting is true for all code
        // that reads AdvertiseConstants.useCacheOnly, not just for this adapter.
        AdvertiseConstants.useCacheOnly = true;

        AdAnalytics.reportAdPosition(activityWeakReference.get(),advertiseInfo,adPositionId);
    }

    @CallSuper
    @Override
    public void onAdClose(AdItem info) {
        super.onAdClose(info);
        AdAnalytics.reportAdClose(activityWeakReference.get(),info,adPositionId);
    }

    @CallSuper
    @Override
    public void onAdError(AdvertiseError error) {
        super.onAdError(error);

        // Reporting is wrapped so that an exception thrown by the analytics call cannot propagate
        // out of the ad error callback.
        try {
            AnalyticsFacade.reportAdvertiseError(error, errorPosition);
        } catch (Throwable th) {
            th.getMessage();
        }
    }

    @CallSuper
    @Override
    public void onAdExposure(AdItem advertiseInfo) {
        super.onAdExposure(advertiseInfo);

        AdAnalytics.reportAdShow(activityWeakReference.get(),advertiseInfo,adPositionId);
    }

    @CallSuper
    @Override
    public void onEvent(String eventId, Bundle eventData) {
        super.onEvent(eventId, eventData);
        AnalyticsSender.getInstance().reportEvent(UiTasks.appContext, eventId, eventData);
    }

    @CallSuper
    @Override
    public void onPayEvent(AdItem info) {
        super.onPayEvent(info);
        // A pay event is reported twice: once to reading-element analytics with the item's own
        // report params, and once as ad revenue for the same position id.
        ReadElementAnalytics.reportAdPay(info, info.reportParams, adPositionId, null);
        AdAnalytics.reportAdRevenue(activityWeakReference.get(),info,adPositionId);
    }
}
