/*
 * Holds SDK, app, user and device settings in public fields with chainable setters, and fills the
 * device part from a Context. collectDeviceInfo sets screen size, app label, app version and
 * Android ID synchronously. The advertising ID is fetched on the CDComponentUtil executor and
 * written to gaid later, so reading gaid straight after the call can still return the old value. A
 * fetched advertising ID is saved in the private "cdComponent" preferences under "gaid", and that
 * saved value is the fallback when the fetch fails or returns empty.
 */
package com.tormelin.component.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tormelin.component.core.util.CDComponentUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class CDComponentConfigs {

    /**
     * These are the values for langId, and 0, the default, means no language was set. setLangId
     * does not check its argument against these codes.
     */
    public static final int LANG_CODE_UNKNOWN = 0;

    public static final int LANG_CODE_SIMPLIFIED_CHINESE = 1;

    public static final int LANG_CODE_TRADITIONAL_CHINESE = 2;

    public static final int LANG_CODE_ENGLISH = 3;

    public static final int LANG_CODE_SPANISH = 4;

    public static final int LANG_CODE_PORTUGUESE = 5;

    public static final int LANG_CODE_FRENCH = 6;

    public static final int CODE_RUSSIAN = 7;

    public static final int CODE_JAPANESE = 9;

    public static final int CODE_INDONESIAN = 11;

    public static final int CODE_THAI = 12;

    public String appId = "";

    public String appKey = "";

    public String appProductId = "";

    public String productX = "";

    public String coreVersion = "";

    /**
     * This field has no setter, so it can only be changed through the public field. The same holds
     * for sdkRevision.
     */
    public String mtCode = "4";

    public int langId = LANG_CODE_UNKNOWN;

    public String channel = "";

    public String guid = "";

    public String xguid = "";

    public String sid = "";

    public String userId = "";

    public String userAccountName = "";

    public String userNickname = "";

    public String userHeadUrl = "";

    public String userHeadFrameUrl = "";

    public String httpBaseUrl = "";

    public int serverProtocolVersion = 350;

    public int sdkRevision = 46;

    /**
     * This is read from Build when the object is created, not by collectDeviceInfo; osVersion
     * works the same way.
     */
    public String deviceModel = Build.MODEL;

    /**
     * screenWidth and screenHeight stay 0 until collectDeviceInfo runs.
     */
    public int screenWidth = 0;

    public int screenHeight = 0;

    public String osVersion = Build.VERSION.RELEASE;

    public String appName = "";

    public String appVersion = "";

    public int appVersionCode = 0;

    public String androidId = "";

    /**
     * This is filled asynchronously by collectDeviceInfo, or directly by setGaid.
     */
    public String gaid = "";

    public String sendId = "";

    /**
     * The Runnable keeps the given Context until the advertising ID lookup finishes, so the
     * context passed here is held for that long.
     */
    public final void collectDeviceInfo(Context context) {
        CDComponentUtil.executor().execute(new Runnable() {
            @SuppressLint("UnsafeOptInUsageError")
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // getAdvertisingIdInfo blocks and may not run on the main thread, hence the
                    // executor. Any failure is logged and leaves adInfo null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (Exception e) {
                    CDComponentLog.e(e);
                }

                if (adInfo != null) {
                    gaid = adInfo.getId();
                }

                // Example: if the lookup throws and gaid is still "", gaid becomes the saved
                // preference. That value is null if nothing was ever saved.
                if (TextUtils.isEmpty(gaid)) {
                    gaid = context.getSharedPreferences("cdComponent", Context.MODE_PRIVATE).getString("gaid", null);
                } else {
                    // A non-empty ID is persisted, so later runs without a working lookup can
                    // still fall back to it.
                    setGaid(context, gaid);
                }
            }
        });

        // 屏幕宽高
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getRealMetrics reports the full display size. If this path throws, the resource
            // metrics are used instead, which may give a smaller app-area size.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);

            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } catch (Exception e) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        // app名称和版本
        PackageManager pm = context.getPackageManager();
        appName = context.getApplicationInfo().loadLabel(pm).toString();

        try {
            // If this lookup fails, appVersion and appVersionCode keep their previous values.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            appVersion = info.versionName;
            appVersionCode = info.versionCode;
        } catch (Exception e) {
        }

        // Android ID
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public String getGaid() {
        return gaid;
    }

    public String getSendId() {
        return sendId;
    }

    /**
     * Every setter here except setGaid returns this so calls can be chained. None of them
     * validates its input.
     */
    public CDComponentConfigs setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CDComponentConfigs setAppIdKey(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        return this;
    }

    public CDComponentConfigs setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public CDComponentConfigs setAppProductId(String appProductId) {
        this.appProductId = appProductId;
        return this;
    }

    public CDComponentConfigs setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public CDComponentConfigs setCoreVersion(String coreVersion) {
        this.coreVersion = coreVersion;
        return this;
    }

    public void setGaid(Context context, String gaid) {
        this.gaid = gaid;
        // commit writes synchronously on the calling thread. collectDeviceInfo reaches this call
        // from the executor thread. Unlike the other setters, setGaid returns nothing and cannot
        // be chained.
        context.getSharedPreferences("cdComponent", Context.MODE_PRIVATE).edit().putString("gaid", gaid).commit();
    }

    public CDComponentConfigs setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public CDComponentConfigs setHttpBaseUrl(String httpBaseUrl) {
        this.httpBaseUrl = httpBaseUrl;
        return this;
    }

    public CDComponentConfigs setLangId(int langId) {
        this.langId = langId;
        return this;
    }

    public CDComponentConfigs setProductX(String productX) {
        this.productX = productX;
        return this;
    }

    public CDComponentConfigs setSendId(String sendId) {
        this.sendId = sendId;
        return this;
    }

    public CDComponentConfigs setServerProtocolVersion(int serverProtocolVersion) {
        this.serverProtocolVersion = serverProtocolVersion;
        return this;
    }

    public CDComponentConfigs setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public CDComponentConfigs setUserAccountName(String userAccountName) {
        this.userAccountName = userAccountName;
        return this;
    }

    public CDComponentConfigs setUserHeadFrameUrl(String userHeadFrameUrl) {
        this.userHeadFrameUrl = userHeadFrameUrl;
        return this;
    }

    public CDComponentConfigs setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
        return this;
    }

    public CDComponentConfigs setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public CDComponentConfigs setUserNickname(String userNickname) {
        this.userNickname = userNickname;
        return this;
    }

    public CDComponentConfigs setXguid(String xguid) {
        this.xguid = xguid;
        return this;
    }

    @Override
    public String toString() {
        // Lists every instance field except appProductId, appName and sdkRevision. mtCode is
        // printed under the label "mt".
        return "CDComponentConfigs{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", productX='" + productX + '\'' +
                ", coreVersion='" + coreVersion + '\'' +
                ", mt='" + mtCode + '\'' +
                ", langId=" + langId +
                ", channel='" + channel + '\'' +
                ", guid='" + guid + '\'' +
                ", xguid='" + xguid + '\'' +
                ", sid='" + sid + '\'' +
                ", userId='" + userId + '\'' +
                ", userAccountName='" + userAccountName + '\'' +
                ", userNickname='" + userNickname + '\'' +
                ", userHeadUrl='" + userHeadUrl + '\'' +
                ", userHeadFrameUrl='" + userHeadFrameUrl + '\'' +
                ", httpBaseUrl='" + httpBaseUrl + '\'' +
                ", serverProtocolVersion=" + serverProtocolVersion +
                ", deviceModel='" + deviceModel + '\'' +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", osVersion='" + osVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appVersionCode=" + appVersionCode +
                ", androidId='" + androidId + '\'' +
                ", gaid='" + gaid + '\'' +
                ", sendId='" + sendId + '\'' +
                '}';
    }
}
