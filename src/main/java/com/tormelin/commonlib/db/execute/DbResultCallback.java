/*
 * Single-method callback that receives an asynchronous database result, possibly null.
 */
package com.tormelin.commonlib.db.execute;

public interface DbResultCallback<T> {
    void onComplete(T data);
}
