package com.tormelin.reader.view;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Contract for tracking calls: switching tracking on or off, building and recording properties,
 * events, pages, and an immediate flush.
 */
public interface WebViewJsListener {
    /**
     * 设置是否开启追踪
     */
    boolean setTrackingEnabled(boolean isTracking);

    /**
     * 组装属性对应的key-value值
     */
    HashMap buildParams(String propertyId, JSONObject jsonValue);

    /**
     * 记录属性
     */
    void recordJson(JSONObject jsonValue, String properties);

    /**
     * 触发事件
     */
    void trackEvent(String eventName, Map<String, ?> properties);

    /**
     * 触发页面打点
     */
    void trackPage(String pageName);

    /**
     * 立即记录数据
     */
    void flush();

}
