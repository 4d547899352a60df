/*
 * Declares an interface with one callback method that takes no arguments and returns nothing.
 */
package com.tormelin.readEnd;

public interface ReadEndListener {
    public void onReadEnd();
}
