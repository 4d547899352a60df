package com.tormelin.resource.dynamic;

import android.view.View;

import java.util.Map;
import java.util.Set;

/**
 * 动态视图处理器
 */
public interface DynamicViewHandler<T extends View> {

    /**
     * 需要动态处理的原生自定义属性名
     */
    public Set<String> getAttributeNames();

    /**
     * 原始视图类型
     */
    public Class<T> getViewClass();

    /**
     * 绑定属性到视图
     *
     * @param attributeMap key是属性名，value是属性值
     */
    public void bindAttributes(T target, Map<String, Integer> attributeMap);
}
