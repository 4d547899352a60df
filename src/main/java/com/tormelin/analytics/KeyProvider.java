/*
 * Supplies a string key on demand through getKey.
 */
package com.tormelin.analytics;

public interface KeyProvider {
    String getKey();
}
