package com.tormelin.component.webviewcache.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/*
 * A memory-only implementation of CookieStore.
 */
@Deprecated
public class MemoryCookieStore implements CookieStore {

    /*
     * Cookies indexed by host. Key = host key, Value = cookies by cookie key.
     */
    public final HashMap<String, ConcurrentHashMap<String, Cookie>> cookiesByHost;

    /**
     * The outer map is a plain HashMap, so concurrent adds of new hosts need outside locking.
     */
    public MemoryCookieStore() {
        cookiesByHost = new HashMap<String, ConcurrentHashMap<String, Cookie>>();
    }

    /**
     * Gets the valid cookies for the specified host. Any expired cookies found will be automatically
     * removed from the store.
     */
    public final List<Cookie> getValidCookies(String host) {
        List<Cookie> list = new ArrayList();

        // Check if there are cookies associated with the given host
        if (cookiesByHost.containsKey(host)) {
            for (Cookie cookie : cookiesByHost.get(host).values()) {
                // If the cookie has expired, remove from cookie store,
                // otherwise add to list of valid cookies to be returned.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    this.removeCookie(host, cookie);
                } else {
                    list.add(cookie);
                }
            }
        }
        return list;
    }

    @Override
    public void add(HttpUrl uri, Cookie cookie) {
        // Only cookies passing this check are kept; the rest are silently dropped.
        if (cookie.expiresAt() < System.currentTimeMillis())
            return;

        // A cookie with the same key replaces the earlier one for that host.
        String cookieKey = toCookieKey(cookie);
        String hostKey = toHostKey(uri);

        if (!cookiesByHost.containsKey(hostKey)) {
            ConcurrentHashMap<String, Cookie> cookies = new ConcurrentHashMap();
            cookiesByHost.put(hostKey, cookies);
        }

        cookiesByHost.get(hostKey).put(cookieKey, cookie);
    }

    @Override
    public List<Cookie> get(HttpUrl uri) {
        String hostKey = toHostKey(uri);
        return getValidCookies(hostKey);
    }

    @Override
    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList();

        for (String hostKey : cookiesByHost.keySet()) {
            cookies.addAll(getValidCookies(hostKey));
        }

        return cookies;
    }

    @Override
    public boolean remove(HttpUrl uri, Cookie cookie) {
        String hostKey = toHostKey(uri);
        return removeCookie(hostKey, cookie);
    }

    @Override
    public boolean removeAll() {
        cookiesByHost.clear();
        return true;
    }

    @Override
    public void add(HttpUrl uri, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // Already expired cookies are skipped before the single-cookie add.
            if (cookie.expiresAt() < System.currentTimeMillis())
                continue;

            this.add(uri, cookie);
        }
    }

    /*
     * Removes the specified cookie under the given host key
     * from the cookie store. Returns true if the store has been modified.
     */
    public final boolean removeCookie(String hostKey, Cookie cookie) {
        String cookieKey = toCookieKey(cookie);
        // Returns false when either the host or the cookie key is absent.
        if (cookiesByHost.containsKey(hostKey) && cookiesByHost.get(hostKey).containsKey(cookieKey)) {
            cookiesByHost.get(hostKey).remove(cookieKey);
            return true;
        }
        return false;
    }

    public final String toHostKey(HttpUrl uri) {
        // Prefixing is idempotent: "example.com" and "host_example.com" both map to
        // "host_example.com".
        if (uri.host().startsWith("host_")) {
            return uri.host();
        }
        return "host_" + uri.host();
    }

    public final String toCookieKey(Cookie cookie) {
        // Concatenates two cookie fields with no separator, and a null cookie gives a null key.
        return cookie == null ? null : cookie.name() + cookie.domain();
    }

}
