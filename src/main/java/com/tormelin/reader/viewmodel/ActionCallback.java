package com.tormelin.reader.viewmodel;

/**
 * Result of a request that answers with no data.
 */
public interface ActionCallback {
    void onSuccess();

    void onError(String msg);
}
