/*
 * Adapts a sensors analytics service to the SaApi interface. init reads app identity and user
 * fields from a string map, configures CDComponent and creates the service. If required fields are
 * missing, it reports them through the error callback, which exists only when the application
 * context implements AnalyticsErrorCallBack. The direct report methods forward to the service,
 * skip when it was never created, and route any Throwable to that callback tagged as SENSORS.
 * reportUpgrade compares the app version with one kept in SharedPreferences, and the page, dialog
 * and element tracking methods pass this instance and their arguments to SensorsEvents.
 */
package com.tormelin.analytics.saanalytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.KeyProvider;
import com.tormelin.analytics.SensorsEvents;
import com.tormelin.analytics.ReportType;
import com.tormelin.analytics.SaApi;
import com.tormelin.common.CommonConfig;
import com.tormelin.component.analytics.sa.AnalyticsSaServiceImpl;
import com.tormelin.component.core.CDComponent;
import com.tormelin.component.core.CDComponentConfigs;
import com.tormelin.component.core.service.AnalyticsSaService;
import com.tormelin.AnalyticsErrorCallBack;
import com.google.auto.service.AutoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered through AutoService as a SaApi provider, so it is located via ServiceLoader.
 */
@AutoService(SaApi.class)
public class SaAnalyticsImpl implements SaApi {
    private Context context;
    /**
     * Used by init when the map has no server_url or an empty one.
     */
    private String DEFAULT_SERVER_URL = "https://log.reader-analytics.example/api/projectevent?project=production";
    /**
     * Null until init creates it; every direct report method checks it and silently does nothing
     * while it is null.
     */
    AnalyticsSaService service;
    /**
     * Set only when the application context implements AnalyticsErrorCallBack; when null, errors
     * caught below are dropped without notice.
     */
    AnalyticsErrorCallBack errorCallBack;

    @Override
    public void init(Application application, Map<String, String> initMap) {
        context = application.getApplicationContext();
        if (context instanceof AnalyticsErrorCallBack) {
            errorCallBack = (AnalyticsErrorCallBack) context;
        }
        // Defaults used when the map is null or a key is absent: the empty strings fail the
        // required-field check below, and the numbers stay 0.
        boolean isDebug = false;
        String appId = "";
        String appX = "";
        String appCore = "";
        String version = "";
        String langId = "";
        String chnnel = "";
        String appProductId = "";
        int protocol_version = 0;
        int laID = 0;
        if (initMap != null) {
            String debug = initMap.get(CommonConfig.debugKey);
            // parseBoolean treats null and any text other than a case-insensitive true as false.
            try {
                isDebug = Boolean.parseBoolean(debug);
            } catch (Throwable e) {
            }
            appId = initMap.get(CommonConfig.appIdKey);
            appX = initMap.get(CommonConfig.appXKey);
            appCore = initMap.get(CommonConfig.appCoreKey);
            version = initMap.get(CommonConfig.protocolVersionKey);
            // A missing or non-numeric protocol version leaves protocol_version at 0. The string
            // itself is still non-empty, so a value such as abc passes the required check and is
            // configured as 0.
            try {
                protocol_version = Integer.parseInt(version);
            } catch (Throwable e) {
            }
            langId = initMap.get(CommonConfig.langIdKey);
            // langId is handled the same way: only the string must be non-empty, and a value that
            // doesn't parse is configured as language 0.
            try {
                laID = Integer.parseInt(langId);
            } catch (Throwable e) {
            }
            chnnel = initMap.get(CommonConfig.channelKey);
            appProductId = initMap.get(CommonConfig.productIdKey);
        }
        // appId, x, core, protocol version, language and channel are required; the product id and
        // every field read after this block are optional. A null map also lands in the else
        // branch, since all fields are still empty.
        if (!TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(appX)
                && !TextUtils.isEmpty(appCore)
                && !TextUtils.isEmpty(version)
                && !TextUtils.isEmpty(langId)
                && !TextUtils.isEmpty(chnnel)) {
            CDComponent.setDebug(isDebug);
            CDComponentConfigs configs = new CDComponentConfigs();
            configs.setAppId(appId)
                    .setProductX(appX)
                    .setCoreVersion(appCore)
                    .setServerProtocolVersion(protocol_version)
                    .setLangId(laID)
                    .setChannel(chnnel)
                    .setAppProductId(appProductId);
            // Optional identity and session fields are set only when their key is present; an
            // empty string counts as present and is passed on.
            String guid = initMap.get(CommonConfig.guidKey);
            if (guid != null) {
                configs.setGuid(guid);
            }
            String xguid = initMap.get(CommonConfig.xguidKey);
            if (xguid != null) {
                configs.setXguid(xguid);
            }
            String userId = initMap.get("uid");
            if (userId != null) {
                configs.setUserId(userId);
            }
            String account = initMap.get("account");
            if (account != null) {
                configs.setUserAccountName(account);
            }
            String nickName = initMap.get("nickName");
            if (nickName != null) {
                configs.setUserNickname(nickName);
            }
            String headImg = initMap.get("headImg");
            if (headImg != null) {
                configs.setUserHeadUrl(headImg);
            }
            String sid = initMap.get("sessionId");
            if (sid != null) {
                configs.setSid(sid);
            }
            String server_url = initMap.get("server_url");
            if (TextUtils.isEmpty(server_url)) {
                server_url = DEFAULT_SERVER_URL;
            }
            // CDComponent is set up with the configs before the service is created and started. If
            // CDComponent.init or the service constructor throws, service stays null and all later
            // reports are skipped; a failure in a later setup step leaves service assigned.
            try {
                CDComponent.init(application, configs);
                service = new AnalyticsSaServiceImpl();
                //不在埋点组件打印日志
                service.setEnableLog(false);
                service.setServerUrl(server_url);
                service.setAutoTrackEventType(15);
                service.initSa(application);
            } catch (Throwable e) {
                if (errorCallBack != null) {
                    errorCallBack.onError(AdSdkType.SENSORS, new Exception("init crash", e), null);
                }
            }

        } else {
            // The message lists each required value as read, so a missing one shows up as null or
            // empty in the report.
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, new Exception("SaAnalyticsImpl=基本必要参数缺失====appId:" + appId + ",x:" + appX + ",code" + appCore + ",ver" + version + ",langId:" + langId + ",cannel:" + chnnel), null);
            }
        }
    }

    /**
     * Same pattern as the other direct reports: no-op without a service, and any Throwable from
     * the service goes to errorCallBack instead of the caller.
     */
    @Override
    public void reportEvent(String eventName, JSONObject json) {
        try {
            if (service != null) {
                service.reportEvent(eventName, json);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void reportPublicExpose(JSONObject json, String action) {
        // Public expose and click reports go straight to SensorsEvents without checking service or
        // catching errors here.
        SensorsEvents.trackJsonFourteenth(this, json, action);

    }

    @Override
    public void reportPublicClick(JSONObject json, String action) {
        SensorsEvents.trackJsonFifteenth(this, json, action);
    }

    @Override
    public void reportLaunch() {
        // Installation is reported before launch, and the upgrade check follows. reportUpgrade
        // runs even without a service, so a version change still updates the stored version
        // without being reported.
        try {
            if (service != null) {
                service.reportInstallation();
                service.reportLaunch();
            }
            reportUpgrade();
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void reportLogin(String type) {
        try {
            if (service != null) {
                service.reportLogin(type);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void reportClick(String clickUrl) {
        try {
            if (service != null) {
                service.reportCDClick(clickUrl);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void reportClickPosition(long fxAId) {
        try {
            if (service != null) {
                service.reportCDClickPosition(fxAId);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void reportExposure(long fxAId, ArrayList<String> otherKeys) {
        try {
            if (service != null) {
                service.reportCDExposure(fxAId, otherKeys);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void reportExposure(String str_fxAId, ArrayList<String> otherKeys) {
        try {
            if (service != null) {
                service.reportCDExposure(str_fxAId, otherKeys);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    /**
     * Overload outside the interface that passes null for the extra values map.
     */
    public void reportCDTiming(long takeTime, int index, long totalTakeTime) {
        reportCDTiming(takeTime, index, totalTakeTime, null);
    }

    @Override
    public void reportCDTiming(long takeTime, int index, long totalTakeTime, HashMap otherValues) {
        try {
            if (service != null) {
                service.reportCDTiming(takeTime, index, totalTakeTime, otherValues);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void updateAppInfo(Map<String, String> appidMaps) {
        // Only the sendid key is acted on, forwarding its value to CDComponent; other keys are
        // ignored, and a null map does nothing.
        if (appidMaps != null) {
            for (String key : appidMaps.keySet()) {
                switch (key) {
                    case "sendid":
                        CDComponent.getInstance().setSendId(appidMaps.get(key));
                        break;
                }
            }
        }
    }

    @Override
    public void updateUserInfo(Map<String, String> userMaps) {
        // Every listed field is written, so a key missing from the map passes null for that field
        // rather than skipping it.
        if (userMaps != null) {
            CDComponent.getInstance().setUserId(userMaps.get(CommonConfig.userIdKey));
            CDComponent.getInstance().setSid(userMaps.get(CommonConfig.userSidKey));
            CDComponent.getInstance().setUserHeadUrl(userMaps.get(CommonConfig.headerUrlKey));
            CDComponent.getInstance().setUserHeadFrameUrl(userMaps.get(CommonConfig.headerFrameUrlKey));
            CDComponent.getInstance().setUserNickname(userMaps.get(CommonConfig.nickNameKey));
            CDComponent.getInstance().setUserAccountName(userMaps.get("account"));
            int langid = 0;
            // A missing or non-numeric langId resets the language to 0, since Integer.valueOf
            // throws and the catch leaves the default.
            try {
                langid = Integer.valueOf(userMaps.get("langId"));
            } catch (Throwable e) {
            }
            CDComponent.getInstance().setLangId(langid);
            // Then calls ensureProperties, which is a no-op while service is null.
            ensureProperties();
        }
    }

    @Override
    public void reportEvent(String eventName, Map<String, Object> map) {
        try {
            if (service != null) {
                service.reportEvent(eventName, map);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void reportUpgrade() {
        // Version tracking needs a context, so nothing happens before init.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("AnalyticsSa", Context.MODE_PRIVATE);
            // Stored values default to empty strings, so on the first run any installed version
            // counts as changed and is reported with empty old values.
            String oldVersionCode = preferences.getString("oldVersionCode", "");
            String oldVersionName = preferences.getString("oldVersionName", "");
            PackageInfo pi = null;
            try {
                // If the package lookup fails, the error goes to errorCallBack and pi stays null,
                // so the version check is skipped.
                pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                if (errorCallBack != null) {
                    errorCallBack.onError(AdSdkType.SENSORS, e, null);
                }
            }
            if (pi != null) {
                // A change in either code or name triggers the report. For example, stored 41 and
                // 4.1 against an installed 42 and 4.2 reports old 4.1/41 and new 4.2/42, then
                // stores 42 and 4.2.
                if (!oldVersionCode.equals(String.valueOf(pi.versionCode)) || !oldVersionName.equals(String.valueOf(pi.versionName))) {
                    if (service != null) {
                        service.reportUpgrade(oldVersionName, oldVersionCode, pi.versionName, String.valueOf(pi.versionCode));
                    }
                    // Preferences are updated even when service is null, so that change is not
                    // reported on a later launch either.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("oldVersionCode", String.valueOf(pi.versionCode));
                    editor.putString("oldVersionName", pi.versionName);
                    // apply changes the in-memory values at once and writes to disk
                    // asynchronously.
                    editor.apply();
                }
            }
        }
    }

    @Override
    public void ensureProperties() {
        try {
            if (service != null) {
                service.ensureProperties();
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    @Override
    public void reportAppClientBiz(String propertyValue, String appValue, String sendId, String token, String origin, HashMap<String, Object> map) {
        try {
            if (service != null) {
                service.reportAppClientBiz(propertyValue, appValue, sendId, token, origin, map);
            }
        } catch (Throwable e) {
            if (errorCallBack != null) {
                errorCallBack.onError(AdSdkType.SENSORS, e, null);
            }
        }
    }

    /**
     * 设置页面唯一标识和是否触发逻辑
     */
    @Override
    public void setPageId(int pageFlag, Object pageId, boolean lastClick, ReportType reportType, boolean fragmentReport, Object args, KeyProvider eventAction) {
        // The page and element tracking methods below only hand their arguments to SensorsEvents along
        // with this instance; they have no guard or error handling of their own.
        SensorsEvents.trackOrdered(this, pageFlag, pageId, lastClick, reportType, fragmentReport, args, eventAction);
    }

    /**
     * 设置dialog唯一标识和是否触发逻辑
     */
    @Override
    public void setDialogId(int dialogFlag, Object dialogId, boolean lastClick, boolean refreshId, ReportType reportType, Object args, KeyProvider eventAction) {
        SensorsEvents.trackWithType(this, dialogFlag, dialogId, lastClick, refreshId, reportType, args, eventAction);
    }

    /**
     * 设置元素唯一标识和是否触发逻辑
     */
    @Override
    public void setElementId(int pageFlag, Object elementId, boolean lastClick, boolean lastView, boolean slip, ReportType reportType, Object pos, KeyProvider eventAction) {
        // The four setElementId overloads differ by argument list: this one adds a slip flag, one
        // takes a params map, one adds a dialog flag and one has no slip flag; each maps to a
        // different SensorsEvents method.
        SensorsEvents.trackWithFlagsThree(this, pageFlag, elementId, lastClick, lastView, slip, reportType, pos, eventAction);
    }

    /**
     * 设置元素唯一标识和是否触发逻辑
     */
    @Override
    public void setElementId(int pageFlag, Object elementFlag, Map params, ReportType reportType, Object pos, KeyProvider eventAction) {
        SensorsEvents.trackWithMap(this, pageFlag, elementFlag, params, reportType, pos, eventAction);
    }

    /**
     * 设置元素唯一标识和是否触发逻辑(两个标识)
     */
    @Override
    public void setElementId(int pageFlag, int dialogFlag, Object elementFlag, boolean lastClick, boolean lastView, boolean slip, ReportType reportType, Object pos, KeyProvider eventAction) {
        SensorsEvents.trackWithTwoIds(this, pageFlag, dialogFlag, elementFlag, lastClick, lastView, slip, reportType, pos, eventAction);
    }

    /**
     * 设置元素唯一标识和是否触发逻辑
     */
    @Override
    public void setElementId(int pageFlag, Object elementFlag, boolean lastClick, boolean lastView, ReportType reportType, Object pos, KeyProvider eventAction) {
        SensorsEvents.trackWithFlags(this, pageFlag, elementFlag, lastClick, lastView, reportType, pos, eventAction);
    }

    /**
     * 设置listView中元素唯一标识和是否触发逻辑
     */
    @Override
    public void setElementInListView(int pageFlag, Object elementFlag, boolean external, boolean lastView, ReportType reportType, Object pos, KeyProvider eventAction) {
        // setElementInListView and setElementIdInListView share a signature but call different
        // SensorsEvents methods, so choosing between the two names changes which tracking runs.
        SensorsEvents.trackPlain(this, pageFlag, elementFlag, external, lastView, reportType, pos, eventAction);
    }

    /**
     * 设置listView中元素唯一标识和是否触发逻辑
     */
    @Override
    public void setElementIdInListView(int pageFlag, Object elementFlag, boolean external, boolean lastView, ReportType reportType, Object pos, KeyProvider eventAction) {
        SensorsEvents.trackGuarded(this, pageFlag, elementFlag, external, lastView, reportType, pos, eventAction);
    }

    /**
     * 设置listView中元素唯一标识和是否触发逻辑(两个标识)
     */
    @Override
    public void setElementIdInListView(int pageFlag, int itemFlag, Object elementFlag, boolean external, boolean lastView, ReportType reportType, Object pos, KeyProvider eventAction) {
        SensorsEvents.trackWithTwoIdsFlags(this, pageFlag, itemFlag, elementFlag, external, lastView, reportType, pos, eventAction);
    }

    @Override
    public void setPreIdData(JSONObject data) {
        SensorsEvents.trackJson(this, data);
    }

    @Override
    public void setCustomParam(int pageFlag, Object data) {
        // The two setCustomParam overloads differ by their second argument; an argument whose
        // static type is KeyProvider selects the overload below, and any other object selects this
        // one.
        SensorsEvents.trackObjectValue(this, pageFlag, data);
    }

    /**
     * 对基础属性的扩展
     */
    @Override
    public void setCustomParam(int pageFlag, KeyProvider eventAction) {
        SensorsEvents.trackProvided(this, pageFlag, eventAction);
    }

    /**
     * 设置当前Activity页面的单页面标签
     */
    @Override
    public void setActivitySinglePage(int pageFlag, boolean isSingle) {
        SensorsEvents.trackFlag(this, pageFlag, isSingle);

    }

    /**
     * 设置页面回退模式
     */
    @Override
    public void setPageBackMode(View view, int browModel) {
        SensorsEvents.trackView(this, view, browModel);
    }

    @Override
    public void updateNodeId(Object nodeId, int nodeType, String target) {
        SensorsEvents.trackObject(this, nodeId, nodeType, target);
    }

    @Override
    public void reportPageBack(JSONObject jsonObject) {
        SensorsEvents.trackJsonOnly(this, jsonObject);
    }

    /**
     * 客户端的页面的展示
     */
    @Override
    public void reportPageView(JSONObject data, String preID) {
        // The JSON report methods from here to the end pass the data object and preID through as
        // given; none of them checks data for null here.
        SensorsEvents.trackJsonFourth(this, data, preID);

    }

    @Override
    public void reportPageExit(JSONObject data, String preID) {
        SensorsEvents.trackJsonThird(this, data, preID);

    }

    @Override
    public void reportElementExpose(JSONObject data, String preID) {
        SensorsEvents.trackJsonThirteenth(this, data, preID);

    }

    @Override
    public void reportElementClick(JSONObject data, String preID) {
        SensorsEvents.trackJsonSecond(this, data, preID);

    }

    @Override
    public void reportElementSlip(JSONObject data, String preID) {
        SensorsEvents.trackJsonFifth(this, data, preID);

    }


    @Override
    public void reportMultiButtonExpose(JSONObject data, String preId) {
        SensorsEvents.trackJsonSeventh(this, data, preId);

    }

    @Override
    public void reportMultiButtonClick(JSONObject data, String preID) {
        SensorsEvents.trackJsonSixth(this, data, preID);

    }

    @Override
    public void reportMultiResourceExpose(JSONObject data, String preID) {
        SensorsEvents.trackJsonNinth(this, data, preID);

    }

    @Override
    public void reportMultiResourceClick(JSONObject data, String preID) {
        SensorsEvents.trackJsonEighth(this, data, preID);

    }

    @Override
    public void reportMultiResourceSlip(JSONObject data, String preID) {
        SensorsEvents.trackJsonTenth(this, data, preID);

    }

    @Override
    public void reportMultiSlip(JSONObject data, String preID) {
        SensorsEvents.trackJsonEleventh(this, data, preID);

    }

    @Override
    public void reportDialogClick(JSONObject data, String preID) {
        SensorsEvents.trackJsonFirst(this, data, preID);

    }

    @Override
    public void reportDialogView(JSONObject data, String preID) {
        SensorsEvents.trackJsonTwelfth(this, data, preID);

    }

}
