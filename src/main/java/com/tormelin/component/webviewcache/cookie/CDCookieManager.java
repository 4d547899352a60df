package com.tormelin.component.webviewcache.cookie;

import java.util.ArrayList;

/**
 * Holds the cookie interceptors CookieJarImpl applies: request interceptors change the cookies
 * sent with a request, response interceptors the cookies stored from a response. Both run in the
 * order they were added.
 */
public final class CDCookieManager {

    private static final CDCookieManager INSTANCE = new CDCookieManager();

    public final ArrayList<CookieInterceptor> requestInterceptors = new ArrayList<>();
    public final ArrayList<CookieInterceptor> responseInterceptors = new ArrayList<>();

    private CDCookieManager() {
    }

    public static CDCookieManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addRequestInterceptor(CookieInterceptor interceptor) {
        if (interceptor != null && !requestInterceptors.contains(interceptor)) {
            requestInterceptors.add(interceptor);
        }
    }

    public synchronized void removeRequestInterceptor(CookieInterceptor interceptor) {
        requestInterceptors.remove(interceptor);
    }

    public synchronized void addResponseInterceptor(CookieInterceptor interceptor) {
        if (interceptor != null && !responseInterceptors.contains(interceptor)) {
            responseInterceptors.add(interceptor);
        }
    }

    public synchronized void removeResponseInterceptor(CookieInterceptor interceptor) {
        responseInterceptors.remove(interceptor);
    }
}
