package com.tormelin.component.webviewcache;

import org.json.JSONObject;

import java.util.Map;

/**
 * What a page inside a CDWebView can ask the app for through the JS bridge. Every call arrives on
 * the main thread; the defaults do nothing, so a host overrides only what it supports.
 */
public interface CDWebViewJsBridgeListener {

    /** The page asked to run an ndaction URL; params is the whole request object. */
    default void ndAction(JSONObject params, String ndAction) {
    }

    /** The page asked to show or hide the native title bar; returns whether that was done. */
    default boolean nativeTitleBarVisible(boolean visible) {
        return false;
    }

    /** The page asked for the VIP purchase panel with the given plan preselected. */
    default void showVipPayView(JSONObject params, int selectIndex) {
    }

    /** The page reported an analytics event. */
    default void firebaseDataReport(String eventName, Map<String, Object> params) {
    }

    /**
     * Any other request by name; a non-empty map returned here is sent back to the page as the
     * request's answer, null or empty sends nothing.
     */
    default Map<String, Object> onReceiveJsBridgeRequest(String name, JSONObject params) {
        return null;
    }
}
