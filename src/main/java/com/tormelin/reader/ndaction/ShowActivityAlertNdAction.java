/*
 * Handles the showactivityalert action by opening a new reading reward task pop-up on the current
 * activity and reporting success; without a live activity it reports failure and shows nothing.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.tormelin.bookread.text.ReadTaskPopupWindow;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;

/**
 * ndaction:showactivityalert() shows the reading reward task pop-up.
 */
public class ShowActivityAlertNdAction extends NdAction {

    @Override
    public String getActionType() {
        return "showactivityalert";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        Activity activity = getActivity();
        // A finishing activity is refused, since its window is going away and cannot host the
        // pop-up.
        if (activity == null || activity.isFinishing()) {
            return ACTION_RESULT_FAIL;
        }
        new ReadTaskPopupWindow(activity).show();
        return ACTION_RESULT_SECCUSS;
    }
}
