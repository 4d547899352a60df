/*
 * Callback that receives one ad event as a key-value map, together with the AdSdkType it came
 * from.
 */
package com.tormelin.analytics;

import com.tormelin.advertise.AdSdkType;

import java.util.Map;

public interface AdEventCallback {
    void onAdEvent(Map<String, Object> eventMap, AdSdkType type);
}
