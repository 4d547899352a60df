/*
 * Static helper whose view lookup returns null for any provider.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;

public final class ViewArrayHelper {

	public static View[] getViews(PageContentView.ChildViewsProvider childViewsProvider) {
		return null;
	}
}
