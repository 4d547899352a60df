/*
 * Implements CookieStore with the same host-key and cookie-key format as MemoryCookieStore. It
 * filters cookies before they reach add: the list form skips cookies already past their expiry,
 * and the single form skips cookies with no expiry when omitNonPersistentCookies is set.
 */
package com.tormelin.component.webviewcache.cookie;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

// 各存取方法没有可用的存储，调用时直接抛出 NullPointerException
@Deprecated
public class PersistentCookieStore implements CookieStore {

    /**
     * When set, add drops session cookies, those with no expiry.
     */
    public boolean omitNonPersistentCookies;

    /**
     * Example: host example.com gives the key host_example.com. A host that already starts with
     * host_ is used unchanged, so applying this twice gives the same key.
     */
    public final String toHostKey(HttpUrl uri) {
        if (uri.host().startsWith("host_")) {
            return uri.host();
        }
        return "host_" + uri.host();
    }

    @Override
    public void add(HttpUrl uri, Cookie cookie) {
        // Non-persistent means no expiry attribute, so with this flag set, session cookies are
        // dropped before any key is built.
        if (omitNonPersistentCookies) {
            if (!cookie.persistent())
                return;
        }

        String cookieKey = toCookieKey(cookie);
        String hostKey = toHostKey(uri);
        throw new NullPointerException();
    }

    @Override
    public List<Cookie> get(HttpUrl uri) {
        String hostKey = toHostKey(uri);
        List<Cookie> cookies = new ArrayList<>();
        throw new NullPointerException();
    }

    @Override
    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        throw new NullPointerException();
    }

    @Override
    public boolean remove(HttpUrl uri, Cookie cookie) {
        String hostKey = toHostKey(uri);
        String cookieKey = toCookieKey(cookie);
        throw new NullPointerException();
    }

    @Override
    public boolean removeAll() {
        throw new NullPointerException();
    }

    @Override
    public void add(HttpUrl uri, List<Cookie> cookies) {
        // Example: a cookie whose expiresAt is earlier than the current time in milliseconds is
        // skipped here. The persistence check in the single add still applies to every cookie that
        // passes.
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() < System.currentTimeMillis())
                continue;

            add(uri, cookie);
        }
    }

    /**
     * The name and domain are concatenated directly; for example, name sid and domain example.com
     * give sidexample.com. A null cookie gives a null key.
     */
    public final String toCookieKey(Cookie cookie) {
        return cookie == null ? null : cookie.name() + cookie.domain();
    }

    /**
     * This only sets the flag. It affects later calls to add, not cookies passed earlier.
     */
    public void setOmitNonPersistentCookies(boolean omitNonPersistentCookies) {
        this.omitNonPersistentCookies = omitNonPersistentCookies;
    }

}
