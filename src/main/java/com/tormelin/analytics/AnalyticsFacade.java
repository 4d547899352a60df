/*
 * Routes the app's analytics and error reports through one static entry point to a provider that
 * can be swapped at runtime. Each public static method fetches the current provider through
 * getProvider and forwards its arguments unchanged, sometimes under a different method name. The
 * provider starts as an anonymous default implementation. That default hands each call, with
 * itself as the first argument, to the matching static method in AnalyticsProviderDefaults.
 * setProvider replaces the target for all later calls but does not repeat init, so a provider that
 * needs the Application should be set before init is called.
 */
package com.tormelin.analytics;

import android.app.Application;

import androidx.annotation.MainThread;

import com.tormelin.advertise.AdvertiseError;
import com.tormelin.beandata.user.UserInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 埋点分析门面。
 */
public final class AnalyticsFacade {

    /**
     * Contract for an injected analytics back end. Each facade call reaches exactly one method
     * here with the caller's arguments passed straight through, so an implementation sees null
     * values, empty maps and empty lists exactly as supplied. reportEvent and reportExposure are
     * overloaded here, but the facade exposes each variant under its own name.
     */
    public interface AnalyticsProvider {
        void reportWebError(String url, int errorCode, String message, String actionId, Throwable e);

        void logError(String message, String content);

        void logThrowable(Throwable e);

        void reportThrowableWithParams(Throwable e, HashMap<String, Object> params);

        void cancelSend(String sendId);

        void setUserInfo(UserInfoData ndData, String sessionId);

        void ensureProperties();

        /**
         * Receives the Application only through the facade's init; setProvider never calls this,
         * so a provider injected after init has not been given it.
         */
        void init(Application application);

        void reportAdvertiseError(AdvertiseError advertiseError, String position);

        void reportAdvertiseErrorAware(AdvertiseError advertiseError, String position, boolean userAware);

        void reportAppClientBiz(String bizType, String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap<String, Object> customBizParamMap);

        void reportBizMessage(String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap<String, Object> customBizParamMap);

        void reportErrorMessage(String errorMessage);

        void reportErrorJson(String errorMessage, JSONObject json);

        void reportErrorJsonType(String errorMessage, JSONObject json, String type);

        void reportException(Throwable e);

        void reportExceptionJson(Throwable t, JSONObject json, String type);

        void reportMapEvent(String type, Map<String, Object> value);

        void reportFailure(String errorMessage);

        void reportTiming(long position, int type, long durationInMillis);

        /**
         * Timing report with an extra raw map; the facade reaches it through
         * reportTimingWithParams rather than through a method of the same name.
         */
        void reportCDTiming(long position, int type, long durationInMillis, HashMap params);

        void reportClick(String clickValue);

        void reportClickPosition(long clickValue);

        void reportEvent(String key, Map<String, Object> map);

        void reportEvent(String key, JSONObject value);

        void reportExposure(long position, ArrayList<String> valueList);

        void reportExposure(String trackPositionJsonStr, ArrayList<String> valueList);

        void reportLaunch();

        void reportLogin(String userId);

        void reportFormattedError(Throwable e, String contentStr, String formatArgString);

        void reportThrowableMessage(Throwable e, String contentStr);
    }

    // 默认实现：全部转交 AnalyticsProviderDefaults 的空实现
    private static final AnalyticsProvider defaultProvider = new AnalyticsProvider() {
        @Override
        public void reportWebError(String url, int errorCode, String message, String actionId, Throwable e) {
            // Inside this anonymous class, this refers to the default provider itself, so every
            // AnalyticsProviderDefaults method receives that same instance as its first argument.
            AnalyticsProviderDefaults.reportWebError(this, url, errorCode, message, actionId, e);
        }

        @Override
        public void logError(String message, String content) {
            AnalyticsProviderDefaults.logError(this, message, content);
        }

        @Override
        public void logThrowable(Throwable e) {
            AnalyticsProviderDefaults.logThrowable(this, e);
        }

        @Override
        public void reportThrowableWithParams(Throwable e, HashMap<String, Object> params) {
            AnalyticsProviderDefaults.reportThrowableWithParams(this, e, params);
        }

        @Override
        public void cancelSend(String sendId) {
            AnalyticsProviderDefaults.cancelSend(this, sendId);
        }

        @Override
        public void setUserInfo(UserInfoData ndData, String sessionId) {
            AnalyticsProviderDefaults.setUserInfo(this, ndData, sessionId);
        }

        @Override
        public void ensureProperties() {
            AnalyticsProviderDefaults.ensureProperties(this);
        }

        @Override
        public void init(Application application) {
            AnalyticsProviderDefaults.init(this, application);
        }

        @Override
        public void reportAdvertiseError(AdvertiseError advertiseError, String position) {
            AnalyticsProviderDefaults.reportAdvertiseError(this, advertiseError, position);
        }

        @Override
        public void reportAdvertiseErrorAware(AdvertiseError advertiseError, String position, boolean userAware) {
            AnalyticsProviderDefaults.reportAdvertiseErrorAware(this, advertiseError, position, userAware);
        }

        @Override
        public void reportAppClientBiz(String bizType, String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap<String, Object> customBizParamMap) {
            AnalyticsProviderDefaults.reportAppClientBiz(this, bizType, bizMsg, bizContent, bizReferer, bizInPageOperation, customBizParamMap);
        }

        @Override
        public void reportBizMessage(String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap<String, Object> customBizParamMap) {
            AnalyticsProviderDefaults.reportBizMessage(this, bizMsg, bizContent, bizReferer, bizInPageOperation, customBizParamMap);
        }

        @Override
        public void reportErrorMessage(String errorMessage) {
            AnalyticsProviderDefaults.reportErrorMessage(this, errorMessage);
        }

        @Override
        public void reportErrorJson(String errorMessage, JSONObject json) {
            AnalyticsProviderDefaults.reportErrorJson(this, errorMessage, json);
        }

        @Override
        public void reportErrorJsonType(String errorMessage, JSONObject json, String type) {
            AnalyticsProviderDefaults.reportErrorJsonType(this, errorMessage, json, type);
        }

        @Override
        public void reportException(Throwable e) {
            AnalyticsProviderDefaults.reportException(this, e);
        }

        @Override
        public void reportExceptionJson(Throwable t, JSONObject json, String type) {
            AnalyticsProviderDefaults.reportExceptionJson(this, t, json, type);
        }

        @Override
        public void reportMapEvent(String type, Map<String, Object> value) {
            AnalyticsProviderDefaults.reportMapEvent(this, type, value);
        }

        @Override
        public void reportFailure(String errorMessage) {
            AnalyticsProviderDefaults.reportFailure(this, errorMessage);
        }

        @Override
        public void reportTiming(long position, int type, long durationInMillis) {
            AnalyticsProviderDefaults.reportTiming(this, position, type, durationInMillis);
        }

        @Override
        public void reportCDTiming(long position, int type, long durationInMillis, HashMap params) {
            AnalyticsProviderDefaults.reportCDTiming(this, position, type, durationInMillis, params);
        }

        @Override
        public void reportClick(String clickValue) {
            AnalyticsProviderDefaults.reportClick(this, clickValue);
        }

        @Override
        public void reportClickPosition(long clickValue) {
            // The names differ here: the interface's reportClickPosition lands in
            // AnalyticsProviderDefaults.reportClickPositionValue.
            AnalyticsProviderDefaults.reportClickPositionValue(this, clickValue);
        }

        @Override
        public void reportEvent(String key, Map<String, Object> map) {
            AnalyticsProviderDefaults.reportEvent(this, key, map);
        }

        @Override
        public void reportEvent(String key, JSONObject value) {
            // The org.json overload is sent to AnalyticsProviderDefaults.reportEventJson, kept
            // apart from the Map variant reportEvent.
            AnalyticsProviderDefaults.reportEventJson(this, key, value);
        }

        @Override
        public void reportExposure(long position, ArrayList<String> valueList) {
            AnalyticsProviderDefaults.reportExposure(this, position, valueList);
        }

        @Override
        public void reportExposure(String trackPositionJsonStr, ArrayList<String> valueList) {
            // The String-position overload goes to reportExposureJson, while the long-position
            // overload above goes to reportExposure.
            AnalyticsProviderDefaults.reportExposureJson(this, trackPositionJsonStr, valueList);
        }

        @Override
        public void reportLaunch() {
            AnalyticsProviderDefaults.reportLaunch(this);
        }

        @Override
        public void reportLogin(String userId) {
            AnalyticsProviderDefaults.reportLogin(this, userId);
        }

        @Override
        public void reportFormattedError(Throwable e, String contentStr, String formatArgString) {
            AnalyticsProviderDefaults.reportFormattedError(this, e, contentStr, formatArgString);
        }

        @Override
        public void reportThrowableMessage(Throwable e, String contentStr) {
            AnalyticsProviderDefaults.reportThrowableMessage(this, e, contentStr);
        }
    };

    /**
     * Current back end. It is volatile so that a provider stored by setProvider on one thread is
     * seen by facade calls on other threads. It must stay declared after defaultProvider, because
     * static fields initialize in text order and the reverse order would copy defaultProvider
     * while it is still null.
     */
    private static volatile AnalyticsProvider provider = defaultProvider;

    /**
     * Not instantiable; every entry point is static, and the only mutable state is the provider
     * field.
     */
    private AnalyticsFacade() {
    }

    public static void reportWebError(String url, int errorCode, String message, String actionId, Throwable e) {
        // The provider is looked up again on every call, so a provider set later takes effect from
        // the next call onward without re-registering anything.
        getProvider().reportWebError(url, errorCode, message, actionId, e);
    }

    public static void logError(String message, String content) {
        getProvider().logError(message, content);
    }

    public static void logThrowable(Throwable e) {
        getProvider().logThrowable(e);
    }

    public static void reportThrowableWithParams(Throwable e, HashMap<String, Object> params) {
        getProvider().reportThrowableWithParams(e, params);
    }

    /**
     * 注入埋点实现；传 null 时恢复默认实现
     */
    public static void setProvider(AnalyticsProvider newProvider) {
        // A single volatile write. Calls already running inside the old provider finish there, and
        // nothing is transferred to or initialized on the new one.
        provider = (newProvider != null) ? newProvider : defaultProvider;
    }

    public static void cancelSend(String sendId) {
        getProvider().cancelSend(sendId);
    }

    public static void setUserInfo(UserInfoData ndData, String sessionId) {
        getProvider().setUserInfo(ndData, sessionId);
    }

    public static void ensureProperties() {
        getProvider().ensureProperties();
    }

    private static AnalyticsProvider getProvider() {
        // The volatile field is read once into a local, so the null check and the returned value
        // refer to the same provider even if setProvider runs concurrently; the fallback means
        // callers never receive null.
        AnalyticsProvider p = provider;
        return p != null ? p : defaultProvider;
    }


    public static void init(Application application) {
        // Reaches whichever provider is current at this moment, so setProvider must come first if
        // the injected provider needs the Application.
        getProvider().init(application);
    }

    public static void reportAdvertiseError(AdvertiseError advertiseError, String position) {
        getProvider().reportAdvertiseError(advertiseError, position);
    }

    public static void reportAdvertiseErrorAware(AdvertiseError advertiseError, String position, boolean userAware) {
        getProvider().reportAdvertiseErrorAware(advertiseError, position, userAware);
    }

    public static void reportAppClientBiz(String bizType, String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap<String, Object> customBizParamMap) {
        getProvider().reportAppClientBiz(bizType, bizMsg, bizContent, bizReferer, bizInPageOperation, customBizParamMap);
    }

    public static void reportBizMessage(String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap<String, Object> customBizParamMap) {
        getProvider().reportBizMessage(bizMsg, bizContent, bizReferer, bizInPageOperation, customBizParamMap);
    }

    public static void reportErrorMessage(String errorMessage) {
        getProvider().reportErrorMessage(errorMessage);
    }

    public static void reportErrorJson(String errorMessage, JSONObject json) {
        getProvider().reportErrorJson(errorMessage, json);
    }

    public static void reportErrorJsonType(String errorMessage, JSONObject json, String type) {
        getProvider().reportErrorJsonType(errorMessage, json, type);
    }

    public static void reportException(Throwable e) {
        getProvider().reportException(e);
    }

    public static void reportExceptionJson(Throwable t, JSONObject json, String type) {
        getProvider().reportExceptionJson(t, json, type);
    }

    public static void reportMapEvent(String type, Map<String, Object> value) {
        getProvider().reportMapEvent(type, value);
    }

    public static void reportFailure(String errorMessage) {
        getProvider().reportFailure(errorMessage);
    }

    @MainThread
    public static void reportTiming(long position, int type, long durationInMillis) {
        getProvider().reportTiming(position, type, durationInMillis);
    }

    /**
     * The public name differs from the provider method: this forwards to reportCDTiming, passing
     * the raw params map unchanged.
     */
    @MainThread
    public static void reportTimingWithParams(long position, int type, long durationInMillis, HashMap params) {
        getProvider().reportCDTiming(position, type, durationInMillis, params);
    }

    @MainThread
    public static void reportClickValue(String clickValue) {
        // Forwards to the provider's reportClick; the Value suffix exists only on the facade side.
        getProvider().reportClick(clickValue);
    }

    @MainThread
    public static void reportClickPositionValue(long clickValue) {
        // Forwards to reportClickPosition, which the default provider maps back to
        // AnalyticsProviderDefaults.reportClickPositionValue.
        getProvider().reportClickPosition(clickValue);
    }

    /**
     * Map overload of reportEvent; the facade gives the two overloads different names
     * (reportEvent, reportEventJson).
     */
    public static void reportEvent(String key, Map<String, Object> map) {
        getProvider().reportEvent(key, map);
    }

    public static void reportEventJson(String key, JSONObject value) {
        // Calls the provider's JSONObject overload of reportEvent. With the default provider, that
        // call lands in AnalyticsProviderDefaults.reportEventJson rather than reportEvent.
        getProvider().reportEvent(key, value);
    }

    /**
     * A fastjson object is a map of its fields, so it is reported as reportEvent reports a map.
     */
    public static void reportEventJson(String key, com.alibaba.fastjson.JSONObject value) {
        // The parameter's static type is the fastjson class, so overload resolution picks
        // reportEvent(String, Map) at compile time and this never reaches the org.json path.
        reportEvent(key, value);
    }

    @MainThread
    public static void reportExposure(long position, ArrayList<String> valueList) {
        getProvider().reportExposure(position, valueList);
    }

    @MainThread
    public static void reportExposureJson(String trackPositionJsonStr, ArrayList<String> valueList) {
        // Calls the String overload of the provider's reportExposure, and the default provider
        // turns that into AnalyticsProviderDefaults.reportExposureJson.
        getProvider().reportExposure(trackPositionJsonStr, valueList);
    }


    public static void reportThrowableMessage(Throwable e, String contentStr) {
        getProvider().reportThrowableMessage(e, contentStr);
    }

    public static void reportFormattedError(Throwable e, String contentStr, String formatArgString) {
        // Argument order is kept as given: throwable, content string, then format argument string.
        getProvider().reportFormattedError(e, contentStr, formatArgString);
    }

    public static void reportLaunch() {
        getProvider().reportLaunch();
    }

    public static void reportLogin(String userId) {
        getProvider().reportLogin(userId);
    }
}
