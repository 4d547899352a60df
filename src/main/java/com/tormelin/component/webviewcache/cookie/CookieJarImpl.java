/*
 * Lets OkHttp share the WebView CookieManager's cookies. Before a request, it parses the cookie
 * string the WebView holds for the URL, then passes the list through CDCookieManager's request
 * interceptors in list order. After a response, the response interceptors run first, and each
 * resulting cookie is then written into the WebView store. Both methods are synchronized on the
 * jar.
 */
package com.tormelin.component.webviewcache.cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {

    public CDCookieManager cookieManager;

    public CookieJarImpl() {
        cookieManager = CDCookieManager.getInstance();
    }

    @Override
    @NonNull
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();

        // 读缓存
        String cookiesStr = CookieManager.getInstance().getCookie(url.toString());
        if (!TextUtils.isEmpty(cookiesStr)) {
            // getCookie joins name=value pairs with ";" and no attributes, so each part parses as
            // a host-only session cookie for this URL. Parts that Cookie.parse rejects are
            // dropped.
            String[] cookieArray = cookiesStr.split(";");
            for (String cookie : cookieArray) {
                Cookie m = Cookie.parse(url, cookie);
                if (m != null)
                    cookies.add(m);
            }
        }

        ArrayList<CookieInterceptor> interceptors = cookieManager.requestInterceptors;
        if (interceptors != null && !interceptors.isEmpty()) {
            for (CookieInterceptor interceptor : interceptors) {
                // An interceptor may drop, add or replace cookies. Its return value becomes the
                // input of the next interceptor.
                cookies = interceptor.newCookies(url, cookies);
            }
        }

        return cookies;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        ArrayList<CookieInterceptor> interceptors = cookieManager.responseInterceptors;
        if (interceptors != null && !interceptors.isEmpty()) {
            for (CookieInterceptor interceptor : interceptors) {
                // Interceptors run before anything is written, so a cookie they remove never
                // reaches the WebView store. The list they return must be non-null, because it is
                // iterated below.
                cookies = interceptor.newCookies(url, cookies);
            }
        }

        // 写缓存
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptCookie is a global CookieManager setting, so this enables cookies for every
        // WebView in the app.
        cookieManager.setAcceptCookie(true);

        for (Cookie cookie: cookies) {
            String cookieString = cookie.toString();
            // Cookie.toString produces a Set-Cookie style string with attributes, so expiry,
            // domain and path reach the WebView store too.
            cookieManager.setCookie(url.toString(), cookieString);
        }
    }

}
