/*
 * Supplies a user agent string, which may be null.
 */
package io.bidmachine.rendering.utils;

public interface UserAgentProvider {
    @org.jetbrains.annotations.Nullable
    String getUserAgent();
}
