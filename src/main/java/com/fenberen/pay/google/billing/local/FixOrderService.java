/*
 * Reconciles Google Play purchases with locally stored orders inside a started service, then stops
 * itself. A start command runs startFix, which connects a BillingClient and walks a fixed chain of
 * steps through goStep: query one-time purchases and consume them, query subscriptions and
 * acknowledge them, then retry incomplete or uncommitted orders from OrderDBExecutor. Each
 * successful consume or acknowledge resends the order to the pay server through PayManager.
 * Worker-thread steps block on CountDownLatch objects that billing callbacks count down. Every
 * ending, whether finished, failed setup or a 60-second timeout, goes through the handler to
 * exitFix, which calls stopSelf.
 */
package com.fenberen.pay.google.billing.local;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.fenberen.pay.base.PayManager;
import com.fenberen.pay.google.billing.ConverterUtils;
import com.fenberen.pay.google.billing.PlayBillingManager;
import com.fenberen.pay.google.billing.Security;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.common.BinderService;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.net.utils.ExecutorHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 查询内购订单上报情况，如未上报则重发
 */
public class FixOrderService extends BinderService implements GooglePayReporter {

    /**
     * Codes 200 to 206 are only step ids for goStep and are never posted to the handler. Codes 100
     * to 102 and 400 are handler messages, and each of them ends the run.
     */
    public static final int MSG_SEARCH_INAPP = 200;
    private static final int MSG_CONSUME_INAPP = 201;
    public static final int MSG_SEARCH_SUB = 202;
    private static final int MSG_ACKNOWLEDGE_SUB = 203;
    private static final int MSG_CALL_BACK_DB = 206;
    private static final int MSG_TOO_LONG = 100;
    private static final int MSG_SET_UP_ERROR = 101;
    private static final int MSG_DISCONNECTED = 102;
    private static final int MSG_END_PROCESS = 400;

    private static final String TAG = "FixOrderService";

    /**
     * Created in onCreate, which runs on the main thread, so its messages are handled on the main
     * looper.
     */
    private FixOrderServiceHandler handler;
    private BillingClient mBillingClient;
    /**
     * True from startFix until exitFix, so a second start command during a run is ignored. Both
     * methods run on the main thread, so the flag needs no locking.
     */
    private boolean fixing = false;
    /**
     * 失败重试次数
     */
    private int MAX_RETRY_TIME = 3;


    // 只在FixOrderServiceHandler 内部引用，通过弱引用方式，避免内存泄露
    private static class FixOrderServiceHandler extends Handler {
        private final WeakReference<FixOrderService> mService;

        public FixOrderServiceHandler(FixOrderService s) {
            mService = new WeakReference<FixOrderService>(s);
        }

        /**
         * Every handled message ends the run the same way, whatever caused it. If the service has
         * already been collected, the message is dropped.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_TOO_LONG:
                case MSG_SET_UP_ERROR:
                case MSG_DISCONNECTED:
                case MSG_END_PROCESS:
                    if (mService.get() != null) {
                        mService.get().exitFix();
                    }
                    break;
            }

        }
    }

    @Override
    protected IBinder createBinder() {
        return null;
    }

    Bundle startFixParams;

    @Override
    public void onCreate() {
        super.onCreate();
        // Pending one-time purchases are enabled so the queries below can also return purchases
        // that are still pending. Those purchases have a purchase state other than 1, and the
        // processing steps skip them.
        PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        mBillingClient = BillingClient.newBuilder(getApplicationContext())
                .enablePendingPurchases(pendingParams)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

                    }
                })
                .build();

        handler = new FixOrderServiceHandler(this);
        // Safety timeout: if the step chain has not reached goEnd within 60 seconds, the service
        // stops anyway.
        handler.sendEmptyMessageDelayed(MSG_TOO_LONG, 60 * 1000);
    }

    @Override
    public void onDestroy() {
        // Only the timeout is cleared here. Other handler messages that are still queued just call
        // exitFix again on a service that is already stopping.
        handler.removeMessages(MSG_TOO_LONG);
        try {
            if (mBillingClient != null) {
                // The client is copied before the field is nulled, so endConnection runs on the
                // executor while every later async step sees null and returns early.
                final BillingClient temp = mBillingClient;
                ExecutorHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        temp.endConnection();
                    }
                });
                mBillingClient = null;
                reportPayPathOnFixService(99990099L, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Extras may be null. startFix then stores null, and later lookups fall back to an
            // empty start position.
            startFix(bundle);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the main thread from onStartCommand. The actual work is moved to the executor so
     * billing setup never blocks the caller.
     */
    private void startFix(Bundle bundle) {
        if (fixing) {
            return;
        }
        this.startFixParams = bundle;

        Map<String, Object> trackParams = new HashMap<>();
        // This always records 0, because the fixing guard above has already returned when the flag
        // was true.
        trackParams.put("code", fixing ? 1 : 0);
        reportPayPathOnFixService(99990091L, trackParams);

        fixing = true;
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                doFix();
            }
        });
    }

    private void doFix() {
        // The connect path does not read this value. handleOnBillingServiceConnected rereads the
        // start position from startFixParams itself.
        String startPosition = startFixParams == null ? "" : startFixParams.getString("fixStartPosition");

        instantiateAndConnectToPlayBillingService(startPosition);
    }


    /**
     * This is the single exit point for every handler message. Clearing the flag lets a later
     * start command begin a new run if the service is restarted.
     */
    private void exitFix() {
        fixing = false;
        stopSelf();
    }

    /**
     * The end is posted to the main-thread handler, so exitFix never runs on a worker thread.
     */
    private void goEnd() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_END_PROCESS);
        }
    }

    private void goStep(final int step) {
        goStep(step, null);
    }

    /**
     * Step loop
     *
     * @param step
     */
    private void goStep(final int step, final Object data) {
        // Play Billing callbacks arrive on the main thread, and the processing steps block on
        // latch.await while those same callbacks count the latch down. Calls made from the main
        // thread are therefore moved to the executor; blocking the main thread would leave the
        // latch stuck.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    goStep(step, data);
                }
            });
            return;
        }
        switch (step) {
            case MSG_SEARCH_INAPP:
                searchInAppProduct();
                break;
            case MSG_CONSUME_INAPP:
                List<Purchase> inAppList = null;
                try {
                    // The cast is unchecked, so a wrong type would only fail later when elements
                    // are read. A null or empty list sends processInAppPurchases straight on to
                    // the subscription search.
                    inAppList = (List<Purchase>) data;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                processInAppPurchases(inAppList);
                break;
            case MSG_SEARCH_SUB:
                searchSubProduct();
                break;
            case MSG_ACKNOWLEDGE_SUB:
                List<Purchase> subList = null;
                try {
                    subList = (List<Purchase>) data;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                processSubPurchases(subList);
                break;
            case MSG_CALL_BACK_DB:
                handleOnDB();
                break;
        }
    }

    private void instantiateAndConnectToPlayBillingService(String startPosition) {
        // A false result is treated as a setup error, which ends the run. That happens both when
        // the client is null and when it is already ready.
        boolean connect = connectToPlayBillingService(startPosition);
        if (!connect) {
            handler.sendEmptyMessage(MSG_SET_UP_ERROR);
        }
    }

    /**
     * Connect to the real service used to query SKU details
     *
     * @return true if the connection has started, false if it has already started
     * or we are already connected
     */
    private boolean connectToPlayBillingService(final String startPosition) {
        if (mBillingClient == null) {
            return false;
        }
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    // Response code 0 is BillingResponseCode.OK. Any other code, or a later
                    // disconnect, posts MSG_SET_UP_ERROR, which stops the service.
                    if (billingResult.getResponseCode() == 0) {
                        handleOnBillingServiceConnected();
                    } else {
                        handler.sendEmptyMessage(MSG_SET_UP_ERROR);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    handler.sendEmptyMessage(MSG_SET_UP_ERROR);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 连接成功
     */
    private void handleOnBillingServiceConnected() {
        if (mBillingClient != null) {
            // When the key is missing, the default "0" matches none of the positions below, so the
            // run goes straight to the purchase search.
            String startPosition = startFixParams == null ? "" : startFixParams.getString("fixStartPosition", "0");
            boolean needUpdateLocal = "1".equals(startPosition);
            needUpdateLocal = needUpdateLocal || "6".equals(startPosition);
            needUpdateLocal = needUpdateLocal || "8".equals(startPosition);
            if (needUpdateLocal) {
                // A weak reference keeps the product-refresh callback from holding the service
                // after it is destroyed. A collected service simply drops the callback.
                final WeakReference<FixOrderService> weakReference = new WeakReference<FixOrderService>(this);
                final String position = startPosition;
                GoodsInfoService.searchProductAndUpdateLocal(mBillingClient, new StepCompleteListener() {
                    @Override
                    public void onComplete() {
                        FixOrderService service = weakReference.get();
                        if (service == null) {
                            return;
                        }
                        // Position "8" only refreshes local product data and then ends; "1" and
                        // "6" continue to the one-time purchase search after the refresh.
                        if ("8".equals(position)) {
                            service.goEnd();
                        } else {
                            service.goStep(FixOrderService.MSG_SEARCH_INAPP);
                        }
                    }
                });
                if ("1".equals(startPosition)) {
                    // The country-code query is started alongside the product refresh and is not
                    // waited for.
                    GoodsInfoService.searchCountryCode(mBillingClient);
                }
            } else {
                goStep(FixOrderService.MSG_SEARCH_INAPP);
            }
        }
    }

    private void searchInAppProduct() {
        if (mBillingClient == null) {
            return;
        }
        // Queries purchases the user currently owns for one-time products. The callback reports
        // the raw list and passes it as the data of the next step.
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        // 根据googleplay用户购买状态上报
                        Map<String, Object> trackParams = PlayBillingManager.wrapBillResult(billingResult);
                        trackParams.put("purchases_inapp", ConverterUtils.toPurchaseJson(list));
                        reportPayPathOnFixService(99990090L, trackParams);

                        goStep(MSG_CONSUME_INAPP, list);
                    }
                }
        );
    }

    /**
     * Callback used by GoodsInfoService to signal that its asynchronous work has finished, so the
     * step chain can continue.
     */
    public interface StepCompleteListener {
        void onComplete();
    }


    /**
     * Blocks until every purchase has been settled, then moves on to subscriptions. Only purchases
     * in state 1 with a valid signature are marked 3 and consumed; the rest count down at once.
     * Example: for three purchases where one is pending, the latch starts at 3, the pending one
     * counts down immediately, and the other two count down when their consume and commit finish.
     */
    private void processInAppPurchases(List<Purchase> purchaseList) {
        if (purchaseList == null || purchaseList.size() == 0) {
            goStep(MSG_SEARCH_SUB);
            return;
        }


        int purchaseSize = purchaseList.size();
        CountDownLatch latch = new CountDownLatch(purchaseSize);
        for (Purchase one :
                purchaseList) {
            // Every purchase is written to the database before it is checked, including pending
            // ones.
            PlayBillingManager.backUpPurchaseDataToDb(one);
            if (one.getPurchaseState() == 1 && isSignatureValid(one)) { // PurchaseState.PURCHASED
                OrderDBExecutor.getInstance().markOrderStateByOrderToken(3, one.getPurchaseToken());
                consume(one, 0, latch);
            } else {
                latch.countDown();
            }
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        goStep(MSG_SEARCH_SUB);

    }

    private void searchSubProduct() {
        if (mBillingClient == null) {
            return;
        }

        // When subscriptions are not supported on the device, the subscription query is skipped
        // and the chain goes straight to the database pass.
        if (isSubscriptionSupported()) {
            mBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {

                            Map<String, Object> trackParams = PlayBillingManager.wrapBillResult(billingResult);
                            trackParams.put("purchases_sub", ConverterUtils.toPurchaseJson(list));
                            reportPayPathOnFixService(99990090L, trackParams);

                            goStep(MSG_ACKNOWLEDGE_SUB, list);
                        }
                    }
            );
        } else {
            goStep(MSG_CALL_BACK_DB);
        }
    }

    private boolean isSubscriptionSupported() {
        if (mBillingClient == null) {
            return false;
        }
        BillingResult billingResult =
                mBillingClient.isFeatureSupported("subscriptions");
        int responseCode = billingResult.getResponseCode();
        // Response code 0 (OK) is the only result treated as supported.
        return responseCode == 0;
    }

    /**
     * Same latch pattern as processInAppPurchases, but subscriptions are acknowledged instead of
     * consumed. Purchases that are already acknowledged are marked complete without a Play call.
     * Unacknowledged ones are marked 4 and acknowledged, and that path commits the order to the
     * server.
     */
    private void processSubPurchases(List<Purchase> purchaseList) {
        if (purchaseList == null || purchaseList.size() == 0) {
            goStep(MSG_CALL_BACK_DB);
            return;
        }

        int purchaseSize = purchaseList.size();
        final CountDownLatch latch = new CountDownLatch(purchaseSize);

        HashSet<Purchase> purchaseHashSet = new HashSet<>();
        purchaseHashSet.addAll(purchaseList);

        for (Purchase one :
                purchaseList) {
            PlayBillingManager.backUpPurchaseDataToDb(one);
            if (one.getPurchaseState() == 1 && isSignatureValid(one)) {
                if (!one.isAcknowledged()) {
                    OrderDBExecutor.getInstance().markOrderStateByOrderToken(4, one.getPurchaseToken());
                    acknowledge(one, 0, latch);
                } else {
                    OrderDBExecutor.getInstance().markOrderCompleteByOrderToken(one.getPurchaseToken());
                    latch.countDown();
                }
            } else {
                latch.countDown();
            }
        }

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        goStep(MSG_CALL_BACK_DB);

    }


    /**
     * Checks the purchase JSON against its signature with the app's public key. Any exception,
     * including malformed input, is logged and counts as invalid.
     */
    private boolean isSignatureValid(Purchase purchase) {
        try {
            return Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, purchase.getOriginalJson(), purchase.getSignature());
        } catch (Throwable e) {
            Logger.logException(e);
            return false;
        }
    }


    /**
     * currentTime counts earlier attempts, starting at 0. A failed consume is retried while
     * currentTime is below MAX_RETRY_TIME, so there are up to four attempts (0, 1, 2, 3). After
     * the fourth failure the latch is counted down without committing.
     */
    public void consume(final Purchase purchase, int currentTime, final CountDownLatch countDownLatch) {
        if (mBillingClient == null) {
            return;
        }
        mBillingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        Map<String, Object> trackParams = PlayBillingManager.wrapBillResult(billingResult);
                        trackParams.put("purchase", purchase.toString());
                        trackParams.put("purchase_token", outToken);
                        reportPayPathOnFixService(99990061L, trackParams);

                        if (billingResult.getResponseCode() == 0) {
                            // On success, the latch is counted down inside
                            // onConsumeOrAcknowledgeSuccess, after the server commit.
                            onConsumeOrAcknowledgeSuccess(purchase, countDownLatch);
                        } else {
                            if (currentTime < MAX_RETRY_TIME) {
                                consume(purchase, currentTime + 1, countDownLatch);
                            } else {
                                countDownLatch.countDown();
                            }
                        }

                    }
                }
        );
    }

    /**
     * Mirrors consume for subscriptions, with the same retry count and the same latch rule:
     * exactly one count down per purchase, either after the commit or after the last failed
     * attempt.
     */
    public void acknowledge(final Purchase purchase, final int currentTime, final CountDownLatch countDownLatch) {
        if (mBillingClient == null) {
            return;
        }
        mBillingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Map<String, Object> trackParams = PlayBillingManager.wrapBillResult(billingResult);
                        trackParams.put("purchase", purchase.toString());
                        reportPayPathOnFixService(99990062L, trackParams);

                        if (billingResult.getResponseCode() == 0) {
                            onConsumeOrAcknowledgeSuccess(purchase, countDownLatch);
                        } else {
                            if (currentTime < MAX_RETRY_TIME) {
                                acknowledge(purchase, currentTime + 1, countDownLatch);
                            } else {
                                countDownLatch.countDown();
                            }
                        }

                    }
                });
    }

    /**
     * Consume an order kept in the DB and update its stored state from the result
     */
    @WorkerThread
    private void consumeFromDB(final Purchase purchase, final OrderItem orderItem, final CountDownLatch countDownLatch) {
        if (mBillingClient == null) {
            return;
        }
        // Unlike consume, this is never retried and never commits to the server. It only updates
        // the stored order state and counts the latch down once, whatever the result.
        mBillingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        if (billingResult != null) {
                            Map<String, Object> trackParams = PlayBillingManager.wrapBillResult(billingResult);
                            trackParams.put("purchase", purchase.toString());
                            trackParams.put("purchase_token", outToken);
                            trackParams.put("order_item", JSON.toJSONString(orderItem));
                            reportPayPathOnFixService(999900611L, trackParams);

                            int code = billingResult.getResponseCode();
                            // OK (0) and ITEM_NOT_OWNED (8) both mean there is nothing left to
                            // consume, so the order is marked complete using the token returned by
                            // the callback.
                            if (code == 0 || code == 8) {
                                OrderDBExecutor.getInstance().markOrderCompleteByOrderToken(outToken);
                            } else if (code == 5) {
                                // On DEVELOPER_ERROR (5) the order is switched to state 4, so the
                                // next database pass acknowledges it instead of consuming it.
                                OrderDBExecutor.getInstance().markOrderStateByOrderToken(4, purchase.getPurchaseToken());
                            }
                        }
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }
                }
        );
    }

    /**
     * Acknowledge an order kept in the DB and update its stored state from the result
     */
    private void acknowledgeFromDB(final Purchase purchase, final OrderItem orderItem, final CountDownLatch countDownLatch) {
        if (mBillingClient == null) {
            return;
        }
        // An order that is already acknowledged is completed locally, without a Play call.
        if (purchase.isAcknowledged()) {
            OrderDBExecutor.getInstance().markOrderCompleteByOrderToken(purchase.getPurchaseToken());
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
            return;
        }
        mBillingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult != null) {
                            Map<String, Object> trackParams = PlayBillingManager.wrapBillResult(billingResult);
                            trackParams.put("purchase", purchase.toString());
                            trackParams.put("order_item", JSON.toJSONString(orderItem));
                            reportPayPathOnFixService(999900621L, trackParams);

                            int code = billingResult.getResponseCode();
                            if (code == 0 || code == 8) {
                                OrderDBExecutor.getInstance().markOrderCompleteByOrderToken(purchase.getPurchaseToken());
                            } else if (code == 5) {
                                // On DEVELOPER_ERROR (5) the order is switched to state 3, so the
                                // next database pass consumes it instead. This mirrors the switch
                                // in consumeFromDB.
                                OrderDBExecutor.getInstance().markOrderStateByOrderToken(3, purchase.getPurchaseToken());
                            }
                        }
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }
                });
    }


    /**
     * Finds the stored order for the purchase, creating it from the purchase data if it does not
     * exist yet. It always counts the latch down exactly once, either here when no order can be
     * found, or inside commitToBuyServer.
     */
    private void onConsumeOrAcknowledgeSuccess(Purchase purchase, CountDownLatch countDownLatch) {
        OrderItem orderItem = OrderDBExecutor.getInstance().getOrderByPurchase(purchase);
        if (orderItem == null) {
            PlayBillingManager.backUpPurchaseDataToDb(purchase);
            orderItem = OrderDBExecutor.getInstance().getOrderByPurchase(purchase);
        }

        if (orderItem == null) {
            countDownLatch.countDown();
            return;
        }
        commitToBuyServer(orderItem, countDownLatch);
    }

    private void commitToBuyServer(OrderItem orderItem, CountDownLatch countDownLatch) {
        // Purchase data and signature are sent Base64-encoded without line breaks, using the
        // platform's default charset for the bytes.
        String encodePurchaseInfo = Base64.encodeToString(orderItem.purchaseInfo.getBytes(), Base64.NO_WRAP);
        String encodeSignature = Base64.encodeToString(orderItem.signature.getBytes(), Base64.NO_WRAP);
        // Orders without a cdOrderId are never sent to the server, but the latch is still counted
        // down below.
        if (!TextUtils.isEmpty(orderItem.cdOrderId)) {
            int result = PayManager.commitToBuyServerSync(orderItem.jumpUrl, orderItem.orderId, orderItem.cdOrderId, encodePurchaseInfo, encodeSignature);

            // The order row is deleted only when the synchronous commit returns 0. Any other
            // result keeps the row, so a later run can retry it.
            if (result == 0) {
                OrderDBExecutor.getInstance().deleteOrderSync(orderItem);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("cdOrderId", orderItem.cdOrderId);
            params.put("jumpUrl", orderItem.jumpUrl);
            params.put("originData", encodePurchaseInfo);
            params.put("signature", encodeSignature);
            params.put("result", result);
            reportPayPathOnFixService(99990070L, params);
        }
        countDownLatch.countDown();
    }

    /**
     * Replays the stored purchase data of orders that are not complete. State 3 goes through
     * consume and state 4 through acknowledge; any other state tries both. Items that are null,
     * fail to parse, or are not in purchase state 1 count down at once.
     */
    private void handleOnCalledOrders(List<OrderItem> purchaseList) {
        if (purchaseList == null || purchaseList.size() <= 0) {
            return;
        }

        int purchaseSize = purchaseList.size();
        final CountDownLatch latch = new CountDownLatch(purchaseSize);
        for (OrderItem item : purchaseList) {
            if (item == null) {
                latch.countDown();
                continue;
            }
            Purchase purchase = null;
            try {
                purchase = new Purchase(item.purchaseInfo, item.signature);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (purchase != null && purchase.getPurchaseState() == 1) {
                int state = item.state;
                if (state == 3) {
                    consumeFromDB(purchase, item, latch);
                } else if (state == 4) {
                    acknowledgeFromDB(purchase, item, latch);
                } else {
                    // These calls get a null latch, so they do not count this item down.
                    consumeFromDB(purchase, item, null);
                    acknowledgeFromDB(purchase, item, null);
                }
            } else {
                latch.countDown();
            }
        }

        try {
            // This wait is bounded to 10 seconds, unlike the other latch waits, so the database
            // pass always moves on.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of the chain, run on the executor. It first retries incomplete orders, then
     * commits every order in state 2, and always ends the run with goEnd, even if committing
     * throws.
     */
    @WorkerThread
    private void handleOnDB() {
        //处理播付费失败的订单
        handleOnCalledOrders(OrderDBExecutor.getInstance().getOrdersNotCompleted());

        //处理服务器订单失败的
        List<OrderItem> notCommitted = OrderDBExecutor.getInstance().getOrdersByStatus(2);
        if (notCommitted != null) {
            try {
                if (!notCommitted.isEmpty()) {
                    final CountDownLatch latch = new CountDownLatch(notCommitted.size());
                    for (OrderItem one : notCommitted) {
                        commitToBuyServer(one, latch);
                    }
                    latch.await();
                }
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }
        goEnd();
    }

    @Override
    public void reportPayPath(long position, Map<String, Object> extroInfo) {
        reportPayPathOnFixService(position, extroInfo);
    }

    /**
     * Builds a single analytics event. Later puts win on duplicate keys, so entries from
     * startFixParams override both the extra info and fixOrder. Example: a start extra named
     * "position" would replace the position code.
     */
    private void reportPayPathOnFixService(long position, Map<String, Object> extroInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("position", position);
        if (extroInfo != null) {
            params.putAll(extroInfo);
        }

        params.put("fixOrder", 1);

        if (startFixParams != null) {
            for (String key :
                    startFixParams.keySet()) {
                params.put(key, startFixParams.get(key));
            }
        }

        AnalyticsFacade.reportEvent("CdGooglePayPath", params);

    }
}
