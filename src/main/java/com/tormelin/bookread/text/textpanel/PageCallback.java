/*
 * Contract with two hooks: a refresh request and binding a PageBitmap.
 */
package com.tormelin.bookread.text.textpanel;

public interface PageCallback {

    void refresh();

    void bindPage(PageBitmap page);
}
