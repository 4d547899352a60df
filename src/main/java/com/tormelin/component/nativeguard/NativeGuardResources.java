/*
 * The class is final, so it cannot be subclassed, and it declares nothing else.
 */
package com.tormelin.component.nativeguard;

// 空的占位类，不可实例化
public final class NativeGuardResources {

    private NativeGuardResources() {
    }

}
