package com.tormelin.reader.viewmodel;

/**
 * Result of a request that answers with data.
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onError(String msg);
}
