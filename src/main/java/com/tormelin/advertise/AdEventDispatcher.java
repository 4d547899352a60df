/*
 * Static hooks for passing load, error and shown events to a NormalAdvertiseListener; each body is
 * empty, so a call changes nothing.
 */
package com.tormelin.advertise;

public final class AdEventDispatcher {

    public static void dispatchLoaded(NormalAdvertiseListener listener, AdItem adItem) {
    }

    public static void dispatchError(NormalAdvertiseListener listener, AdvertiseResult advertiseResult) {
    }

    public static void dispatchShown(NormalAdvertiseListener listener, AdItem adItem) {
    }
}
