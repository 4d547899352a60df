package com.tormelin.common;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.Md5Hasher;

/**
 * Signs the query string of an API request before it is appended to the base URL: the query, as
 * it will be sent, gets a last parameter "sign" holding the lowercase hex MD5 of everything before
 * it. The backend recomputes that digest over the query it receives (less the sign parameter) and
 * refuses a request whose query was changed on the way. The cache keys built from request URLs
 * (UrlCacheKeys, DataPullover) leave the sign parameter out. A null or empty query gives an empty
 * string, which the caller treats as "no query".
 */
public final class UrlSign {

    public static final String PARAM = "sign";

    private UrlSign() {
    }

    public static String sign(String query, Context context) {
        if (TextUtils.isEmpty(query)) {
            return "";
        }
        return query + "&" + PARAM + "=" + new Md5Hasher().hashText(query);
    }

    public static String sign(String query) {
        return sign(query, null);
    }
}
