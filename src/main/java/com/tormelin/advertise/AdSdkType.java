package com.tormelin.advertise;

/**
 * The ad and attribution SDKs the app knows; the server ids are mapped in AdTypeMapper.
 */
public enum AdSdkType {
    NONE,
    TENCENT,
    BAIDU,
    TOUTIAO,
    SENSETIME,
    IFLY,
    SELF,
    ADMOB,
    TUIA,
    TOP_ON,
    MAX,
    FACEBOOK,
    GOOGLE,
    FIREBASE,
    APPSFLYER,
    ADJUST,
    KOCHAVA,
    HUAWEI,
    CLIPBOARD,
    CHANGDU,
    SENSORS,
    SDK_101,
    SDK_104,
    TRAD_PLUS
}
