package com.tormelin.advertise;

/**
 * A loaded ad that can be shown; subclasses hold the SDK's ad object and release it.
 */
public class AdvertiseResult extends AdItem {
    public String mediationAdapterClassName;

    /**
     * Frees the SDK's ad; after this it can no longer be shown.
     */
    public void release() {
    }

    public boolean isExpired() {
        return false;
    }
}
