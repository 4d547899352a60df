/*
 * Callback contract for ad lifecycle events; failure and error reports carry a numeric code and
 * text.
 */
package com.tormelin.advertise;

public interface AdEventListener {
    void onAdFailed(String id, String message, int code);

    void onAdDismissed();

    void onAdClicked();

    void onAdError(int errorCode, String description);

    void onAdClosed();

    void onAdLoaded();

    void onAdOpened();
}
