package com.tormelin.shennong.bean;

import java.util.Map;

/**
 * An event held back until the report callback is ready.
 */
public class ReportData {
    public final String event;
    public final Map<String, Object> dataMap;

    public ReportData(String event, Map<String, Object> dataMap) {
        this.event = event;
        this.dataMap = dataMap;
    }
}
