/*
 * Runs through the default factory release, even when a full pool then drops the object.
 */
package com.tormelin.common.data;

/**
 * 可被对象池回收的对象；回到池中时调用 onRelease
 */
public interface Recyclable {
    void onRelease();
}
