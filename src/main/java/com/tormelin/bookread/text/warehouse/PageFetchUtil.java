/*
 * Fetches a page from a PageBitmapManager by calling takePage with canWait set to false.
 */
package com.tormelin.bookread.text.warehouse;

import com.tormelin.bookread.text.textpanel.PageBitmap;

public final class PageFetchUtil {
    public static PageBitmap fetchPage(PageBitmapManager pageBitmapManager) {
        return pageBitmapManager.takePage(false);
    }
}
