/*
 * The class is final, so it cannot be subclassed, and it declares nothing else.
 */
package com.tormelin.component.memguard;

// 空的占位类，不可实例化
public final class MemGuardResources {

    private MemGuardResources() {
    }

}
