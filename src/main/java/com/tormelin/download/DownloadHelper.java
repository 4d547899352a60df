/*
 * Lazily creates a single GET downloader and a single POST downloader bound to the application
 * context, hands them out, and reports whether the network is available. Creation is synchronized
 * on the class, so concurrent first calls receive the same instance.
 */
package com.tormelin.download;

import app.config3.NetworkChecker;

import com.tormelin.commonlib.AppContext;

/**
 * Hands out the GET and POST downloaders and tells whether the network can be reached.
 */
public class DownloadHelper {

    private static HttpGetDownloadUtils getDownloadUtils;
    private static HttpPostDownloadUtils postDownloadUtils;

    public static synchronized DownloadFactory.DownloadUtils getDownloadUtils(DownloadFactory.HttpType type) {
        // Any type other than post, including null, gets the GET downloader.
        return type == DownloadFactory.HttpType.post ? getHttpPostDownloadUtils() : getHttpGetDownloadUtils();
    }

    public static synchronized HttpGetDownloadUtils getHttpGetDownloadUtils() {
        if (getDownloadUtils == null) {
            getDownloadUtils = new HttpGetDownloadUtils(AppContext.getContext());
        }
        return getDownloadUtils;
    }

    private static synchronized HttpPostDownloadUtils getHttpPostDownloadUtils() {
        if (postDownloadUtils == null) {
            postDownloadUtils = new HttpPostDownloadUtils(AppContext.getContext());
        }
        return postDownloadUtils;
    }

    /**
     * Not synchronized, since it keeps no state of its own.
     */
    public static boolean isConnected() {
        return NetworkChecker.isNetworkAvailable(AppContext.getContext());
    }
}
