package com.tormelin.bookread.text.warehouse;

public interface PageIndexListener {
	/**
	 * @param index the page index
	 */
	void onPageIndex(int index);
}
