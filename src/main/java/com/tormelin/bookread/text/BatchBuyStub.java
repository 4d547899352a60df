/*
 * Accepts a listener and purchase info, and does nothing with either.
 */
package com.tormelin.bookread.text;

public final class BatchBuyStub {

    public static void ignoreBuyResult(BatchBuyHelper.BatchBuyListener inner, BatchBuyHelper.BatchBuyInfo batchBuyInfo) {
    }

}
