/*
 * Process-wide holders for identifiers that the attribution and analytics SDKs hand over. Each
 * setter turns null into "", so every getter returns a non-null string. The fields are volatile,
 * so a value set on one thread is seen on the others.
 */
package com.tormelin;

/**
 * 各归因与分析 SDK 生成的设备/安装标识，上报时附带
 */
public class AttributionIds {

    /**
     * This stays empty until the matching setter runs.
     */
    private static volatile String appsFlyerUid = "";
    private static volatile String anonymousDeviceId = "";
    private static volatile String appInstanceId = "";

    public static void setAppsFlyerUid(String uid) {
        appsFlyerUid = uid == null ? "" : uid;
    }

    public static String getAfUid() {
        return appsFlyerUid;
    }

    /** Facebook 的匿名设备标识 */
    public static void setAnonymousDeviceId(String id) {
        anonymousDeviceId = id == null ? "" : id;
    }

    public static String getFbAnonId() {
        return anonymousDeviceId;
    }

    /** Firebase 的应用实例标识 */
    public static void setAppInstanceId(String id) {
        appInstanceId = id == null ? "" : id;
    }

    public static String getFirebaseInstanceId() {
        return appInstanceId;
    }
}
