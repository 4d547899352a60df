/*
 * Applies values from a remote configuration map to global app settings. requestRemoteConfig asks
 * the analytics API for the map and passes the callback result to applyRemoteConfig. Each setting
 * sits in its own block that reads one key, skips a missing or empty value and writes one global,
 * so no block depends on another.
 */
package com.tormelin.reader;

import android.app.Activity;
import android.text.TextUtils;

import com.fenberen.pay.base.PayConstants;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.AdEventCallback;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.common.UrlConfig;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.net.UrlHostMapper;

import java.util.Map;

/**
 * 远程配置相关介质。
 * <p>
 * 负责拉取、解析、应用远程配置。
 */
public class RemoteConfigHelper {

    /**
     * 将远程配置结果应用到本地（baseURL/pay/chapter 等）。
     */
    public static void applyRemoteConfig(Map<String, Object> remoteInfo, final Activity context) {
        if (remoteInfo != null) {
            {
                // The key name comes from UrlConfig.defaultUrl. Non-string values are converted
                // with String.valueOf, and a null value becomes empty text that the blank check
                // rejects.
                Object baseURL = remoteInfo.get(UrlConfig.defaultUrl);
                String url = baseURL == null ? "" : String.valueOf(baseURL);
                if (!StringUtils.isBlank(url)) {
                    AppConfig.setUrlHost(url);
                }
            }

            {
                Object payURL = remoteInfo.get("defaultPayURLV1");
                String url = payURL == null ? "" : String.valueOf(payURL);
                // TextUtils.isEmpty rejects only null and zero-length text, so a value made of
                // spaces is still passed to setPayBaseUrl.
                if (!TextUtils.isEmpty(url)) {
                    PayConstants.setPayBaseUrl(url);
                }
            }

            {
                Object chapterPrice = remoteInfo.get("show_prise_chapter_dis");
                if (chapterPrice != null) {
                    // The value is parsed from its string form. Example: 3 or "3" gives 3, while
                    // "3.5" throws NumberFormatException, which is caught and printed, leaving
                    // channelId as it was.
                    try {
                        AppConfig.channelId = Integer.valueOf(chapterPrice.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            {
                Object channelId = remoteInfo.get("show_prise_chapter_dis");
                if (channelId != null) {
                    try {
                        AppConfig.channelId = Integer.valueOf(channelId.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            {
                Object replaceURL = remoteInfo.get("replaceURLV1");
                String url = replaceURL == null ? "" : String.valueOf(replaceURL);
                if (!TextUtils.isEmpty(url)) {
                    // The string is handed to UrlHostMapper unchanged; an empty or missing value
                    // skips the call.
                    UrlHostMapper.loadHostConfig(url);
                }
            }
        }
    }

    /**
     * 从接口拉取远程配置并应用。
     */
    public static void requestRemoteConfig(final Activity context) {
        // The callback's sdkType is not used; the map is applied on whatever thread delivers the
        // callback.
        AnalyticsApiProvider.getApi().requestRemoteConfig(new AdEventCallback() {
            @Override
            public void onAdEvent(Map<String, Object> remoteInfo, AdSdkType sdkType) {
                applyRemoteConfig(remoteInfo, context);
            }
        });
    }
}
