package com.fenberen.pay.google.billing.local;

import com.android.billingclient.api.Purchase;
import com.fenberen.pay.google.billing.OnPlayBillingListener;
import com.tormelin.net.utils.ExecutorHolder;

import java.util.List;
import java.util.Map;

/**
 * Finishes the orders fixed at billing start-up: once an order is consumed or acknowledged it is
 * marked complete and committed to the pay server. Other steps need nothing.
 */
public class DefaultPlayBillingListener implements OnPlayBillingListener {

    @Override
    public void onConsumeOrAcknowledgeSuccess(final Purchase purchase) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                OrderFixer.completeOrder(purchase);
            }
        });
    }

    @Override
    public void onBillingSetupSuccess() {
    }

    @Override
    public void onPayStart() {
    }

    @Override
    public void onPurchasesUpdated() {
    }

    @Override
    public void onPurchaseSuccess(List<Purchase> purchases) {
    }

    @Override
    public void onPurchaseItemOwned(List<Purchase> purchases) {
    }

    @Override
    public void onError(int errorCode, int responseCode, String message, Exception e) {
    }

    @Override
    public void onReport(long position, Map<String, Object> params) {
    }
}
