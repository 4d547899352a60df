/*
 * Supplies ObjectFactory's defaults: create ignores the Context and calls the factory's
 * no-argument create, and release calls onRelease only on Recyclable objects.
 */
package com.tormelin.common.data;

import android.content.Context;

/**
 * ObjectFactory 的默认行为
 */
public class ObjectPoolHelper {

    public static <T> T create(ObjectFactory<T> factory, Context context) {
        return factory.create();
    }

    public static void release(ObjectFactory<?> factory, Object object) {
        if (object instanceof Recyclable) {
            ((Recyclable) object).onRelease();
        }
    }
}
