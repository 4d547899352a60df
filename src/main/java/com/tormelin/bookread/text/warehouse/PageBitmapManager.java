/*
 * Declares operations on a set of PageBitmap pages, which getPageBitmaps exposes as a RingBuffer.
 * It also nests a listener interface whose single callback receives a PageBitmap. Only signatures
 * are given here, no behaviour.
 */
package com.tormelin.bookread.text.warehouse;

import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.RingBuffer;

public interface PageBitmapManager {

    void clearPages();

    void resetPages();

    boolean swapPage(PageBitmap oldPage, PageBitmap newPage, boolean isAsyncNetwork);

    PageBitmap getCurrentPage2();

    PageBitmap getCurrentPage();

    PageBitmap takePage(boolean canWait);

    void recyclePage(PageBitmap pageBitmap);

    void setPageListener(PageListener listener);

    RingBuffer<PageBitmap> getPageBitmaps();


    void refresh3();

    interface PageListener {
        void onPageReady(PageBitmap page);
    }

}
