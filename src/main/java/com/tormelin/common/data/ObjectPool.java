/*
 * Keeps up to maxSize idle objects in a first-in, first-out list, either directly or wrapped in
 * SoftReferences. create takes from the front, skips entries the collector cleared and falls back
 * to the factory. release runs the factory hook and then appends at the back.
 */
package com.tormelin.common.data;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.LinkedList;

/**
 * 复用对象的池：create 优先取回收的对象，release 把对象放回池中（超过容量的丢弃）
 */
public class ObjectPool<T> {

    private final ObjectFactory<T> factory;
    private final int maxSize;
    private final boolean softReference;
    private final LinkedList<Object> idle = new LinkedList<>();

    public ObjectPool(ObjectFactory<T> factory, int maxSize) {
        this(factory, maxSize, false);
    }

    /**
     * @param softReference 为 true 时空闲对象以软引用保存，内存紧张时可被回收
     */
    public ObjectPool(ObjectFactory<T> factory, int maxSize, boolean softReference) {
        this.factory = factory;
        this.maxSize = maxSize;
        this.softReference = softReference;
    }

    @SuppressWarnings("unchecked")
    public T create() {
        synchronized (idle) {
            while (!idle.isEmpty()) {
                Object item = idle.removeFirst();
                T object = (T) (item instanceof Reference ? ((Reference<?>) item).get() : item);
                if (object != null) {
                    return object;
                }
            }
        }
        return factory.create();
    }

    public void release(T object) {
        if (object == null) {
            return;
        }
        // The hook runs before the capacity and duplicate checks, so it runs even for an object
        // that is then dropped: with maxSize 10 and 10 idle objects, an eleventh release resets
        // that object and discards it.
        factory.release(object);
        synchronized (idle) {
            // Duplicates are found by identity, so releasing one instance twice keeps one entry.
            if (idle.size() < maxSize && !contains(object)) {
                idle.add(softReference ? new SoftReference<>(object) : object);
            }
        }
    }

    private boolean contains(T object) {
        for (Object item : idle) {
            Object value = item instanceof Reference ? ((Reference<?>) item).get() : item;
            if (value == object) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        clear(null);
    }

    /**
     * 清空空闲对象，每个对象先交给 job 处理
     */
    @SuppressWarnings("unchecked")
    public void clear(ClearJob<T> job) {
        LinkedList<Object> items;
        synchronized (idle) {
            // The list is copied and emptied under the lock, and job then runs outside it; with a
            // null job the idle objects are just dropped.
            items = new LinkedList<>(idle);
            idle.clear();
        }
        if (job == null) {
            return;
        }
        for (Object item : items) {
            T object = (T) (item instanceof Reference ? ((Reference<?>) item).get() : item);
            if (object != null) {
                job.doClear(object);
            }
        }
    }

    public interface ClearJob<T> {
        void doClear(T data);
    }
}
