/*
 * Adds a screen-density query parameter to image URLs and reads it back. A URL that already
 * carries a positive density is returned unchanged, so adding twice never stacks parameters.
 */
package com.tormelin.commonlib.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tormelin.commonlib.AppContext;

/**
 * 图片地址中的屏幕密度参数（density），服务端按它返回对应尺寸的图片
 */
public class UrlDensityUtils {

    public static final String PARAM_DENSITY = "density";

    public static String addDensity(String url, int density) {
        if (TextUtils.isEmpty(url) || getDensity(url) > 0) {
            return url;
        }
        // Example with density 480: "a.png" becomes "a.png?density=480", and "a.png?w=1" becomes
        // "a.png?w=1&density=480".
        return url + (url.contains("?") ? "&" : "?") + PARAM_DENSITY + "=" + density;
    }

    /**
     * 使用本机屏幕的密度
     */
    public static String addDefaultDensity(String url) {
        // Uses the device's densityDpi, such as 480.
        return addDensity(url, AppContext.getContext().getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * @return 地址中的密度，没有时为 0
     */
    public static int getDensity(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        try {
            String value = Uri.parse(url).getQueryParameter(PARAM_DENSITY);
            // A missing, empty or non-numeric value (the catch handles the parse error) all read
            // as 0, which lets addDensity append a fresh parameter.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
