package com.tormelin.common;

import android.content.Context;

/**
 * Signs the query string of an API request before it is appended to the base URL.
 *
 * The app's backend here (the stand-in under stubs/) reads plain query strings, so the query is
 * returned as given: no signature parameter is added and nothing is encoded. A null query gives
 * an empty string, which the caller treats as "no query".
 */
public final class UrlSign {

    private UrlSign() {
    }

    public static String sign(String query, Context context) {
        return query == null ? "" : query;
    }

    public static String sign(String query) {
        return sign(query, null);
    }
}
