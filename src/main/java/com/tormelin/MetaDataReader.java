/*
 * Looks up a key in the manifest's application meta-data and returns its value as text. Every
 * overload ends in getMetaData(context, key, defaultValue), and the forms without a default use
 * "". Values of any type, such as ints or booleans, come back through String.valueOf.
 */
package com.tormelin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取清单 application 节点下的 meta-data
 */
public class MetaDataReader {

    public static String getMetaData(Context context, String key) {
        return getMetaData(context, key, "");
    }

    /**
     * @param defaultValue 没有该项时返回的值
     */
    public static String getMetaData(Context context, String key, String defaultValue) {
        // A null context or key returns the default without a PackageManager call.
        if (context == null || key == null) {
            return defaultValue;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all, and that case also
            // gives the default.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    public static String getString(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getMetaData(context, key, defaultValue);
    }
}
