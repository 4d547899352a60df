/*
 * Hands out one ObjectPool per Context and class, creating it on first request and keeping it in a
 * WeakHashMap keyed by the Context. A pool captures the registered factory it finds at creation,
 * so register must run before the first getInstance for that class. Without a registered factory,
 * objects are built through the class's public (Context) constructor.
 */
package com.tormelin.common.data;

import android.content.Context;

import com.tormelin.commonlib.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按 Context 分开的视图对象池；对象由为该类型注册的工厂 create(Context) 创建，未注册时用该类型的 (Context) 构造方法
 * Idle objects are held softly: they hold their Context, so held strongly they would keep the weak key, and with it
 * a closed activity, alive.
 */
public class ContextObjectPoolCenter {

    private static final int DEFAULT_SIZE = 10;
    private static final Map<Context, Map<Class<?>, ObjectPool<?>>> pools = new WeakHashMap<>();
    private static final Map<Class<?>, ObjectFactory<?>> factories = new HashMap<>();

    public static synchronized <T> void register(Class<T> clazz, ObjectFactory<T> factory) {
        factories.put(clazz, factory);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ObjectPool<T> getInstance(final Context context, final Class<T> clazz) {
        // A null Context has no pool, so null is returned.
        if (context == null) {
            return null;
        }
        Map<Class<?>, ObjectPool<?>> contextPools = pools.get(context);
        if (contextPools == null) {
            contextPools = new HashMap<>();
            pools.put(context, contextPools);
        }
        ObjectPool<T> pool = (ObjectPool<T>) contextPools.get(clazz);
        if (pool == null) {
            final ObjectFactory<T> registered = (ObjectFactory<T>) factories.get(clazz);
            // Only a weak reference reaches the factory, so a pool stored as a map value does not
            // strongly hold its own key; once the Context is collected, create passes null on.
            final WeakReference<Context> contextRef = new WeakReference<>(context);
            pool = new ObjectPool<>(new ObjectFactory<T>() {
                @Override
                public T create() {
                    try {
                        // A registered factory that keeps the default create(Context) ends up in
                        // its no-argument create, by way of ObjectPoolHelper.
                        if (registered != null) {
                            return registered.create(contextRef.get());
                        }
                        return clazz.getConstructor(Context.class).newInstance(contextRef.get());
                    } catch (Exception e) {
                        Logger.logException(e);
                        return null;
                    }
                }

                @Override
                public void release(T obj) {
                    if (registered != null) {
                        registered.release(obj);
                    } else {
                        super.release(obj);
                    }
                }
            }, DEFAULT_SIZE, true);
            contextPools.put(clazz, pool);
        }
        return pool;
    }
}
