package com.tormelin.component.webviewcache.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Per-URL cookie storage contract used by the in-memory and persistent stores.
 */
@Deprecated
public interface CookieStore {

    /**
     * Saves the given cookies under the given url.
     *
     * @param uri     The url the cookies were received from.
     * @param cookies The cookies to save.
     */
    void add(HttpUrl uri, List<Cookie> cookies);

    /**
     * Saves a single cookie under the given url.
     *
     * @param uri    The url the cookie is stored under.
     * @param cookie Cookie to save in this cookie store.
     */
    void add(HttpUrl uri, Cookie cookie);

    /**
     * Returns the cookies stored for the given url.
     */
    List<Cookie> get(HttpUrl uri);

    /**
     * Returns all cookies held by this store.
     */
    List<Cookie> getCookies();

    /**
     * Removes the given cookie stored under the given url.
     *
     * @return <tt>true</tt>, if this store was changed. Otherwise <tt>false</tt>
     */
    boolean remove(HttpUrl uri, Cookie cookie);

    /**
     * Removes all cookies from this store.
     */
    boolean removeAll();

}
