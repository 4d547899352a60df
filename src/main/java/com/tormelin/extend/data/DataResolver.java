/*
 * Each first-name default forwards to its second-name default, so overriding either one takes
 * effect, while overriding the first bypasses the second. With nothing overridden, the request
 * body is left to the interceptor, parsing yields null, the cache time is 0 and the URL comes back
 * unchanged.
 */
package com.tormelin.extend.data;

import okhttp3.Request;

/**
 * 接口数据的解析器：加工请求、提供客户端信息、把返回字节解析成对象并给出缓存时长。
 * 两组名字（handleRequest/matchesRequest、parser/resolve、getNextUpdateTime/getCacheTime、
 * doUrlEncrypt/formatUrl）指同一件事，实现其中之一即可
 */
public interface DataResolver {

    /**
     * @return 解析器自己处理了请求正文时为 true
     */
    default boolean handleRequest(Request request, Request.Builder builder) {
        return matchesRequest(request, builder);
    }

    default boolean matchesRequest(Request request, Request.Builder builder) {
        // The default asks DataResolverDefaults, which always answers false.
        return DataResolverDefaults.matchesRequest(this, request, builder);
    }

    default String getClientInfo() {
        return null;
    }

    default <D> Object parser(Class<D> claz, byte[] data) throws Exception {
        return resolve(claz, data);
    }

    default <D> Object resolve(Class<D> claz, byte[] data) throws Exception {
        return null;
    }

    /**
     * @return 结果的缓存有效时长（秒），0 为不缓存
     */
    default <D> long getNextUpdateTime(D result) {
        return getCacheTime(result);
    }

    default <D> long getCacheTime(D result) {
        return 0;
    }

    default String doUrlEncrypt(String url) {
        return formatUrl(url);
    }

    default String formatUrl(String url) {
        return url;
    }
}
