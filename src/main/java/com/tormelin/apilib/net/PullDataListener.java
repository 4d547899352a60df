/*
 * Result of an asynchronous pull: onPulled receives the parsed data and onError an int code, each
 * together with the pulled path.
 */
package com.tormelin.apilib.net;

/**
 * 拉取数据的结果回调
 */
public interface PullDataListener<T> {
    void onPulled(String pulledPath, T data);

    void onError(String pulledPath, int errorCode);
}
