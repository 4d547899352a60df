package com.tormelin.advertise;

/**
 * An ad view that frees its SDK ad when it is taken off the screen.
 */
public interface AdvertiseDisposable {
    void dispose();
}
