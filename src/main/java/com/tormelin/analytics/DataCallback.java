/*
 * Callback that takes one EventInfo record per call through accept.
 */
package com.tormelin.analytics;

public interface DataCallback {
    void accept(EventInfo eventInfo);
}
