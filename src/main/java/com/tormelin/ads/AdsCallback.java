package com.tormelin.ads;

/**
 * Told once whether normal ads may be loaded, after the ad rules arrive from the server or the
 * cache.
 */
public interface AdsCallback {
    void onResult(boolean success);
}
