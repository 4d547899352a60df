/*
 * Builds a stable cache file name from a URL's query parameters. It drops "sign" and "nickname",
 * sorts the rest by name, and hashes the joined text, so URLs whose parameters differ only in
 * order or signature share one temp file.
 */
package com.tormelin.net;

import android.net.Uri;
import android.text.TextUtils;

import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.StringFormatter;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class UrlCacheKeys {

    public static String getCacheFilePath(String url) {
        String key = buildQueryKey(url);
        // The key is null when no parameters are usable.
        String filePath = StorageUtils.getWritablePath(
                StringFormatter.format("/temp/%1$s.dat", key));
        return filePath;
    }

    public static String buildQueryKey(String path) {
        try {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(path)) {
                Uri uri = Uri.parse(path);

                Iterator<String> iterator = uri.getQueryParameterNames().iterator();
                // The TreeMap sorts names, so "?b=2&a=1" and "?a=1&b=2" give the same key. "sign"
                // is skipped in any letter case.
                TreeMap<String, String> m = new TreeMap<>();
                while(iterator.hasNext()) {
                    String key = iterator.next();

                    if (!TextUtils.isEmpty(key) && !key.equalsIgnoreCase("sign")) {
                        // For a repeated name, getQueryParameter gives only the first value.
                        m.put(key,uri.getQueryParameter(key));
                    }
                }

                if (m.size() > 0) {
                    Set<Map.Entry<String, String>> set = m.entrySet();
                    for (Iterator<Map.Entry<String, String>> ie = set.iterator(); ie
                            .hasNext();) {
                        Map.Entry<String, String> entry = ie.next();
                        if (entry == null) {
                            continue;
                        }

                        String key = entry.getKey();
                        Object value = entry.getValue();

                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        // "nickname" is skipped only in this exact case.
                        if (key.equals("nickname")) {
                            continue;
                        }
                        if (value == null) {
                            continue;
                        }

                        // Example: "?b=2&a=1&sign=x" builds "a=1, b=2, ", and its hashCode, maybe
                        // negative, becomes the key. A query holding only "nickname" gives "" and
                        // so "0".
                        sb.append(key);
                        sb.append("=");
                        sb.append(value);
                        sb.append(", ");
                    }

                    String finalUrl = sb.toString();
                    return String.valueOf(finalUrl.hashCode());
                }
            }

        } catch (Exception e) {
        }

        // Returns null for an empty path, for a query with no usable names, or when parsing
        // throws.
        return null;
    }
}
