/*
 * Subclasses supply create(); create(Context) and release default to ObjectPoolHelper, which drops
 * the Context and calls onRelease on Recyclable objects.
 */
package com.tormelin.common.data;

import android.content.Context;

/**
 * 对象池中对象的创建与回收
 */
public abstract class ObjectFactory<T> {

    public abstract T create();

    public T create(Context context) {
        return ObjectPoolHelper.create(this, context);
    }

    /**
     * 对象回到池中时调用
     */
    public void release(T object) {
        ObjectPoolHelper.release(this, object);
    }
}
