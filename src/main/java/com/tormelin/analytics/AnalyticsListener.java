package com.tormelin.analytics;

/**
 * Receiver for events sent through AnalyticsDispatcher.
 */
public interface AnalyticsListener {

    /**
     * dispatch analytics event
     *
     * @param event
     */
    void dispatchEvent(String event);
}
