/*
 * Handles the toexchange action by starting the points shop from the action's current activity. It
 * reads no parameters and reports success once the screen is launched.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.reader.activity.ExchangeActivity;

/**
 * ndaction:toexchange() opens the points shop.
 */
public class ToExchangeNdAction extends NdAction {

    @Override
    public String getActionType() {
        return "toexchange";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        Activity activity = getActivity();
        // With no live activity there is nothing to start from, so the action fails and nothing
        // opens.
        if (activity == null) {
            return ACTION_RESULT_FAIL;
        }
        ExchangeActivity.start(activity);
        return ACTION_RESULT_SECCUSS;
    }
}
