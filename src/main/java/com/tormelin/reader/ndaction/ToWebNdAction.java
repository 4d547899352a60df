/*
 * Handles the toweb action. It resolves the address the same way toinweb does, then starts the
 * simple browser through the caller's host with a request code, so the result returns to that
 * host.
 */
package com.tormelin.reader.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.reader.activity.SimpleBrowserActivity;

/**
 * ndaction:toweb(url=..&request_code=..) opens the url in the app's browser for a result, so the
 * caller can refresh when the page closes.
 */
public class ToWebNdAction extends NdAction {
    /**
     * The request code used when the action gives none, or gives one that is not a number.
     */
    public static final int REQUEST_CODE = 773;

    @Override
    public String getActionType() {
        return "toweb";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        String url = ToInWebNdAction.getUrl(entity);
        ActivityHost host = getActFraInterface();
        // The browser is started through the host, so both the host and its activity must exist.
        // An empty address also fails the action.
        if (TextUtils.isEmpty(url) || host == null || host.getActivity() == null) {
            return ACTION_RESULT_FAIL;
        }
        int requestCode = REQUEST_CODE;
        // Example: request_code=12 starts the browser with 12. request_code=abc throws
        // NumberFormatException, which is swallowed here, so REQUEST_CODE stays in use.
        try {
            String code = entity.getParam(KEY_REQUEST_CODE);
            if (!TextUtils.isEmpty(code)) {
                requestCode = Integer.parseInt(code);
            }
        } catch (NumberFormatException ignored) {
        }
        SimpleBrowserActivity.startFromHost(host, url, requestCode);
        return ACTION_RESULT_SECCUSS;
    }
}
