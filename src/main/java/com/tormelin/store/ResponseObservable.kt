/*
 * Hands each Response140 to every registered BookStoreCallback, iterating a copy so a callback may
 * unregister during dispatch.
 */
package com.tormelin.store

import android.database.Observable
import com.tormelin.beandata.bookstore.Response140

class ResponseObservable : Observable<BookStoreCallback>() {
    fun dispatchResponse(response: Response140) {
        mObservers.toList().forEach { it.onResponse(response) }
    }
}
