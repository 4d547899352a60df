/*
 * Static helpers over PageElement; the view and top-space lookups return null and 0.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;

public final class PageViewHelper {
	public static View getContentView(PageElement element) {
		return null;
	}
	
	public static float getTopSpace(PageElement element) {
		return 0;
	}

	public static float measureContent(PageElement element, float xOffset, float yOffset, int maxYForContent) {
		// Arguments go through positionally: xOffset as lineTop, yOffset as contentHeight,
		// maxYForContent as flag.
		return element.measureFixedHeight(xOffset, yOffset, maxYForContent);
	}
}
