/*
 * Handles the togiftmoney action by starting the gift-coin records screen from the current
 * activity. Any parameters in the action are ignored.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.reader.activity.GiftMoneyActivity;

/**
 * ndaction:togiftmoney() opens the user's gift-coin records.
 */
public class ToGiftMoneyNdAction extends NdAction {

    @Override
    public String getActionType() {
        return "togiftmoney";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        Activity activity = getActivity();
        // Without an activity the screen cannot be started, so the handler reports failure instead
        // of launching anything.
        if (activity == null) {
            return ACTION_RESULT_FAIL;
        }
        GiftMoneyActivity.start(activity);
        return ACTION_RESULT_SECCUSS;
    }
}
