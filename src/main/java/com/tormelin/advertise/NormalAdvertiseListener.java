package com.tormelin.advertise;

/**
 * Callbacks of a banner, native or full-screen ad after it is shown: exposure, click, paid event,
 * close.
 */
public interface NormalAdvertiseListener<T> extends AdLoadListener<T> {
    void onADClicked(AdItem adItem);

    void onAdExposure(AdItem adItem);

    default void onAdClose(AdItem adItem) {
    }

    default void onPayEvent(AdItem adItem) {
    }
}
