package com.tormelin.resource.dynamic;

import android.content.Context;
import android.content.res.Resources;

/**
 * 动态资源接管类，用于处理动态资源加载和资源包装。
 */
public class DynamicResourceDelegate implements DynamicResourceHook {

    /**
     * One provider is shared by every context and resources object this delegate wraps, so refresh
     * reaches all of them.
     */
    DynamicResourceProvider resourceProvider;

    /**
     * 构造函数。
     *
     * @param originResources 原始的资源对象。
     * @param basePath        资源的基础路径。
     */
    public DynamicResourceDelegate(Resources originResources, String basePath) {
        // 初始化资源提供者，使用 DrawableRepositoryImpl 实现资源的加载和管理。
        resourceProvider = new DrawableRepositoryImpl(originResources, basePath);
    }

    /**
     * 刷新资源提供者。
     */
    @Override
    public void refresh() {
        resourceProvider.refresh();
    }

    /**
     * 使用 ReDrawableContextWrapper 包装原始的上下文对象。
     *
     * @param originContext 原始的上下文对象。
     * @return 包装后的上下文对象。
     */
    @Override
    public Context wrapContext(Context originContext) {
        // Each call builds a new wrapper around the shared provider.
        return new ReDrawableContextWrapper(originContext, resourceProvider);
    }

    /**
     * 使用 RepositoryResources 包装原始的资源对象。
     *
     * @param originResources 原始的资源对象。
     * @return 包装后的资源对象。
     */
    @Override
    public Resources wrapResources(Resources originResources) {
        // Each call builds a new wrapper around the shared provider.
        return new RepositoryResources(originResources, resourceProvider);
    }
}
