/*
 * Static hooks taking a callback plus a permission, error or intent action; none of them touches
 * the callback.
 */
package com.tormelin.picture.fetcher;

public final class FetchCallbacks {

    // 默认空实现
    public static void forwardPermission(PictureFetcher.FetchCallback callback, String permission) {
    }

    public static void forwardError(PictureFetcher.FetchCallback callback, Throwable error) {
    }

    public static void forwardIntent(PictureFetcher.FetchCallback callback, String action) {
    }
}
