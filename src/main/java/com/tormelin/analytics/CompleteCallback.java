/*
 * Callback with one no-argument method, onComplete2, signalling that something finished.
 */
package com.tormelin.analytics;

public interface CompleteCallback {
    void onComplete2();
}
