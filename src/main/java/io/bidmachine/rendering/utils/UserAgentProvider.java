package io.bidmachine.rendering.utils;

/**
 * Supplies the user agent string.
 */
public interface UserAgentProvider {
    @P4.k_2
    String getUserAgent();
}
