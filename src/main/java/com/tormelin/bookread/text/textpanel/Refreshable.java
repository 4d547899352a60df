/*
 * A callback contract with a single no-argument refresh() method.
 */
package com.tormelin.bookread.text.textpanel;

public interface Refreshable {
	void refresh();
}
