/*
 * A one-method contract that callers can query on a screen to learn whether it counts as active.
 */
package com.tormelin;

/**
 * 能报告自己是否处于前台的 Activity
 */
public interface ActiveActivity {
    boolean isActive();
}
