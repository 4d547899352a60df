/*
 * Helpers that call a given executor instead of the static one; both pass a null WebView, and
 * openUrl goes through the executor's openWithHandler, which by default ends in its dispatch.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;

import com.tormelin.commonlib.ndaction.NdActionHandler;

public final class UrlActionHelper {
    public static boolean openUrl(UrlActionDispatcher.ActionExecutor executor, final Activity activity, String uri) {
        return executor.openWithHandler(activity, uri, null);
    }

    public static boolean openUrlWithHandler(UrlActionDispatcher.ActionExecutor executor, Activity activity, String uri, NdActionHandler handler) {
        return executor.dispatch(activity, null, uri, handler);
    }
}
