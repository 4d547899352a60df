package com.tormelin.component.core.service;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Event-tracking service of the CD components: events with the app's common properties
 * (CDComponentConfigs) sent to the tracking server.
 */
public interface AnalyticsSaService extends IProvider {

    void setEnableLog(boolean enable);

    void setServerUrl(String serverUrl);

    /** Bit set of automatically tracked events (1 start, 2 end, 4 click, 8 page view). */
    void setAutoTrackEventType(int types);

    void initSa(Application application);

    void reportEvent(String eventName, JSONObject properties);

    void reportEvent(String eventName, Map<String, Object> properties);

    void reportInstallation();

    void reportLaunch();

    void reportLogin(String loginType);

    void reportCDClick(String clickUrl);

    void reportCDClickPosition(long fxAId);

    void reportCDExposure(long fxAId, ArrayList<String> otherKeys);

    void reportCDExposure(String fxAId, ArrayList<String> otherKeys);

    void reportCDTiming(long takeTime, int index, long totalTakeTime, HashMap otherValues);

    void reportUpgrade(String oldVersionName, String oldVersionCode, String newVersionName, String newVersionCode);

    /** Refreshes the common properties from the current configs (after a user change). */
    void ensureProperties();

    void reportAppClientBiz(String propertyValue, String appValue, String sendId, String token, String origin, HashMap<String, Object> map);
}
