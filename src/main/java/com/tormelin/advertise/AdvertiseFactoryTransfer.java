/*
 * Routes one ad request for an AdvertiseItem through the shared group from
 * AdvertiseFactory.ensureInitialized, passing the item's SDK type, ad type and gdsId as the
 * placement. When a global callback is set and a listener is given, the listener is wrapped so
 * load results and errors also reach the callback.
 */
package com.tormelin.advertise;

import android.content.Context;
import android.os.Bundle;

public class AdvertiseFactoryTransfer {

    private static GlobalCallback<AdvertiseResult> globalCallBack;
    public static <T extends AdvertiseResult> boolean requestAdvertise(Context context, AdvertiseHelper.AdvertiseItem advertise, Bundle bundle, AdLoadListener<T> listener) {
        final GlobalCallback<AdvertiseResult> callBack = globalCallBack;
        if (callBack != null && listener != null) {
            // The caller's listener is notified first, then the callback captured when the request
            // began; events and loaded items go only to the caller.
            AdLoadListener<T> target = new AdLoadListener<T>() {
                @Override
                public void onAdLoad(T result) {
                    listener.onAdLoad(result);
                    callBack.onAdLoad(advertise, result);
                }

                @Override
                public void onAdError(AdvertiseError error) {
                    listener.onAdError(error);
                    callBack.onAdError(advertise, error);
                }

                @Override
                public void onEvent(String eventName, Bundle bundle) {
                    listener.onEvent(eventName, bundle);
                }

                @Override
                public void onAdLoaded(AdItem item) {
                    listener.onAdLoaded(item);
                }
            };
            return AdvertiseFactory.ensureInitialized().requestAdvertise(context, advertise.adSdkType, advertise.adType, advertise.gdsId, bundle, target);
        }
        return AdvertiseFactory.ensureInitialized().requestAdvertise(context, advertise.adSdkType, advertise.adType, advertise.gdsId, bundle, listener);
    }

    public interface GlobalCallback<T extends AdvertiseResult> {
        void onAdLoad(AdvertiseHelper.AdvertiseItem advertiseItem, T result);
        void onAdError(AdvertiseHelper.AdvertiseItem advertiseItem, AdvertiseError error);
    }

    /**
     * Affects only requests made afterwards; null turns the extra notification off.
     */
    public static void setGlobalCallBack(GlobalCallback<AdvertiseResult> callBack) {
        globalCallBack = callBack;
    }
}
