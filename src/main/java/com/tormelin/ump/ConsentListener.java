package com.tormelin.ump;

/**
 * Told when the user's ad consent has been given.
 */
public interface ConsentListener {
    void onConsentChanged();
}
