/*
 * Shows a subscription detail pop-up window for actions of type "tobonuschapterview". The "type"
 * and "Id" parameters are passed through, along with the handler. Nothing is shown once the
 * activity is finishing or destroyed.
 */
package com.tormelin.reader.ndaction;

import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.content.popupwindow.SubscriptionDetailPopWindow;

public class OpenSubcriptionDetailAlertNdAction extends NdAction {
    @Override
    public String getActionType() {
        return "tobonuschapterview";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        // Parameter names are matched as written, so "Id" keeps its capital I.
        String subscriptionType = entity.getParam("type");
        String subscriptionId = entity.getParam("Id");
        if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
            SubscriptionDetailPopWindow detailPopWindow = new SubscriptionDetailPopWindow(getActivity(), subscriptionId, subscriptionType, ndActionHandler);
            detailPopWindow.show();
        }
        return 0;
    }
}
