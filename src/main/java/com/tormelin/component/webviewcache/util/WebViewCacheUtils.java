/*
 * Supporting code for a WebView cache: it builds the cache folder path inside the app's cache
 * directory, reads the installed package's version code, and flattens OkHttp headers into one
 * string per name. The static counters are public mutable ints that any caller can change.
 */
package com.tormelin.component.webviewcache.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public final class WebViewCacheUtils {
    public static int firstCount;
    public static int secondCount;
    public static int thirdCount;

    public static String getCacheDirPath(Context context) {
        // Only a path string is built from the cache directory, a separator and a fixed folder
        // name; the folder is not created here.
        return context.getCacheDir() + File.separator + "CDWebViewCache";
    }

    /**
     * 获取当前应用的VersionCode
     * @param context context
     * @return int
     */
    public static int getAppVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static Map<String, String> flattenHeaders(Headers headers) {
        Map<String, String> ret = new HashMap<>();
        for (String name : headers.names()) {

            StringBuilder sb = new StringBuilder();
            List<String> list = headers.values(name);
            // The ArraySet drops repeated values, so values "a", "a", "b" become "a b". Its
            // iteration order need not match the order the header lines arrived in.
            ArraySet<String> arraySet = new ArraySet<>(list.size());
            arraySet.addAll(list);

            for (String value : arraySet) {
                // A space is added only once the builder holds text, so an empty first value does
                // not produce a leading space.
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(" ");
                }
                sb.append(value);
            }
            // Trimming removes any leading or trailing whitespace left by empty or padded values.
            ret.put(name, sb.toString().trim());
        }
        return ret;
    }
}
