/*
 * A static helper called by DataResolver.matchesRequest; it ignores all three arguments.
 */
package com.tormelin.extend.data;

import okhttp3.Request;

/**
 * DataResolver 的默认行为
 */
public class DataResolverDefaults {

    /**
     * 默认不处理请求正文，表单字段由拦截器统一编码
     */
    public static boolean matchesRequest(DataResolver resolver, Request request, Request.Builder builder) {
        return false;
    }
}
