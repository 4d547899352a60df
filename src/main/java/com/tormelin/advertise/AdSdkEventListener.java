package com.tormelin.advertise;

import com.tormelin.AdEventCallback;

/**
 * Told when an ad SDK has finished initialising, and of the SDK's init events.
 */
public interface AdSdkEventListener extends AdEventCallback {
    void onSdkSelected(AdSdkType sdk);
}
