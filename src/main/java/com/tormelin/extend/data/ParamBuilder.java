/*
 * Contract for collecting named parameters and rendering them into a URL string, optionally tagged
 * with an action id.
 */
package com.tormelin.extend.data;

public interface ParamBuilder {

    String toUrl();

    String toEncodedUrl();

    String build();

    void addParam(String paramName, Object paramValue);

    String buildWithActionId(int actionId);

}
