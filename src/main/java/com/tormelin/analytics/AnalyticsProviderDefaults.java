/*
 * Provides the static bodies that back the facade's default provider. Every method takes the
 * calling provider followed by the original arguments, and every body is empty. Reports made
 * before another provider is injected therefore return with no effect. Collection parameters use
 * raw types, so the typed maps and lists from the interface pass in without conversion.
 */
package com.tormelin.analytics;

import android.app.Application;

import com.tormelin.advertise.AdvertiseError;
import com.tormelin.analytics.AnalyticsFacade.AnalyticsProvider;
import com.tormelin.beandata.user.UserInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AnalyticsProviderDefaults {
    /**
     * analyticsProvider is the default provider instance that made the call; it is available here
     * but not read by the empty body.
     */
    public static void reportWebError(AnalyticsProvider analyticsProvider, String url, int errorCode, String message, String actionId, Throwable e) {
    }

    public static void logError(AnalyticsProvider analyticsProvider, String message, String content) {
    }

    public static void logThrowable(AnalyticsProvider analyticsProvider, Throwable e) {
    }

    /**
     * params is a raw HashMap, so the HashMap<String, Object> from the interface is accepted as
     * is.
     */
    public static void reportThrowableWithParams(AnalyticsProvider analyticsProvider, Throwable e, HashMap params) {

    }

    public static  void  cancelSend(AnalyticsProvider analyticsProvider, String sendId){

    }

    public static  void  setUserInfo(AnalyticsProvider analyticsProvider, UserInfoData ndData, String sessionId){

    }

    /**
     * Called through the facade's ensureProperties; with an empty body it sets nothing up, so
     * callers relying on prepared properties see no change.
     */
    public static  void  ensureProperties(AnalyticsProvider analyticsProvider){

    }

    public static void init(AnalyticsProvider analyticsProvider, Application application) {
    }

    public static void reportAdvertiseError(AnalyticsProvider analyticsProvider, AdvertiseError advertiseError, String position) {
    }

    public static void reportAdvertiseErrorAware(AnalyticsProvider analyticsProvider, AdvertiseError advertiseError, String position, boolean userAware) {
    }

    public static void reportAppClientBiz(AnalyticsProvider analyticsProvider, String bizType, String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap customBizParamMap) {
    }

    public static void reportBizMessage(AnalyticsProvider analyticsProvider, String bizMsg, String bizContent, String bizReferer, String bizInPageOperation, HashMap customBizParamMap) {
    }

    public static void reportErrorMessage(AnalyticsProvider analyticsProvider, String errorMessage) {
    }

    public static void reportErrorJson(AnalyticsProvider analyticsProvider, String errorMessage, JSONObject json) {
    }

    public static void reportErrorJsonType(AnalyticsProvider analyticsProvider, String errorMessage, JSONObject json, String type) {
    }


    public static void reportException(AnalyticsProvider analyticsProvider, Throwable e) {
    }

    public static void reportExceptionJson(AnalyticsProvider analyticsProvider, Throwable t, JSONObject json, String type) {

    }

    public static void reportMapEvent(AnalyticsProvider analyticsProvider, String type, Map value) {
    }

    public static void reportFailure(AnalyticsProvider analyticsProvider, String errorMessage) {
    }

    public static void reportTiming(AnalyticsProvider analyticsProvider, long position, int type, long durationInMillis) {
    }

    /**
     * Target of the facade's reportTimingWithParams, reached through the interface's
     * reportCDTiming.
     */
    public static void reportCDTiming(AnalyticsProvider analyticsProvider, long position, int type, long durationInMillis, HashMap params) {
    }

    public static void reportClick(AnalyticsProvider analyticsProvider, String clickValue) {
    }

    /**
     * Receives the interface's reportClickPosition; only this method's name carries the Value
     * suffix on this side.
     */
    public static void reportClickPositionValue(AnalyticsProvider analyticsProvider, long clickValue) {
    }

    public static void reportEvent(AnalyticsProvider analyticsProvider, String key, Map map) {

    }

    /**
     * Receives the org.json overload of reportEvent, while the fastjson path arrives at
     * reportEvent above as a Map.
     */
    public static void reportEventJson(AnalyticsProvider analyticsProvider, String key, JSONObject value) {

    }
    /**
     * Receives the String-position exposure; the long-position variant below is a separate method
     * with the shorter name.
     */
    public static void reportExposureJson(AnalyticsProvider analyticsProvider, String trackPositionJsonStr, ArrayList valueList) {

    }
    public static void reportExposure(AnalyticsProvider analyticsProvider, long position, ArrayList valueList) {
    }

    public static void reportThrowableMessage(AnalyticsProvider analyticsProvider, Throwable e, String contentStr) {
    }

    public static void reportFormattedError(AnalyticsProvider analyticsProvider, Throwable e, String contentStr, String formatArgString) {
    }

    public static void reportLaunch(AnalyticsProvider analyticsProvider) {
    }

    public static void reportLogin(AnalyticsProvider analyticsProvider, String userId) {
    }
}
