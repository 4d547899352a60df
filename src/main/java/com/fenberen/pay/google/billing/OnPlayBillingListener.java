package com.fenberen.pay.google.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Map;

/**
 * Steps of a Google Play purchase as PlayBillingManager reports them.
 */
public interface OnPlayBillingListener {
    void onBillingSetupSuccess();

    void onPayStart();

    void onPurchasesUpdated();

    void onPurchaseSuccess(List<Purchase> purchases);

    void onPurchaseItemOwned(List<Purchase> purchases);

    void onConsumeOrAcknowledgeSuccess(Purchase purchase);

    /**
     * errorCode is one of PlayBillingManager's ERROR_CODE_*, responseCode the billing response.
     */
    void onError(int errorCode, int responseCode, String message, Exception e);

    void onReport(long position, Map<String, Object> params);
}
