package com.tormelin.shennong.trace;

import java.util.Map;

/**
 * Hands the monitoring events to the app's analytics.
 */
public interface IReportCallback {
    void onReport(String event, Map<String, Object> dataMap);

    int getAdType();

    boolean isSaReady();
}
