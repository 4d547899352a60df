/*
 * Assembles one query string from a Play install referrer and the values that come with it, using
 * Android's Uri.Builder for encoding. The constructor only stores values and build() does all the
 * work, so build can be called repeatedly with the same result.
 */
package com.tormelin.analytics.google;

import android.net.Uri;

/**
 * Joins the Play install referrer and the details that come with it into one query string: the
 * referrer's own parameters first, then the click and install times, the install version, the
 * instant-app flag and the source that read them.
 */
public class ReferrerUrlBuilder {
    private final String referrer;
    private final long clickSeconds;
    private final long installSeconds;
    private final long clickServerSeconds;
    private final long installServerSeconds;
    private final String installVersion;
    private final boolean instant;
    private final String source;

    public ReferrerUrlBuilder(String referrer, long clickSeconds, long installSeconds, long clickServerSeconds,
                              long installServerSeconds, String installVersion, boolean instant, String source) {
        this.referrer = referrer;
        this.clickSeconds = clickSeconds;
        this.installSeconds = installSeconds;
        this.clickServerSeconds = clickServerSeconds;
        this.installServerSeconds = installServerSeconds;
        this.installVersion = installVersion;
        this.instant = instant;
        this.source = source;
    }

    public String build() {
        // A builder with no scheme or path yields only the query, and getEncodedQuery gives the
        // pairs percent-encoded and joined by '&'. A null installVersion or source becomes an
        // empty value, so every key is always present.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("referrer_click_timestamp_seconds", String.valueOf(clickSeconds))
                .appendQueryParameter("install_begin_timestamp_seconds", String.valueOf(installSeconds))
                .appendQueryParameter("referrer_click_timestamp_server_seconds", String.valueOf(clickServerSeconds))
                .appendQueryParameter("install_begin_timestamp_server_seconds", String.valueOf(installServerSeconds))
                .appendQueryParameter("install_version", installVersion == null ? "" : installVersion)
                .appendQueryParameter("google_play_instant", String.valueOf(instant))
                .appendQueryParameter("source", source == null ? "" : source);
        String details = builder.build().getEncodedQuery();
        // The referrer is prepended as is, not encoded. With referrer "a=1" and clickSeconds 5 the
        // result starts "a=1&referrer_click_timestamp_seconds=5&". A null or empty referrer gives
        // the details alone, without a leading '&'.
        return referrer == null || referrer.isEmpty() ? details : referrer + "&" + details;
    }
}
