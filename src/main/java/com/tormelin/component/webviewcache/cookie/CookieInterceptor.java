/*
 * Rewrites a cookie list for a URL. CookieJarImpl chains these interceptors, feeding each result
 * to the next one.
 */
package com.tormelin.component.webviewcache.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieInterceptor {

    List<Cookie> newCookies(HttpUrl url, List<Cookie> cookies);
}
