/*
 * Keeps one process-wide registry of ad listeners and hands the ad SDK a single listener that
 * forwards to them. Callers register and unregister their own NormalAdvertiseListener under a
 * string key. The shared listener from getListener loops over that map and passes every onAdError
 * and four-argument onAdLoad call on to each registered listener. The two click and exposure
 * callbacks do nothing, and the rest go to the library's default helpers. The map is read and
 * changed by plain calls with no locking, so all callers share the same mutable state.
 */
package com.tormelin.bookread.text.advertise;

import android.os.Bundle;
import android.text.TextUtils;

import com.tormelin.advertise.AdCallbacks;
import com.tormelin.advertise.AdError;
import com.tormelin.advertise.AdEventHelper;
import com.tormelin.advertise.AdListener;
import com.tormelin.advertise.AdLoadInfo;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.NormalAdvertiseListener;

import java.util.HashMap;
import java.util.Map;

public class AdvertiseListenerManager {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * object to other threads.
     */
    public static volatile AdvertiseListenerManager instance;
    /**
     * Keyed by the caller's string; adding again under the same key replaces the earlier listener.
     */
    private Map<String, NormalAdvertiseListener> listeners = new HashMap<>();

    /**
     * Checks once without the lock, then again inside it, so only the first caller creates the
     * instance.
     */
    public static AdvertiseListenerManager getInstance() {
        if (instance == null) {
            synchronized (AdvertiseListenerManager.class) {
                if (instance == null) {
                    instance = new AdvertiseListenerManager();
                }
            }
        }
        return instance;
    }

    public void addListener(String hashcode, NormalAdvertiseListener callBack) {
        // An empty key or a null callback is ignored silently, so nothing is registered.
        if (!TextUtils.isEmpty(hashcode) && callBack != null) {
            listeners.put(hashcode, callBack);
        }
    }

    /**
     * Built lazily on the first getListener call; later calls return this same object.
     */
    private NormalAdvertiseListener defaultListener;

    public AdListener getListener() {
        if (defaultListener == null) {
            defaultListener = new NormalAdvertiseListener() {

                @Override
                public void onAdError(AdError advertiseError) {
                    // Every registered listener receives the same error object; the iteration
                    // order follows the HashMap.
                    if (listeners.size() > 0) {
                        for (Map.Entry<String, NormalAdvertiseListener> entry : listeners.entrySet()) {
                            if (entry.getValue() != null) {
                                entry.getValue().onAdError(advertiseError);
                            }
                        }
                    }
                }

                @Override
                public void onADClicked(AdSdkType adSdkType, AdType adType, String adAppId, String adUnitId) {

                }

                @Override
                public void onAdExposure(AdSdkType adSdkType, AdType adType, String adAppId, String adUnitId) {

                }

                @Override
                public void onAdLoad(AdLoadInfo info) {
                    // Handled by the shared default in AdCallbacks rather than by the map loop
                    // used for the four-argument overload below.
                    AdCallbacks.defaultOnAdLoad(this, info);
                }

                @Override
                public void onAdLoad(AdSdkType adSdkType, AdType adType, String adAppId, String adUnitId) {
                    if (listeners.size() > 0) {
                        for (Map.Entry<String, NormalAdvertiseListener> entry : listeners.entrySet()) {
                            if (entry.getValue() != null) {
                                entry.getValue().onAdLoad(adSdkType, adType, adAppId, adUnitId);
                            }
                        }
                    }
                }

                @Override
                public void onAdClose(AdSdkType adSdkType, AdType adType, String placemenId, String posId) {
                    AdCallbacks.defaultOnAdClose(this, adSdkType, adType, placemenId, posId);
                }


                @Override
                public void onPayEvent(AdSdkType adSdkType, AdType adType, String placemenId, String posId, Map extPayInfo) {
                    AdCallbacks.defaultOnPayEvent(this, adSdkType, adType, placemenId, posId, extPayInfo);
                }

                @Override
                public void onEvent(String eventId, Bundle bundle) {
                    AdEventHelper.defaultOnEvent(this, eventId, bundle);
                }

            };
        }
        return defaultListener;
    }

    public void removeListener(String hashcode) {
        // Removing an empty or unknown key does nothing.
        if (!TextUtils.isEmpty(hashcode) && listeners.containsKey(hashcode)) {
            listeners.remove(hashcode);
        }
    }

    public void clearListeners() {
        // Only the map is emptied; defaultListener survives and forwards to any listener added
        // later.
        listeners.clear();
    }

}
