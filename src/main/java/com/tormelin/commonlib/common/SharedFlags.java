/*
 * A single static flag shared across the process, false until something assigns it.
 */
package com.tormelin.commonlib.common;

public class SharedFlags {
    public static boolean enabled = false;
}
