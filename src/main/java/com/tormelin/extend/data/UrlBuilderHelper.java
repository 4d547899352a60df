/*
 * Shared fallbacks for ParamBuilder implementations: buildUrl renders without an action id,
 * addParam does nothing, and both url methods return an empty string.
 */
package com.tormelin.extend.data;

public final class UrlBuilderHelper {

    public static void addParam(ParamBuilder paramBuilder, String paramName, Object paramValue) {

    }

    public static String buildUrl(ParamBuilder paramBuilder) {
        return paramBuilder.buildWithActionId(0);
    }

    public static String emptyUrl(ParamBuilder paramBuilder) {
        return "";
    }

    public static String emptyEncodedUrl(ParamBuilder paramBuilder) {
        return "";
    }
}
