/*
 * Points ApiRequest at a given host by appending the inherited apiPath; setHost changes this
 * request's base URL, and useHost sets the default for later requests.
 */
package com.tormelin.commonlib.net;

import app.config3.ApiRequest;

/**
 * 指定域名的接口地址
 */
public class UrlBuilder extends ApiRequest {

    public void setHost(String host) {
        setBaseUrl(host + apiPath);
    }

    public String buildUrl(int actionId) {
        return buildUrlForTag(actionId);
    }

    /**
     * 之后的请求默认使用该域名
     */
    public static void useHost(String host) {
        setDefaultBaseUrl(host + apiPath);
    }
}
