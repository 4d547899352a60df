/*
 * Routes action URIs to one process-wide ActionExecutor held in a static field; setExecutor has to
 * run before the first dispatch. The static open helpers resolve an activity from a view when
 * needed, return false when there is none, and all end in dispatch with a null WebView.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.tormelin.ActivityUtils;
import com.tormelin.commonlib.ndaction.NdActionHandler;

/**
 * @description:ndAction 分发器
 */
public class UrlActionDispatcher {
    private static ActionExecutor urlActionExecutor;

    public static boolean dispatch(Activity activity, WebView webView, String uri, NdActionHandler handler) {
        // A null activity returns false before the executor is touched.
        if (activity == null) {
            return false;
        }
        return urlActionExecutor.dispatch(activity, webView, uri, handler);
    }

    public interface ActionExecutor {
        /**
         * Inside the interface, the unqualified dispatch resolves to the executor's own abstract
         * dispatch and not to the outer static one, so these defaults skip the null-activity
         * check.
         */
        default boolean open(Activity activity, String uri) {
            return dispatch(activity, null, uri, null);
        }

        default boolean openWithHandler(Activity activity, String uri, NdActionHandler handler) {
            return dispatch(activity, null, uri, handler);
        }

        boolean dispatch(Activity activity, WebView webView, String uri, NdActionHandler handler);
    }


    public static boolean openUrl(Activity activity, String uri) {
        return openUrlWithHandler(activity, uri, null);
    }

    public static boolean openUrlWithHandler(Activity activity, String uri, NdActionHandler handler) {
        return dispatch(activity, null, uri, handler);
    }

    public static boolean openViewUrl(View v, String uri) {
        Activity activity = ActivityUtils.getActivityFromView(v);
        if (activity == null) {
            return false;
        }
        return openUrlWithHandler(activity, uri, null);
    }

    public static boolean openViewUrlWithHandler(View v, String uri, NdActionHandler handler) {
        Activity activity = ActivityUtils.getActivityFromView(v);
        if (activity == null) {
            return false;
        }
        return openUrlWithHandler(activity, uri, handler);
    }


    public static ActionExecutor getExecutor() {
        return urlActionExecutor;
    }

    public static void setExecutor(ActionExecutor mActionExecutor) {
        UrlActionDispatcher.urlActionExecutor = mActionExecutor;
    }
}
