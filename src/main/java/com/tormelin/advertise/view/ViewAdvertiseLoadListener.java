/*
 * Carries the outcome of one warehouse load back to its AdvertiseWarehouse. The warehouse is held
 * weakly: if it has been collected, a loaded ad is released and errors are dropped. Final results
 * go to handleAdLoaded or handleAdError. Per-item errors and the canRecursive decision are first
 * handed to the request's own errorCallback when it has one.
 */
package com.tormelin.advertise.view;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdLoadListener;
import com.tormelin.advertise.AdLoadListenerDefaults;
import com.tormelin.advertise.AdTemplate;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.AnalyticsSender;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.frame.UiTasks;

import java.lang.ref.WeakReference;

class ViewAdvertiseLoadListener implements AdLoadListener<AdTemplate>,
        AdvertiseHelper.AdvertiseRecursiveCallback {

    /**
     * The weak reference keeps a pending load from holding the warehouse alive.
     */
    private final WeakReference<AdvertiseWarehouse> advertiseWareHouseWeakReference;
    private final long callStartTime;
    @NonNull
    private final AdvertiseWarehouse.LoadRequest  peek;

    public ViewAdvertiseLoadListener(@NonNull AdvertiseWarehouse advertiseWarehouse, @NonNull AdvertiseWarehouse.LoadRequest peek, long callStartTime) {
        this.advertiseWareHouseWeakReference = new WeakReference<>(advertiseWarehouse);
        this.callStartTime = callStartTime;
        this.peek = peek;
    }

    @Override
    public void onRecursiveError(AdvertiseError error) {
        // Each failed item already reaches onError; the chain's end needs nothing more here.
    }

    @Override
    public boolean canRecursive() {
        // A cancelled request stops trying further items. Otherwise the caller's recursive
        // callback decides, and the default is to continue.
        if(peek.isCancelled()){
            return false;
        }
        AdvertiseHelper.AdvertiseRecursiveCallback errorCallback = peek.errorCallback;
        if(errorCallback != null){
            return errorCallback.canRecursive();
        }
        return true;
    }

    @Override
    public void onAdError(AdvertiseError error) {
        AdvertiseWarehouse advertiseWarehouse = advertiseWareHouseWeakReference.get();
        if (advertiseWarehouse != null) {
            advertiseWarehouse.handleAdError(peek,callStartTime,error);
        }
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        // Delegates to the shared default handling, which receives this listener.
        AdLoadListenerDefaults.onAdLoaded(this, ad);
    }

    @Override
    public void onError(AdvertiseError advertiseError, AdvertiseHelper.AdvertiseItem currentPosition) {
        // The caller's recursive callback takes per-item errors when present; otherwise they go to
        // the warehouse listener through notifyRequestError.
        AdvertiseHelper.AdvertiseRecursiveCallback errorCallback = peek.errorCallback;
        if(errorCallback != null){
            errorCallback.onError(advertiseError, currentPosition);
            return;
        }
        AdvertiseWarehouse advertiseWarehouse = advertiseWareHouseWeakReference.get();
        if (advertiseWarehouse == null) {
            return;
        }
        advertiseWarehouse.notifyRequestError(peek, advertiseError);
    }

    @Override
    public void onEvent(String name, Bundle params) {
        // Events are sent to analytics with the application context, not the request's context.
        AnalyticsSender.getInstance().reportEvent(UiTasks.appContext, name, params);
    }

    @Override
    public void onAdLoad(AdTemplate advertiseResult) {
        AdvertiseWarehouse advertiseWarehouse = advertiseWareHouseWeakReference.get();
        if (advertiseWarehouse == null) {
            // With the warehouse gone, the ad has no owner, so it is released here.
            AdvertiseHelper.releaseAd(advertiseResult);
            return;
        }
        try {
            advertiseWarehouse.handleAdLoaded(peek,callStartTime,advertiseResult);
        } catch (Throwable e){
            LogHelper.logException(e);
            AnalyticsFacade.reportException(e);
            AdvertiseHelper.releaseAd(advertiseResult);
        }
    }
}
