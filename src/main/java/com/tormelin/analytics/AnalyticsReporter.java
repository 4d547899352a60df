/*
 * Turns analytics and error calls from the wider app into events on SaAnalyticsFacade. setup
 * installs an AnalyticsFacade.AnalyticsProvider whose methods optionally write a debug log line
 * and then call a matching static method here. That static method shapes the payload (stack
 * traces, path stack, biz fields, filters) and hands it to the facade. initInternal runs once,
 * guarded by the volatile initialized flag, and seeds the facade with app, device and current-user
 * properties. Error paths mostly go through reportBizEvent or trackEventJson, and several of them
 * swallow every Throwable so that reporting never throws back into the caller.
 */
package com.tormelin.analytics;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.common.CommonConfig;
import com.tormelin.common.record.RecordManager;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.analytics.SaAnalyticsFacade;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.commonlib.utils.TestConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import app.log2.LogUtil2;
import org.json.JSONObject;
import app.util.strings.StringUtils;

public final class AnalyticsReporter {

    public static final boolean DEBUG = false;

    private static String TAG = "AnalyticsSa";

    public static volatile boolean initialized = false;

    /**
     * Provider handed to AnalyticsFacade by registerProvider. Most overrides follow the same
     * pattern: when logging is enabled they write an event line describing the call, then delegate
     * to a static method of the outer class. The log branch therefore has no effect on what
     * reaches the facade.
     */
    private static final AnalyticsFacade.AnalyticsProvider callback = new AnalyticsFacade.AnalyticsProvider() {
        @Override
        public void reportErrorMessage(String errorMessage) {
            if (isLogging()) {
                logEvent("reportAppCrash", errorMessage);
            }

            AnalyticsReporter.reportAppCrash(errorMessage);
        }

        @Override
        public void reportAdvertiseError(AdvertiseError advertiseError, String position) {
            if (isLogging()) {
                logEvent("reportAdMobAdError", position);
            }

            AnalyticsReporter.reportAdvertiseError(advertiseError, position);
        }

        @Override
        public void init(Application application) {
            // logMessage checks isEnabled itself, so this call needs no isLogging guard.
            AnalyticsReporter.logMessage("init");
            AnalyticsReporter.initialize(application);
        }

        @Override
        public void reportFormattedError(Throwable e, String contentStr, String formatArgString) {
            if (isLogging()) {
                logEvent("reportLangResourceError", formatArgString);
            }

            AnalyticsReporter.trackLangResourceError(e, contentStr, formatArgString);
        }

        @Override
        public void logError(String message, String content) {
            if (isLogging()) {
                logEvent("reportTypesetError", message);
            }

            AnalyticsReporter.trackTypesetError(message, content);
        }

        @Override
        public void ensureProperties() {
            if (isLogging()) {
                logEvent("ensureProperties", "trigger");
            }

            // This hook maps to flushEvents, which only asks the facade to ensure its properties;
            // no event is sent from here.
            AnalyticsReporter.flushEvents();
        }

        @Override
        public void reportTiming(long position, int type, long durationInMillis) {
            if (isLogging()) {
                logEvent("reportCDTiming", "position=" + position + ",type=" + type + ",durationInMillis=" + durationInMillis);
            }

            AnalyticsReporter.trackTiming(position, type, durationInMillis);
        }

        @Override
        public void reportExceptionJson(Throwable t, JSONObject json, String type) {
            if (isLogging()) {
                logEvent("reportAppCrash", type);
            }

            AnalyticsReporter.reportCrashWithType(t, json, type);
        }

        @Override
        public void reportThrowableWithParams(Throwable e, HashMap<String, Object> params) {
            if (isLogging()) {
                logEvent("reportTypesetError", params);
            }

            AnalyticsReporter.trackTypesetErrorWithParams(e, params);
        }

        @Override
        public void reportErrorJsonType(String errorMessage, JSONObject json, String type) {
            if (isLogging()) {
                logEvent("reportAppCrash", type);
            }

            AnalyticsReporter.reportAppError(errorMessage, json, type);
        }

        @Override
        public void setUserInfo(UserInfoData ndData, String sessionId) {
            if (isLogging()) {
                // Only the user id is logged, and a null user logs null; updateUserInfo then
                // ignores the null user entirely.
                logEvent("updateUserInfo", ndData == null ? null : Long.valueOf(ndData.userId));
            }

            AnalyticsReporter.updateUserInfo(ndData, sessionId);
        }

        @Override
        public void reportFailure(String errorMessage) {
            if (isLogging()) {
                logEvent("reportAppNativeCrash", errorMessage);
            }

            AnalyticsReporter.reportNativeCrash(errorMessage);
        }

        @Override
        public void reportMapEvent(String type, Map<String, Object> value) {
            Map<String, Object> map = value;
            // A null map is replaced with a new one, while a non-null map is the caller's own
            // object and gains or overwrites a subtype key. For example, type boot with map {a=1}
            // is sent as AppInfo {a=1, subtype=boot}.
            if (map == null) {
                map = new HashMap();
            }

            map.put("subtype", type);

            // This resolves to the provider's own reportEvent(String, Map), so the AppInfo event
            // is logged first and then passed to trackEvent.
            reportEvent("AppInfo", map);
        }

        @Override
        public void cancelSend(String sendId) {
            if (isLogging()) {
                logEvent("updateSendId", sendId);
            }
            // The id is forwarded to updateSendId, which stores it under the sendid key and then
            // asks the facade to ensure properties.
            AnalyticsReporter.updateSendId(sendId);
        }

        @Override
        public void reportThrowableMessage(Throwable e, String contentStr) {
            if (isLogging()) {
                logEvent("reportFormatError", contentStr);
            }
            AnalyticsReporter.trackFormatError(e, contentStr);
        }

        @Override
        public void reportException(Throwable e) {
            if (isLogging()) {
                // A null throwable logs null here, but reportCrash still runs and reports an empty
                // stack-trace string, because Log.getStackTraceString returns empty for null.
                logEvent("reportAppCrash", e == null ? null : e.getMessage());
            }
            AnalyticsReporter.reportCrash(e);
        }

        @Override
        public void reportWebError(String url, int errorCode, String message, String actionId, Throwable e) {
            if (isLogging()) {
                logEvent("reportNetWorkError", "url=" + url + ",errorCode=" + errorCode + ",actionId=" + actionId);
            }

            AnalyticsReporter.trackNetworkError(url, errorCode, message, actionId, e);

        }

        @Override
        public void reportErrorJson(String errorMessage, JSONObject json) {
            if (isLogging()) {
                logEvent("reportAppCrash", errorMessage);
            }

            AnalyticsReporter.reportAppCrashJson(errorMessage, json);
        }

        @Override
        public void logThrowable(Throwable e) {
            if (isLogging()) {
                logEvent("reportTypesetError", e == null ? null : e.getMessage());
            }

            AnalyticsReporter.trackTypesetException(e);
        }


        @Override
        public void reportAppClientBiz(String bizType, String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap<String, Object> customBizParamMap) {
            if (isLogging()) {
                logEvent("reportAppClientBiz", "bizType=" + bizType + ",bizMsg=" + bizMsg + ",bizReferer=" + bizReferer);
            }

            AnalyticsReporter.reportBizEvent(bizType, bizMsg, bizContent, bizReferer, bizInPageOperation, customBizParamMap);
        }

        @Override
        public void reportCDTiming(long position, int type, long durationInMillis, HashMap params) {
            if (isLogging()) {
                logEvent("reportCDTiming", "position=" + position + ",type=" + type + ",durationInMillis=" + durationInMillis);
            }

            AnalyticsReporter.trackTimingWithMap(position, type, durationInMillis, params);
        }

        @Override
        public void reportClick(String clickValue) {
            if (isLogging()) {
                logEvent("reportClick", clickValue);
            }
            AnalyticsReporter.trackClick(clickValue);
        }

        @Override
        public void reportClickPosition(long clickValue) {
            if (isLogging()) {
                logEvent("reportClickPosition", clickValue);
            }
            AnalyticsReporter.trackClickPosition(clickValue);
        }

        @Override
        public void reportEvent(String key, Map<String, Object> map) {
            if (isLogging()) {
                logEvent(key, map);
            }

            AnalyticsReporter.trackEvent(key, map);
        }


        @Override
        public void reportExposure(long position, ArrayList<String> valueList) {
            if (isLogging()) {
                logEvent("reportExposure", "position=" + position + ",valueList=" + valueList);
            }
            AnalyticsReporter.trackExposure(position, valueList);
        }

        @Override
        public void reportLaunch() {
            if (isLogging()) {
                logEvent("reportLaunch", "trigger");
            }
            AnalyticsReporter.trackLaunch();
        }

        @Override
        public void reportLogin(String userId) {

            if (isLogging()) {
                logEvent("reportLogin", userId);
            }
            AnalyticsReporter.trackLogin(userId);
        }

        @Override
        public void reportBizMessage(String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap<String, Object> customBizParamMap) {
            if (isLogging()) {
                logEvent("reportAppClientError", bizMsg);
            }

            AnalyticsReporter.reportClientError(bizMsg, bizContent, bizReferer, bizInPageOperation, customBizParamMap);
        }

        @Override
        public void reportAdvertiseErrorAware(AdvertiseError advertiseError, String position, boolean userAware) {
            if (isLogging()) {
                logEvent("reportAdMobAdError", "position=" + position + ",userAware=" + userAware);
            }
            AnalyticsReporter.reportAdvertiseErrorAware(advertiseError, position, userAware);
        }

        @Override
        public void reportEvent(String key, JSONObject value) {
            if (isLogging()) {
                logEvent(key, value);
            }

            AnalyticsReporter.trackEventJson(key, value);
        }

        @Override
        public void reportExposure(String trackPositionJsonStr, ArrayList<String> valueList) {
            if (isLogging()) {
                logEvent("reportExposure", "position=" + trackPositionJsonStr + ",valueList=" + valueList);
            }
            AnalyticsReporter.trackExposureJson(trackPositionJsonStr, valueList);
        }
    };

    /**
     * All behaviour is static, so the class is never instantiated.
     */
    private AnalyticsReporter() {

    }

    static void logMessage(String message) {
        logDebug(message);
    }

    /**
     * Logs unconditionally; the provider methods check isLogging before calling it.
     */
    static void logEvent(String event, Object value) {
        logEventValue(event, value);
    }

    static void initialize(Application application) {
        initInternal(application);
    }

    /**
     * Wraps isEnabled, which returns false if the logging library itself throws.
     */
    static boolean isLogging() {
        return isEnabled();
    }

    /**
     * Non-rewarded AdMob error 3 and TopOn error 4001 are not reported as client errors.
     */
    private static boolean isIgnorableError(int errorCode, AdType adType, AdSdkType adSdkType) {
        // Rewarded video is never ignorable, and codes are matched per SDK. For example, AdMob
        // code 3 on a banner returns true, the same code on REWARDED_VIDEO returns false, and
        // TopOn code 3 returns false.
        return adType != AdType.REWARDED_VIDEO && (adSdkType == AdSdkType.ADMOB && errorCode == 3 || adSdkType == AdSdkType.TOP_ON && errorCode == 4001);
    }

    @NonNull
    private static String getSdkName(AdSdkType sdkType) {
        // Known SDKs get fixed display names, which are used as bizAdsType. Any other constant
        // falls back to its enum name.
        if (sdkType == AdSdkType.ADMOB) {
            return "Admob";
        } else if (sdkType == AdSdkType.TOP_ON) {
            return "Topon";
        } else {
            return sdkType == AdSdkType.MAX ? "Max" : sdkType.name();
        }
    }

    @MainThread
    public static void trackClick(String clickValue) {

        // Null or empty values are dropped before any facade call.
        if (TextUtils.isEmpty(clickValue)) {
            return;
        }

        if (TestConfig.getInstance().isDebug()) {

        }
        // Only values containing position, in any letter case, are forwarded. For example,
        // Home_Position_2 is sent, while home_banner is dropped without any trace.
        if (clickValue.toLowerCase().contains("position")) {
            SaAnalyticsFacade.getInstance().reportClick(clickValue);
        }
    }

    @MainThread
    public static void trackClickPosition(long clickValue) {
        if (TestConfig.getInstance().isDebug()) {

        }

        SaAnalyticsFacade.getInstance().reportClickPosition(clickValue);
    }

    public static void trackEvent(String key, Map<String, Object> map) {
        // Shared path for the map-based events built here (TypesetError, the plain AdMobAdError)
        // and for the provider's map reportEvent. The map is handed over as is.
        SaAnalyticsFacade.getInstance().reportEvent(key, map);
    }

    public static void trackEventJson(String key, JSONObject value) {
        SaAnalyticsFacade.getInstance().reportEventWithJson(key, value);
    }

    @MainThread
    public static void trackExposure(long position, ArrayList<String> valueList) {
        if (TestConfig.getInstance().isDebug()) {
            Objects.toString(valueList);
        }

        SaAnalyticsFacade.getInstance().reportExposurePosition(position, valueList);
    }

    @MainThread
    public static void trackExposureJson(String trackPositionJsonStr, ArrayList<String> valueList) {
        if (TestConfig.getInstance().isDebug()) {
            Objects.toString(valueList);
        }

        SaAnalyticsFacade.getInstance().reportExposure(trackPositionJsonStr, valueList);
    }

    public static void trackFormatError(Throwable e, String contentStr) {
        // Behaves as a language-resource error with an empty format-argument string.
        trackLangResourceError(e, contentStr, "");
    }

    public static void trackLangResourceError(Throwable e, String contentStr, String formatArgString) {
        // Field mapping: the stack trace becomes bizMsg, the content becomes bizContent and the
        // format arguments go into bizReferer. The in-page operation is empty and no custom params
        // are sent.
        reportBizEvent("LangResourceError", Log.getStackTraceString(e), contentStr, formatArgString, "", null);

    }

    public static void trackLaunch() {
        SaAnalyticsFacade.getInstance().reportLaunch();
    }

    public static void trackLogin(String userId) {

        SaAnalyticsFacade.getInstance().reportLogin(userId);
    }

    public static void trackNetworkError(String url, int errorCode, String message, String actionId, Throwable e) {
        // Network details go into the custom params. bizMsg carries the message, bizContent the
        // stack trace, and bizReferer the current path stack from RecordManager.
        HashMap<String, Object> params = new HashMap<>();

        params.put("bizUrl", url);
        params.put("bizErrorCode", errorCode);
        params.put("bizActionId", actionId);

        reportBizEvent("NetworkError", message, Log.getStackTraceString(e), RecordManager.getInstance().getPathStack(), "", params);
    }

    public static void trackTypesetError(String message, String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", message);
        params.put("content", content);

        trackEvent("TypesetError", params);
    }

    public static void trackTypesetException(Throwable e) {
        trackTypesetErrorWithParams(e, null);
    }

    public static void trackTypesetErrorWithParams(Throwable e, HashMap<String, Object> params) {
        if (TestConfig.getInstance().isDebug()) {

        }

        // A caller-supplied map is used directly and gains an exception key, overwriting any
        // earlier one, so the caller sees that change afterwards.
        HashMap<String, Object> map = params == null ? new HashMap() : params;
        map.put("exception", Log.getStackTraceString(e));

        trackEvent("TypesetError", map);
    }

    public static void updateSendId(String sendId) {
        Map<String, String> map = new HashMap<>();
        map.put("sendid", sendId);
        SaAnalyticsFacade.getInstance().applySendId(map);
        SaAnalyticsFacade.getInstance().ensureProperties();
    }

    /**
     * 更新用户信息
     */
    public static void updateUserInfo(UserInfoData ndData, String sessionId) {
        // A null user is ignored, and the facade's previous user properties are left as they were.
        if (ndData != null) {
            HashMap<String, String> map = new HashMap<>();

            map.put(CommonConfig.userSidKey, sessionId);
            // userId is sent as its decimal string, while sessionId is taken as given.
            map.put(CommonConfig.userIdKey, String.valueOf(ndData.userId));
            map.put(CommonConfig.headerUrlKey, ndData.userHeadImg);// 用户头像地址
            map.put(CommonConfig.headerFrameUrlKey, ndData.headFrameUrl);// 用户头像框地址
            map.put(CommonConfig.nickNameKey, ndData.nickName);
            map.put("account", ndData.account);
            int langId = AppConfig.languageId;
            // If resolving the language id throws, the raw AppConfig.languageId is sent instead.
            try {
                langId = LocaleUtil.resolveLangId(AppConfig.languageId);
            } catch (Exception e) {
            }
            map.put("langId", String.valueOf(langId));
            SaAnalyticsFacade.getInstance().updateUserInfo(map);
        }
    }

    public static void flushEvents() {
        SaAnalyticsFacade.getInstance().ensureProperties();
    }

    public static void setup(Application application) {
        // The provider is registered before AnalyticsFacade.init, so the facade already holds it
        // when its initialisation begins.
        registerProvider();
        AnalyticsFacade.init(application);
    }

    /**
     * synchronized together with the initialized check lets only one caller seed the facade. The
     * flag is set only after SaAnalyticsFacade.init returns, so if building the map or init
     * throws, a later call tries again.
     */
    private static synchronized void initInternal(Application application) {
        if (initialized) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(CommonConfig.versionCodeKey, String.valueOf(AppContext.versionCode));
        map.put(CommonConfig.appNameKey, ResourceUtil.getString(R.string.report_app_name));
        map.put(CommonConfig.appIdKey, String.valueOf(AppConfig.appId));
        map.put(CommonConfig.platformKey, String.valueOf(2));
        map.put(CommonConfig.channelIdKey, String.valueOf(AppConfig.channelId));
        map.put(CommonConfig.productIdKey, String.valueOf(ResourceUtil.getInteger(R.integer.report_product_id)));
        map.put(CommonConfig.deviceIdKey, CommonUtils.getDeviceId(application));
        map.put(CommonConfig.productVersionKey, String.valueOf(ResourceUtil.getInteger(R.integer.report_product_version)));
        // User properties are added only when a user is loaded, and uid is left out for ids of
        // zero or below. For example, userId 0 sends account, nickName and headImg but no uid.
        UserInfoData data = UserManager.getInstance().getUserInfo();
        if (data != null) {
            long userId = data.userId;
            if (userId > 0L) {
                map.put("uid", String.valueOf(userId));
            }
            map.put("account", data.account);
            map.put("nickName", data.nickName);
            map.put("headImg", data.userHeadImg);
        }
        map.put("sessionId", PreferenceStore.getInstance().getSessionId());
        SaAnalyticsFacade.getInstance().init(application, map);
        initialized = true;
    }

    public static void registerProvider() {
        AnalyticsFacade.setProvider(callback);
    }

    private static void logDebug(String msg) {
        try {
            // Any Throwable from the logging library is swallowed, so debug logging cannot break a
            // report.
            if (isEnabled()) {
                LogUtil2.logMessage(TAG, msg);
            }
        } catch (Throwable e) {
        }
    }

    private static void logEventValue(String desc, Object value) {
        try {
            // No isEnabled check happens here, because the provider methods guard these calls with
            // isLogging.
            LogUtil2.logMessage(TAG, "event=" + desc + ", value=" + value);
        } catch (Throwable e) {
        }
    }

    private static boolean isEnabled() {
        try {
            return LogUtil2.isEnabled();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Builds the shared ad-error params, then picks one of two routes. A user-aware error whose
     * code is not 9996 to 9999 and is not ignorable goes out as an AdMobAdError client biz event,
     * with the path stack as referer. Everything else becomes a plain AdMobAdError event with the
     * same params. Example: with userAware true, an AdMob interstitial with code 3 is ignorable
     * and is tracked as a plain event, while the same code on a rewarded video becomes a biz
     * event.
     */
    private static void reportAdError(int errorCode, String errorMessage, String detailMessage, String unitId, AdSdkType sdkType, AdType adType, String position, boolean userAware) {
        HashMap<String, Object> object = new HashMap<>();

        object.put("bizErrorCode", errorCode);
        object.put("bizErrorMsg", errorMessage);
        object.put("bizMsg", detailMessage);
        object.put("bizUnitId", unitId);
        object.put("bizAdsType", getSdkName(sdkType));
        object.put("bizPosition", position);

        if (userAware && errorCode != 9999 && errorCode != 9998 && errorCode != 9997 && errorCode != 9996 && !isIgnorableError(errorCode, adType, sdkType)) {
            reportBizEvent("AdMobAdError", errorMessage, "", RecordManager.getInstance().getPathStack(), "", object);
            return;
        }

        trackEvent("AdMobAdError", object);
    }

    public static void reportAdvertiseError(AdvertiseError advertiseError, String position) {
        // userAware defaults to true, so errors from this entry point are eligible for the
        // biz-event route.
        reportAdvertiseErrorAware(advertiseError, position, true);
    }

    public static void reportAdvertiseErrorAware(AdvertiseError advertiseError, String position, boolean userAware) {
        // A null error is dropped without sending any event.
        if (advertiseError == null) {
            return;
        }

        reportAdError(advertiseError.errorCode, advertiseError.errorMessage, advertiseError.getDetailMessage(), advertiseError.unitId, advertiseError.sdkType, advertiseError.adType, position, userAware);
    }

    public static void reportBizEvent(String bizType, String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap<String, Object> customBizParamMap) {
        SaAnalyticsFacade.getInstance().reportAppClientBiz(bizType, bizMsg, bizContent, bizReferer, bizInPageOperation, customBizParamMap);
    }

    public static void reportClientError(String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap<String, Object> customBizParamMap) {
        // Uses the fixed bizType ClientException; the other fields pass through unchanged.
        reportBizEvent("ClientException", bizMsg, bizContent, bizReferer, bizInPageOperation, customBizParamMap);
    }

    public static void reportAppCrash(String errorMessage) {
        // Any Throwable is swallowed, so crash reporting never throws to its caller.
        try {
            reportAppCrashJson(errorMessage, null);
        } catch (Throwable th) {
        }
    }

    public static void reportAppCrashJson(String errorMessage, JSONObject json) {
        reportAppError(errorMessage, json, "");
    }

    public static void reportAppError(String errorMessage, JSONObject json, String type) {
        // Any failure while building or sending, including JSONException, is swallowed and the
        // event is lost.
        try {
            JSONObject object = new JSONObject();
            object.put("msg", errorMessage);
            object.put("pathstack", RecordManager.getInstance().getPathStack());
            // subtype is added only for a non-empty type. reportAppCrashJson passes an empty
            // string, so plain crashes carry no subtype.
            if (!StringUtils.isEmpty(type)) {
                object.put("subtype", type);
            }

            // Extra keys are copied after the base fields, so a json containing msg, pathstack or
            // subtype overwrites them. For example, {msg: x} replaces the error message with x.
            if (json != null) {
                Iterator<String> inner = json.keys();
                while (inner.hasNext()) {
                    String key = inner.next();
                    object.put(key, json.get(key));
                }

            }

            trackEventJson("AppError", object);
        } catch (Throwable th) {
        }
    }

    public static void reportCrash(Throwable e) {
        // The full stack trace becomes the message, and reportAppCrash then adds no extra keys or
        // subtype.
        reportAppCrash(Log.getStackTraceString(e));
    }

    public static void reportCrashWithType(Throwable t, JSONObject json, String type) {
        reportAppError(Log.getStackTraceString(t), json, type);
    }

    public static void reportNativeCrash(String errorMessage) {
        try {
            JSONObject json = new JSONObject();
            json.put("msg", errorMessage);
            json.put("pathstack", RecordManager.getInstance().getPathStack());
            // Native crashes use their own CDNativeCrash event and carry only the message and path
            // stack.
            trackEventJson("CDNativeCrash", json);
        } catch (Throwable th) {
        }
    }

    @MainThread
    public static void trackTiming(long position, int type, long durationInMillis) {
        // Delegates with no extra params, so null reaches the facade as the params map.
        trackTimingWithMap(position, type, durationInMillis, null);
    }

    @MainThread
    public static void trackTimingWithMap(long position, int type, long durationInMillis, HashMap params) {
        // Durations outside 1 to 60000 ms are dropped. For example, 0 and 60001 are discarded,
        // while 60000 is sent.
        if (durationInMillis <= 0 || durationInMillis > 60000) {
            return;
        }
        SaAnalyticsFacade.getInstance().reportCDTiming(position, type, durationInMillis, params);
    }
}
