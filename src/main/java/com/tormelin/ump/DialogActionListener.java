package com.tormelin.ump;

/**
 * Result of the consent form: whether ads may now be requested.
 */
public interface DialogActionListener {
    void onResult(boolean canRequestAds);
}
