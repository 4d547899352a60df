package com.tormelin.ump;

/**
 * Result of the consent-information update: whether ads may be requested, or a failure.
 */
public interface UserMessagePlatformListener {
    void onResult(boolean canRequestAds);

    void onError();
}
