package com.tormelin.extend;

import com.tormelin.extend.data.ParseDataCache;

import kotlin.Pair;
import okhttp3.Response;

/**
 * 取拦截器已解析好的数据：数据存在 ParseDataCache 中，键放在响应头里，取出后即从缓存移除（parseData 读后放回）
 */
public class DeepLinkParamBuilder {

    /** 拦截器写入缓存键的响应头 */
    public static final String CACHE_KEY_HEADER = "PARSE_DATA_CACHE_KEY_HEADER";

    public static String getCacheKey(Response response) {
        return response == null ? null : response.header(CACHE_KEY_HEADER);
    }

    public static Object getCachedData(Response response) {
        return ParseDataCache.INSTANCE.takeData(getCacheKey(response));
    }

    public static Object extractData(Response response) {
        return getCachedData(response);
    }

    /**
     * SynResponseData.getData() is read twice for one answer (HttpHelper checks it, then uses it), so the
     * parsed data is put back for the next read; the cache's size still drops old entries.
     */
    public static Object parseData(Response response) {
        String key = getCacheKey(response);
        Object data = ParseDataCache.INSTANCE.takeData(key);
        ParseDataCache.INSTANCE.putData(key, data);
        return data;
    }

    /**
     * @return 缓存键与对应的数据
     */
    public static Pair<String, Object> parseDataPair(Response response) {
        String key = getCacheKey(response);
        return new Pair<>(key, ParseDataCache.INSTANCE.takeData(key));
    }
}
