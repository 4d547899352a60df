/*
 * Reads the app's label from its own ApplicationInfo through the PackageManager.
 */
package com.tormelin;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 应用自身的信息
 */
public class AppInfo {

    /**
     * @return 清单中的应用名称
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // An absent label becomes the empty string, never null.
        return label == null ? "" : label.toString();
    }
}
