/*
 * Callback for a buy-now dialog: reports closing and the recharge result.
 */
package com.tormelin.bookread.text.textpanel;

import com.fenberen.pay.base.GoogleRechargeObservable;

public interface BuyNowCallback {
    void onClose();

    void onRechargeResult(GoogleRechargeObservable.GoogleResult result);
}
