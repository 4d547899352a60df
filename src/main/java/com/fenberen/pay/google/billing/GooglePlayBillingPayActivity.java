/*
 * Work moves through callbacks in a fixed order. onCreate asks for an order, update receives it
 * and connects billing, and onBillingSetupSuccess buys the item. onPurchaseSuccess checks and
 * consumes the purchase, and onConsumeOrAcknowledgeSuccess commits it before paySucceeded closes
 * the screen. The order id and callback address set in update are read by the later steps, and the
 * finished flag lets only the first success or failure close the screen.
 */
package com.fenberen.pay.google.billing;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.fenberen.pay.base.GoogleRechargeObservable;
import com.fenberen.pay.base.PayBaseActivity;
import com.fenberen.pay.base.data.PayCreateOrderResult;
import com.fenberen.pay.google.billing.local.OrderDBExecutor;
import com.fenberen.pay.google.billing.local.OrderFixer;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.net.utils.ExecutorHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Pays one recharge item with Google Play: creates the order with the pay server, connects billing,
 * buys the item with the order id attached, checks the purchase's signature, keeps it in the order
 * store, consumes it and commits it to the pay server. Only then are the screens told of the
 * recharge; any failure closes the screen unpaid.
 */
public class GooglePlayBillingPayActivity extends PayBaseActivity implements OnPlayBillingListener {
    public static final int PAY_CODE = 12;

    private PlayBillingManager billingManager;
    private String itemId;
    private String cdOrderId;
    private String jumpUrl;
    /**
     * Set by whichever of paySucceeded or onError() runs first, after which later outcomes are
     * ignored.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemId = getIntent().getStringExtra("itemId");
        // Without an item there is nothing to buy, so the screen closes before any order is
        // requested.
        if (TextUtils.isEmpty(itemId)) {
            onError();
            return;
        }
        createOrder();
    }

    @Override
    protected void onDestroy() {
        // The billing manager exists only once doRequest has run, so a screen closed while its
        // order was pending has nothing to release.
        if (billingManager != null) {
            billingManager.unregisterOnPlayBillingListener();
            billingManager.endDataSourceConnections();
        }
        super.onDestroy();
    }

    @Override
    public void doRequest(String orderInfo) {
        cdOrderId = orderInfo;
        // Billing connects only once the order id is known, because purchaseInApp attaches that id
        // to the purchase.
        billingManager = PlayBillingManager.create(this);
        billingManager.registerOnPlayBillingListener(this);
        billingManager.startDataSourceConnections();
    }

    @Override
    public int getExecType() {
        return 0;
    }

    @Override
    public Map<String, Object> getOrderParam() {
        // With no extra fields, the order carries the intent's extras plus ExecType and the fields
        // PayManager adds.
        return Collections.emptyMap();
    }

    @Override
    public int chargeChannelType() {
        return PAY_CODE;
    }

    /**
     * The order for this screen: buy the item with its id, or fail when the server gave none.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (!(arg instanceof PayCreateOrderResult)) {
            return;
        }
        PayCreateOrderResult result = (PayCreateOrderResult) arg;
        // Every open pay screen observes the same OrderObservable, so an answer tagged with
        // another screen's hash code is left to that screen.
        if (result.callerHashCode != hashCode()) {
            return;
        }
        // A failed request, or an answer without an order id, leaves nothing to attach to the
        // purchase.
        if (!result.clientResult || TextUtils.isEmpty(result.OrderId)) {
            onError();
            return;
        }
        // When the server gives no callback address, the one saved in preferences is used, or else
        // the built-in default. The address is kept for committing the order later.
        jumpUrl = TextUtils.isEmpty(result.JumpUrl)
                ? AppPrefs.getInstance().getString("FIELD_JUMP_URL_GOOGLE", "https://mpay.example/callback/channel_3388239_notify.ashx")
                : result.JumpUrl;
        doRequest(result.OrderId);
    }

    @Override
    public void onBillingSetupSuccess() {
        billingManager.purchaseInApp(this, itemId, cdOrderId);
    }

    @Override
    public void onPayStart() {
        // The wait dialog shown by createOrder stays up until the Play purchase flow opens.
        hideWait();
    }

    @Override
    public void onPurchasesUpdated() {
    }

    /**
     * Each paid purchase must carry a valid signature; it is kept, then consumed.
     */
    @Override
    public void onPurchaseSuccess(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            onError();
            return;
        }
        for (final Purchase purchase : purchases) {
            // Purchases that are not yet in the PURCHASED state are skipped, so they are neither
            // kept nor consumed.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // A single bad signature fails the whole payment before that purchase is kept or
            // consumed.
            if (!Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, purchase.getOriginalJson(), purchase.getSignature())) {
                onError();
                return;
            }
            // The stored record holds the pay order id, the coupon and config extras and the
            // callback address alongside the purchase, and it is written off the main thread.
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    OrderFixer.backUpOrderItem(purchase, cdOrderId, getIntent().getStringExtra("couponId"),
                            getIntent().getStringExtra("configId"), jumpUrl);
                    OrderDBExecutor.getInstance().markOrderStateByOrderToken(3, purchase.getPurchaseToken());
                }
            });
            billingManager.consume(purchase, 0);
        }
    }

    @Override
    public void onPurchaseItemOwned(List<Purchase> purchases) {
        // An item the user already owns goes through the same check, keep and consume steps as a
        // new purchase.
        onPurchaseSuccess(purchases);
    }

    /**
     * The item is consumed: the order is committed to the pay server, then the screens are told.
     */
    @Override
    public void onConsumeOrAcknowledgeSuccess(final Purchase purchase) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The commit runs off the main thread and its outcome comes back to the UI thread,
                // where only 0 counts as accepted.
                final int result = OrderFixer.completeOrder(purchase);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            paySucceeded(purchase);
                        } else {
                            onError();
                        }
                    }
                });
            }
        });
    }

    private void paySucceeded(Purchase purchase) {
        // With several purchases, each consume reaches this point, but only the first one closes
        // the screen.
        if (finished) {
            return;
        }
        finished = true;
        hideWait();
        // Observers learn of the recharge only after the server commit has succeeded, and the Play
        // order id goes with it.
        GoogleRechargeObservable.getInstance().notifyRechargeSuccess(
                new GoogleRechargeObservable.GoogleResult(itemId, purchase.getOrderId()));
        // The host sees RESULT_OK in onActivityResult under the request code passed to startPay.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(int errorCode, int responseCode, String message, Exception e) {
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode", errorCode);
        params.put("responseCode", responseCode);
        params.put("message", message);
        // Every billing error is reported, including the user cancelling.
        onReport(99990000L, params);
        // A cancel closes the screen with RESULT_CANCELED but skips the failure toast that
        // onError() shows.
        if (errorCode == PlayBillingManager.ERROR_CODE_USER_CANCELED) {
            hideWait();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        onError();
    }

    @Override
    protected void onError() {
        // Once the screen has closed, on success or failure, later errors neither show the toast
        // nor change the result.
        if (finished) {
            return;
        }
        finished = true;
        super.onError();
    }

    @Override
    public void onReport(long position, Map<String, Object> params) {
        // Copying the params leaves the caller's map unchanged when position is added.
        Map<String, Object> data = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        data.put("position", position);
        AnalyticsFacade.reportEvent("CdGooglePayPath", data);
    }
}
