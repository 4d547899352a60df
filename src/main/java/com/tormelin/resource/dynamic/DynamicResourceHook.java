/*
 * Hook that wraps Context and Resources and refreshes its data; DynamicResourceDelegate and
 * DynamicResourceFactory implement it.
 */
package com.tormelin.resource.dynamic;

import android.content.Context;
import android.content.res.Resources;

/**
 * 定义对动态资源添加Hook
 * 可以处理：context 以及 resource
 */
public interface DynamicResourceHook {
    // 刷新数据
    void refresh();

    Context wrapContext(Context originContext);

    Resources wrapResources(Resources originResources);
}
