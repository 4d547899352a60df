package com.tormelin.resource.dynamic;

import android.content.Context;
import android.content.res.Resources;

/**
 * 动态资源代理类，负责处理动态资源的加载和包装。
 */
public class DynamicResourceFactory implements DynamicResourceHook {

    /**
     * Shared by every wrapper this factory creates, so one refresh clears strings for all of them.
     */
    private final StringResourceCache stringCache;

    /**
     * 构造函数，初始化字符串缓存。
     *
     * @param originContext 原始的上下文对象。
     */
    public DynamicResourceFactory( Context originContext) {
        // 初始化字符串缓存，用于缓存动态资源中的字符串。
        stringCache = new StringResourceCache(originContext);
    }

    /**
     * 刷新字符串缓存。
     */
    @Override
    public void refresh() {
        // 清空字符串缓存。
        stringCache.clear();
    }

    /**
     * 使用 StringContextWrapper 包装原始的上下文对象。
     *
     * @param originContext 原始的上下文对象。
     * @return 包装后的上下文对象。
     */
    @Override
    public Context wrapContext(Context originContext) {
        // A new wrapper per call; only the cache is shared.
        return new StringContextWrapper(originContext, stringCache);
    }

    /**
     * 使用 StringResources 包装原始的资源对象。
     *
     * @param originResources 原始的资源对象。
     * @return 包装后的资源对象。
     */
    @Override
    public Resources wrapResources(Resources originResources) {
        // A new wrapper per call around the same cache.
        return new StringResources(originResources, stringCache);
    }
}
