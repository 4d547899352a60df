/*
 * Holds no members, and its private constructor keeps it from being instantiated.
 */
package com.tormelin.shennong;

public final class ShennongUtils {
    private ShennongUtils(){}
}
