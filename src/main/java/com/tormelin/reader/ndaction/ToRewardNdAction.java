/*
 * Handles the toreward action by starting the tip screen for the given bookid and paysource, from
 * the current activity.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.reader.activity.RewardActivity;

/**
 * ndaction:toreward(bookid=..&paysource=..) opens the book's tip screen; a tip made there is reported to the caller's handler.
 */
public class ToRewardNdAction extends NdAction {

    @Override
    public String getActionType() {
        return "toreward";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        Activity activity = getActivity();
        if (activity == null) {
            return ACTION_RESULT_FAIL;
        }
        // The handler goes into a static field of RewardActivity before the screen starts, so the
        // screen can report back to it. Each later toreward replaces the stored handler.
        RewardActivity.refreshHandler = ndActionHandler;
        // The last argument is true only when the caller is the text reader, which tells the tip
        // screen where it was opened from.
        RewardActivity.start(activity, entity.getParam("bookid"), entity.getParam("paysource"), activity instanceof TextViewerActivity);
        return ACTION_RESULT_SECCUSS;
    }
}
