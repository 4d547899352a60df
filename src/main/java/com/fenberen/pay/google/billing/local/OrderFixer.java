package com.fenberen.pay.google.billing.local;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.WorkerThread;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.fenberen.pay.base.PayManager;
import com.fenberen.pay.google.billing.PlayBillingManager;

import java.util.List;

/**
 * Keeps paid purchases in the order store and commits them to the pay server.
 */
public final class OrderFixer {
    private OrderFixer() {
    }

    /**
     * Saves the purchase as a new order (state 1). An empty cdOrderId is taken from the purchase's
     * account identifier, where the pay flow puts the app's order id.
     */
    @WorkerThread
    public static void backUpOrderItem(Purchase purchase, String cdOrderId, String couponId, String configId, String jumpUrl) {
        OrderItem item = new OrderItem();
        item.orderId = purchase.getOrderId();
        if (TextUtils.isEmpty(cdOrderId)) {
            AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
            cdOrderId = identifiers == null ? "" : identifiers.getObfuscatedAccountId();
        }
        item.cdOrderId = cdOrderId;
        item.purchaseToken = purchase.getPurchaseToken();
        List<String> products = purchase.getProducts();
        item.sku = products.isEmpty() ? "" : products.get(0);
        item.purchaseInfo = purchase.getOriginalJson();
        item.signature = purchase.getSignature();
        item.couponId = couponId;
        item.configId = configId;
        item.jumpUrl = jumpUrl;
        item.state = 1;
        OrderDBExecutor.getInstance().insertOrder(item);
    }

    /**
     * The step after a purchase is consumed or acknowledged: its order (backed up from the purchase
     * when the store lacks it) is marked complete and committed; returns commitOrder's result.
     */
    @WorkerThread
    public static int completeOrder(Purchase purchase) {
        OrderDBExecutor executor = OrderDBExecutor.getInstance();
        OrderItem item = executor.getOrderByPurchase(purchase);
        if (item == null) {
            PlayBillingManager.backUpPurchaseDataToDb(purchase);
            item = executor.getOrderByPurchase(purchase);
        }
        executor.markOrderCompleteByOrderToken(purchase.getPurchaseToken());
        return commitOrder(item);
    }

    /**
     * Commits a consumed or acknowledged order to the pay server and deletes it once the server has
     * it; returns the server's result (0 = accepted).
     */
    @WorkerThread
    public static int commitOrder(OrderItem orderItem) {
        if (orderItem == null || TextUtils.isEmpty(orderItem.cdOrderId)) {
            return -1;
        }
        String purchaseInfo = Base64.encodeToString(orderItem.purchaseInfo.getBytes(), Base64.NO_WRAP);
        String signature = Base64.encodeToString(orderItem.signature.getBytes(), Base64.NO_WRAP);
        int result = PayManager.commitToBuyServerSync(orderItem.jumpUrl, orderItem.orderId, orderItem.cdOrderId, purchaseInfo, signature);
        if (result == 0) {
            OrderDBExecutor.getInstance().deleteOrderSync(orderItem);
        }
        return result;
    }
}
