/*
 * A single-method contract for elements that can be told to refresh.
 */
package com.tormelin.bookread.text.readfile;

public interface Refreshable {

    void refresh();
}
