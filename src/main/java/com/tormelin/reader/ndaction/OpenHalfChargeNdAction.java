/*
 * Shows a half-screen recharge dialog for an "openhalfcharge" action. The dialog receives the
 * action entity and handler directly. It is shown only while the activity is neither finishing nor
 * destroyed.
 */
package com.tormelin.reader.ndaction;

import android.webkit.WebView;

import com.tormelin.bookread.text.readfile.HalfScreenRechargeDialog;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;

public class OpenHalfChargeNdAction extends NdAction {
    @Override
    public String getActionType() {
        return "openhalfcharge";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        // The base handling runs first and its return value is ignored; this method always returns
        // 0.
        super.shouldUrlLoading(view, entity, ndActionHandler);
        AbsPopupWindow<HalfScreenRechargeDialog.ViewHolder> halfScreenRechargeDialog = new HalfScreenRechargeDialog(getActivity(), entity, ndActionHandler);
        // The dialog is built before this check but shown only while the activity is alive.
        if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
            halfScreenRechargeDialog.show();
        }
        return 0;
    }
}
