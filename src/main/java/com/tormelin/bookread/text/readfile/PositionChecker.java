/*
 * Declares a point test taking x, y and an initial y offset.
 */
package com.tormelin.bookread.text.readfile;

public interface PositionChecker {

    boolean contains(float x, float y, int initYOffset);
}
