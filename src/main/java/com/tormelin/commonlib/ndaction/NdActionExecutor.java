/*
 * Runs ndaction links on behalf of a host. Each call parses the link text into an NdActionUrl and
 * asks NdAction whether the action name is supported. NdAction then builds the matching action
 * bound to the executor's ActivityHost, and the call reports true only when that action returns
 * its success code. The many entry points all funnel into the five-argument execute and then the
 * entity execute. An executor holds only its host, fixed at construction, and every factory call
 * makes a new one, so nothing is shared between callers.
 */
package com.tormelin.commonlib.ndaction;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tormelin.ActivityUtils;
import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.common.ActivityHostWrapper;
import com.tormelin.commonlib.utils.Logger;

/**
 * 执行 ndaction:&lt;action&gt;(&lt;args&gt;) 链接：解析链接，按 action 名找到 NdAction 子类并交给它处理
 */
public class NdActionExecutor {

    /**
     * May be null, either when built without a host or from a Context that yields no Activity; it
     * is passed as is to NdAction.createNdAction.
     */
    private final ActivityHost host;

    private NdActionExecutor(ActivityHost host) {
        this.host = host;
    }

    /**
     * @param host ActivityHost，或能找到所属 Activity 的 Context
     */
    public static NdActionExecutor getInstance(Object host) {
        // An ActivityHost is used directly, a Context is resolved to its Activity through
        // ActivityUtils, and anything else, null included, leaves the host null.
        if (host instanceof ActivityHost) {
            return new NdActionExecutor((ActivityHost) host);
        }
        Activity activity = host instanceof Context ? ActivityUtils.getActivity((Context) host) : null;
        return new NdActionExecutor(activity == null ? null : new ActivityHostWrapper(activity));
    }

    /**
     * 不绑定 Activity 的执行器，执行时再传入 Activity
     */
    public static NdActionExecutor getInstance() {
        return new NdActionExecutor(null);
    }

    /**
     * create, from, with and getExecutor are aliases of getInstance(Object), and each returns a
     * fresh executor.
     */
    public static NdActionExecutor create(Object host) {
        return getInstance(host);
    }

    public static NdActionExecutor from(Object host) {
        return getInstance(host);
    }

    public static NdActionExecutor with(Object host) {
        return getInstance(host);
    }

    public static NdActionExecutor getExecutor(Object host) {
        return getInstance(host);
    }

    public boolean execute(String url) {
        return execute(null, url, null, null, null);
    }

    /**
     * Same as execute(url), with no WebView, interceptor, handler or extras.
     */
    public boolean setUrl(String url) {
        return execute(url);
    }

    public boolean execute(String url, NdActionHandler handler) {
        return execute(null, url, null, handler, null);
    }

    public boolean execute(Activity activity, String url, NdActionHandler handler) {
        // Runs on a new executor bound to the given Activity rather than on this one, so this
        // executor's own host is not used here.
        return getInstance(activity).execute(url, handler);
    }

    public boolean execute(WebView webView, String url, NdAction.NdActionInterceptor interceptor,
                           NdActionHandler handler) {
        return execute(webView, url, interceptor, handler, null);
    }

    public boolean executeWithHandler(WebView webView, String url, NdAction.NdActionInterceptor interceptor,
                                      NdActionHandler handler) {
        return execute(webView, url, interceptor, handler, null);
    }

    /**
     * @param interceptor 可拦截链接，拦截后视为已处理
     * @param extras      交给 action 的附加数据
     * @return action 执行成功时为 true
     */
    public boolean execute(WebView webView, String url, NdAction.NdActionInterceptor interceptor,
                           NdActionHandler handler, Bundle extras) {
        // The checks run in this order: an empty link fails, an interceptor claim succeeds before
        // any parsing, then an unparseable link fails.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (interceptor != null && interceptor.intercept(webView, url)) {
            return true;
        }
        // Surrounding whitespace is trimmed before parsing.
        NdAction.NdActionUrl entity = NdAction.NdActionUrl.parse(url.trim());
        if (entity == null) {
            return false;
        }
        // Extras are attached only when given, so a null Bundle leaves whatever the parsed entity
        // already carries.
        if (extras != null) {
            entity.setBundle(extras);
        }
        return execute(webView, entity, handler);
    }

    public boolean execute(NdAction.NdActionUrl entity, NdActionHandler handler) {
        return execute(null, entity, handler);
    }

    public boolean execute(WebView webView, NdAction.NdActionUrl entity, NdActionHandler handler) {
        if (entity == null || TextUtils.isEmpty(entity.getAction())) {
            return false;
        }
        try {
            // Unsupported names are rejected before any action object is made.
            if (!NdAction.isSupportNdAction(entity.getAction())) {
                return false;
            }
            NdAction action = NdAction.createNdAction(host, entity.getAction());
            if (action == null) {
                return false;
            }
            // Any result other than the success code becomes false.
            return action.execute(webView, entity, handler) == NdAction.ACTION_RESULT_SECCUSS;
        } catch (Throwable e) {
            Logger.logException(e);
            return false;
        }
    }
}
