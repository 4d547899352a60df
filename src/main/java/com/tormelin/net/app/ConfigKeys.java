package com.tormelin.net.app;

/**
 * The keys of the network configuration map.
 */
public enum ConfigKeys {
    CONFIG_READY,
    APPLICATION_CONTEXT,
    DATA_RESOLVER,
    API_HOST,
    DEBUG,
    CACHE,
    COMMON_HEADERS,
    COMMON_HEADERS_MAP,
    EVENT_LISTENER_FACTORY,
    ENABLE_PROXY,
    INTERCEPTOR,
    REQ_TIMEOUT,
    VERIFY_HOST,
    USE_APP_EXECUTE_SERVICE
}
