/*
 * Opens Google Play payments in a screen of their own, and sends both order-consume calls to the
 * pending-order fix service.
 */
package com.fenberen.pay.google.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenberen.pay.base.IPayInstance;
import com.fenberen.pay.base.PayManager;
import com.fenberen.pay.base.PayWayType;
import com.google.auto.service.AutoService;

/**
 * The Google Play pay channel (pay code 12), found by PayInstanceManager through ServiceLoader.
 */
@AutoService(IPayInstance.class)
public class GooglePayInstance implements IPayInstance {

    @Override
    public void init(Context context) {
    }

    @Override
    public PayWayType getPayWayType() {
        return PayWayType.GOOGLE_PAY;
    }

    @Override
    public boolean canUse() {
        // Always offered, since nothing here checks whether the channel is available.
        return true;
    }

    @Override
    public void orderConsume(String token) {
        // The token is ignored, and both consume calls start the fix service with position "0".
        PayManager.orderFixService("0");
    }

    @Override
    public void orderConsume() {
        PayManager.orderFixService("0");
    }

    @Override
    public void startPay(Activity activity, Bundle args, int requestCode) {
        // The args become the pay screen's extras, from which it reads itemId, couponId and
        // configId. Its result returns to the host's onActivityResult under requestCode.
        Intent intent = new Intent(activity, GooglePlayBillingPayActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
