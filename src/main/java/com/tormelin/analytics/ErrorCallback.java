/*
 * Receives a failure either as a bare throwable or with an integer code and extra text.
 */
package com.tormelin.analytics;

public interface ErrorCallback {
    void onError(Throwable throwable);

    void onErrorWithCode(Throwable throwable, int code, String extra);
}
