/*
 * Shared float constants: the square root of one half, and one half.
 */
package io.bidmachine.rendering.utils;

public class FloatConstants {

    public static final float SQRT_HALF = 0.7071067811865476f;
    public static final float HALF = 0.5f;

}
