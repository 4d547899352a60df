/*
 * Handles the togift action by passing its bookid parameter to the gift-sending screen, which is
 * started from the current activity.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.reader.activity.GiftSendActivity;

/**
 * ndaction:togift(bookid=..) opens the screen that sends the book a gift.
 */
public class ToGiftNdAction extends NdAction {

    @Override
    public String getActionType() {
        return "togift";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        Activity activity = getActivity();
        if (activity == null) {
            // No activity means nothing can be started, so the action fails.
            return ACTION_RESULT_FAIL;
        }
        // bookid goes to the screen exactly as getParam returns it, with no check here.
        GiftSendActivity.start(activity, entity.getParam("bookid"));
        return ACTION_RESULT_SECCUSS;
    }
}
