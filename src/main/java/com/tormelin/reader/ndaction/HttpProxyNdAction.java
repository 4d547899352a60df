/*
 * Configures HTTP debug-proxy settings from an "httpproxy" action. "enable" switches NetInit debug
 * mode immediately and persists the state. "inner" and "replaceHost" are only written to AppPrefs,
 * under the keys declared below. Each parameter left empty leaves its stored value unchanged.
 */
package com.tormelin.reader.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.net.app.NetInit;

public class HttpProxyNdAction extends NdAction {
    /**
     * Preference keys for the stored proxy state, replacement host and inner flag.
     */
    public static String HTTP_PROXY_STATE = "http_proxy_state";
    public static String HTTP_PROXY_HOST = "http_proxy_host";
    public static String HTTP_PROXY_INNER = "http_proxy_inner";
    public static String PARAM_ENABLE = "enable";
    public static String PARAM_INNER = "inner";
    public static String PARAM_REPLACE_HOST = "replaceHost";

    @Override
    public String getActionType() {
        return "httpproxy";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        if (entity != null) {
            String enableModel = entity.getParam(PARAM_ENABLE);
            if (!TextUtils.isEmpty(enableModel)){
                // "1" enables and any other non-empty value disables; the same boolean goes to
                // NetInit and to the prefs.
                boolean enable = "1".equals(enableModel);
                NetInit.INSTANCE.setDebugMode(enable);
                AppPrefs.getPrefs().putBoolean(HTTP_PROXY_STATE, enable);
            }

            String inner = entity.getParam(PARAM_INNER);
            if (!TextUtils.isEmpty(inner)){
                boolean isInner = "1".equals(inner);
                AppPrefs.getPrefs().putBoolean(HTTP_PROXY_INNER, isInner);
            }

            String replaceHost = entity.getParam(PARAM_REPLACE_HOST);
            if (!TextUtils.isEmpty(replaceHost)){
                // The host string is stored exactly as given, with no validation.
                AppPrefs.getPrefs().putString(HTTP_PROXY_HOST, replaceHost);
            }
        }
        return 0;
    }
}
