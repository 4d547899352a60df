/*
 * A Comparator that adds a release method for implementations to define.
 */
package com.tormelin.bookread.common;

import java.util.Comparator;

public interface ReleasableComparator<T> extends Comparator<T> {
	public void release();
}
