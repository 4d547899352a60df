/*
 * A process-wide relay that forwards each dispatched event string to a single replaceable
 * listener. Events are dropped while no listener is set.
 */
package com.tormelin.analytics;

public class AnalyticsDispatcher implements AnalyticsListener {

    private static AnalyticsDispatcher instance;
    private AnalyticsListener listener;

    /**
     * Created lazily. The second null check inside the lock stops two racing threads from each
     * creating an instance.
     */
    public static AnalyticsDispatcher getInstance() {
        if (instance == null) {
            synchronized (AnalyticsDispatcher.class) {
                if (instance == null) {
                    instance = new AnalyticsDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void dispatchEvent(String event) {
        if (listener != null) {
            listener.dispatchEvent(event);
        }
    }

    public void setListener(AnalyticsListener listener) {
        this.listener = listener;
    }
}
