/*
 * Global class-to-pool registry. The register overloads build a pool from a factory (10 idle
 * objects by default) and store it, replacing any pool already registered for that class.
 */
package com.tormelin.common.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型登记的全局对象池
 */
public class ObjectPoolCenter {

    private static final int DEFAULT_SIZE = 10;
    private static final Map<Class<?>, ObjectPool<?>> pools = new HashMap<>();

    public static <T> void register(Class<T> clazz, ObjectFactory<T> factory) {
        register(clazz, factory, DEFAULT_SIZE);
    }

    public static <T> void register(Class<T> clazz, ObjectFactory<T> factory, int maxSize) {
        register(clazz, new ObjectPool<>(factory, maxSize));
    }

    public static <T> void register(Class<T> clazz, ObjectFactory<T> factory, int maxSize, boolean softReference) {
        register(clazz, new ObjectPool<>(factory, maxSize, softReference));
    }

    public static synchronized <T> void register(Class<T> clazz, ObjectPool<T> pool) {
        pools.put(clazz, pool);
    }

    /**
     * @return 该类型登记的池，未登记时为 null
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ObjectPool<T> getInstance(Class<T> clazz) {
        // Returns null for an unregistered class; unlike ContextObjectPoolCenter, nothing is
        // created on demand.
        return (ObjectPool<T>) pools.get(clazz);
    }

    /**
     * 创建不登记的独立对象池
     */
    public static <T> ObjectPool<T> create(ObjectFactory<T> factory, int maxSize) {
        // The pool is not stored, so getInstance never returns it.
        return new ObjectPool<>(factory, maxSize);
    }
}
