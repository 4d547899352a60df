/*
 * Adds the show-JSON flag to request URLs, and builds a request URL for a tag from a parameter
 * map.
 */
package com.tormelin.common;

import app.config3.ApiRequest;

import java.util.Map;

public class ShowJsonHelper {
    public static final String SHOW_JSON_PARAM = "&showjson";
    public static final String SHOW_JSON_QUERY = "&showjson=1";

    public static String appendShowJson(String url) {
        // Example: "a?x=1" becomes "a?x=1&showjson=1". A URL that already contains "&showjson",
        // and null, are returned unchanged.
        return url != null && !url.contains(SHOW_JSON_PARAM) ? url + SHOW_JSON_QUERY : url;
    }

    public static String buildJsonRequest(int protNo, Map params) {
        ApiRequest request = new ApiRequest();
        request.addParams(params);
        return request.buildUrlForTag(protNo);
    }
}
