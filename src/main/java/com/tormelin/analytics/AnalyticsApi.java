/*
 * Declares the contract an analytics backend fulfils. It reports its SDK type and receives init
 * and Activity lifecycle calls. It logs events in several shapes and answers remote-config,
 * install-referrer and app-link requests through callbacks.
 */
package com.tormelin.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tormelin.AnalyticsProvider;
import com.tormelin.advertise.AdSdkType;

import java.util.Map;

public interface AnalyticsApi extends AnalyticsProvider {

    //获取sdk的类型
    AdSdkType getSdkType();

    void handleAppLink(Context context, DataCallback callback);

    void init(Context applicationContext);

    void onReceive(Context context, Intent intentBroadcast);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void oncCreate(Activity activity);

    void onDestroy(Activity activity);

    void onEvent(Context context, String eventName, Bundle events);

    /**
     * 获取远程配置
     */
    void requestRemoteConfig(AdEventCallback callback);

    /**
     * 换量数据
     */
    void requestInstallRefer(DataCallback callback);

    void preInit(Context context);

    void logEvent(String eventName);

    void logEvent(String eventName, Map<String, String> eventData);

    void logEvent(Context context,String eventName, Map<String, String> eventData);

    /**
     * In the Firebase implementation, the two strings become the item id and item name of a
     * select_content event.
     */
    void logEvent(String idValue,String valueName);

    public static final String EVENT_IDENTITYLINK = "IdentityLink";

}
