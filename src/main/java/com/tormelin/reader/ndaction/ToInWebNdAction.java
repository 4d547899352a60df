/*
 * Opens a web address in the app's browser for the toinweb action, and builds such action strings
 * for other code. getUrl resolves the address from the argument or the url parameter, and
 * ToWebNdAction reuses it. The resolved address then goes to BrowserLauncher along with the
 * current activity.
 */
package com.tormelin.reader.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.reader.webview.BrowserLauncher;

/**
 * ndaction:toinweb(url) opens the url in the app's browser.
 */
public class ToInWebNdAction extends NdAction {

    /**
     * Puts the url in the argument position, so getUrl returns it straight from the arguments when
     * it starts with http.
     */
    public static String createAction(String url) {
        return NdActionBuilder.format("toinweb", url);
    }

    /**
     * The address is the argument itself when it starts with http, otherwise the url parameter.
     */
    static String getUrl(NdActionUrl entity) {
        String args = entity.getArgs();
        if (!TextUtils.isEmpty(args) && args.startsWith("http")) {
            return args;
        }
        return entity.getParam(NdActionUrl.KEY_URL);
    }

    @Override
    public String getActionType() {
        return "toinweb";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        String url = getUrl(entity);
        // An empty address or a missing activity fails the action before the browser is asked to
        // open anything.
        if (TextUtils.isEmpty(url) || getActivity() == null) {
            return ACTION_RESULT_FAIL;
        }
        BrowserLauncher.open(getActivity(), url);
        return ACTION_RESULT_SECCUSS;
    }
}
