/*
 * Handles the topayrecord action by starting the payment records screen from the current activity.
 * No parameters are read, and success is reported once the screen starts.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.reader.activity.PaymentRecordActivity;

/**
 * ndaction:topayrecord() opens the user's purchase and tip records.
 */
public class ToPayRecordNdAction extends NdAction {

    @Override
    public String getActionType() {
        return "topayrecord";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        Activity activity = getActivity();
        if (activity == null) {
            // With no activity to start from, the action fails and no screen opens.
            return ACTION_RESULT_FAIL;
        }
        PaymentRecordActivity.start(activity);
        return ACTION_RESULT_SECCUSS;
    }
}
