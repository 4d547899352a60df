/*
 * Event times are written into the map from outside through getNetworkEventsMap, and the id,
 * timestamp and url are set through setters. generateTraceItemMap then turns those times into
 * phase durations. Each duration is the end event's time minus the start event's time, and a phase
 * is reported only when both events are present. ServerTime runs from the last request part sent
 * (the end of the headers for GET, the end of the body otherwise) to the start of the response
 * headers.
 */
package com.tormelin.netutil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The OkHttp event times of one call (elapsed-realtime milliseconds, keyed by event name) and the
 * report items made from them.
 */
public class NetworkTraceModel {

    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String CONNECT_END = "connectEnd";
    public static final String CONNECTION_ACQUIRED = "connectionAcquired";
    public static final String CONNECTION_RELEASED = "connectionReleased";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    public static final String REQUEST_BODY_START = "requestBodyStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";

    /**
     * ConcurrentHashMap lets times be written and read from different threads; it rejects null
     * keys and values, so every stored time is a real number.
     */
    private final Map<String, Long> networkEventsMap = new ConcurrentHashMap<>();
    private String id;
    private long timestamp;
    private String url;

    public Map<String, Long> getNetworkEventsMap() {
        return networkEventsMap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Empty unless both callStart and callEnd were seen; a phase whose start or end is missing
     * (a pooled connection skips DNS and connect, a GET sends no body) is left out.
     */
    public Map<String, Object> generateTraceItemMap(boolean isGet) {
        Map<String, Object> map = new HashMap<>();
        // Without both call bounds there is no TotalTime, so the caller gets an empty map rather
        // than a partial one.
        if (!networkEventsMap.containsKey(CALL_START) || !networkEventsMap.containsKey(CALL_END)) {
            return map;
        }
        map.put("Id", id);
        map.put("Timestamp", timestamp);
        map.put("Url", url);
        // Only GET is told apart from the rest; every other method is reported as POST.
        map.put("Method", isGet ? "GET" : "POST");
        // Example: callStart 1000 and callEnd 1350 give a TotalTime of 350.
        map.put("TotalTime", duration(CALL_START, CALL_END));
        putDuration(map, "DnsTime", DNS_START, DNS_END);
        putDuration(map, "ConnectTime", CONNECT_START, CONNECT_END);
        putDuration(map, "SecureConnectTime", SECURE_CONNECT_START, SECURE_CONNECT_END);
        putDuration(map, "RequestHeadersTime", REQUEST_HEADERS_START, REQUEST_HEADERS_END);
        if (!isGet) {
            putDuration(map, "RequestBodyTime", REQUEST_BODY_START, REQUEST_BODY_END);
        }
        // Example for POST: requestBodyEnd 1100 and responseHeadersStart 1280 give a ServerTime of
        // 180.
        putDuration(map, "ServerTime", isGet ? REQUEST_HEADERS_END : REQUEST_BODY_END, RESPONSE_HEADERS_START);
        putDuration(map, "ResponseHeadersTime", RESPONSE_HEADERS_START, RESPONSE_HEADERS_END);
        putDuration(map, "ResponseBodyTime", RESPONSE_BODY_START, RESPONSE_BODY_END);
        return map;
    }

    private void putDuration(Map<String, Object> map, String key, String start, String end) {
        // Both checks are needed because duration unboxes both map values and would throw on a
        // missing event.
        if (networkEventsMap.containsKey(start) && networkEventsMap.containsKey(end)) {
            map.put(key, duration(start, end));
        }
    }

    private long duration(String start, String end) {
        // Precondition: both events exist. The result is negative if the end event was recorded
        // with the earlier time.
        return networkEventsMap.get(end) - networkEventsMap.get(start);
    }
}
