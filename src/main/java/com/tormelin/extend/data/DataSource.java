/*
 * Contract for a value provider that supplies a number and strings and reports readiness, offline
 * state, expiry and errors.
 */
package com.tormelin.extend.data;

public interface DataSource {

    /**
     * 获取数字
     */
    long getLong2();

    /**
     * 获取字符串
     */
    String getString2(String defValue);

    String findString(String path);

    boolean isReady();

    void reportError(String key, Throwable err);

    boolean isOffline();

    boolean isExpired();
}
