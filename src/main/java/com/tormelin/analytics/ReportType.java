package com.tormelin.analytics;

/**
 * How a Sensors page or element event is reported, passed through the tracking calls.
 */
public enum ReportType {
    NORMAL,
    ONCE
}
