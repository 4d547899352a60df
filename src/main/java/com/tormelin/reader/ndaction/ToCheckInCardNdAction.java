package com.tormelin.reader.ndaction;

import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdActionHandler;

/**
 * ndaction:tocheckincard(money=..&shopitemid=..&itemid=..&paytype=..&paysource=..) buys a
 * check-in card; it is a recharge whose pay way is given as paytype.
 */
public class ToCheckInCardNdAction extends RechargeCoinNdAction {

    @Override
    public String getActionType() {
        return "tocheckincard";
    }

    @Override
    protected int shouldUrlLoading(WebView webView, NdActionUrl entity, NdActionHandler ndActionHandler) {
        entity.putParam("code", entity.getParam("paytype"));
        return super.shouldUrlLoading(webView, entity, ndActionHandler);
    }
}
