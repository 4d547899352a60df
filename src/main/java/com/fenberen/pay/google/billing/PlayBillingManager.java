/*
 * Wraps the Google Play Billing client so callers can connect, look up one product, open the
 * purchase screen, and consume one-time items or acknowledge subscriptions, with each step
 * reported to one registered OnPlayBillingListener. The manager is both the connection listener
 * and the purchase-update listener of the BillingClient it builds, so setup results arrive in
 * onBillingSetupFinished and purchase outcomes in onPurchasesUpdated. A purchase runs
 * purchaseInApp or purchaseSubs, then purchase, searchProduct and launchBillingFlow; fresh
 * purchases are handed to the listener, and consume and acknowledge are public for that side. When
 * a ProcessInterface is set before connecting, a successful setup also queries owned in-app and
 * subscription purchases, verifies and backs them up, consumes or acknowledges them, and calls
 * complete once both queries are done. startDataSourceConnections must run before any other
 * billing call, because those calls use the client it creates.
 */
package com.fenberen.pay.google.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.fenberen.pay.base.IPayCallback;
import com.fenberen.pay.google.billing.local.DefaultPlayBillingListener;
import com.fenberen.pay.google.billing.local.IProductSearchResult;
import com.fenberen.pay.google.billing.local.OrderDBExecutor;
import com.fenberen.pay.google.billing.local.OrderFixer;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.net.utils.ExecutorHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Google Play 结算封装：连接结算服务、查询商品、发起购买，以及消耗（inapp）或确认（subs）订单。
 * 设置了 {@link ProcessInterface} 时，连接成功后会查询未处理的订单做补单。
 *
 * 商品的操作步骤：
 * 1、queryProductDetailsAsync 用商品的id去查询商品信息，结果为 ProductDetails
 * 2、launchBillingFlow 去显示支付界面，BillingFlowParams 中包含 productDetailsParamsList
 * 3、消耗类商品用 consumeAsync 消耗，订阅商品用 acknowledgePurchase 确认，失败时重试
 */
public class PlayBillingManager implements BillingClientStateListener, PurchasesUpdatedListener {

    private static String LOG_TAG = PlayBillingManager.class.getSimpleName();

    /**
     * Listener 错误码
     */
    public static final int ERROR_CODE_UNKNOWN = 1;
    /**
     * Error codes are passed as the first argument of OnPlayBillingListener.onError; the second
     * argument carries the raw BillingResponseCode or a local value. onBillingServiceDisconnected
     * passes -1, which is outside this set.
     */
    public static final int ERROR_CODE_SERVICE_UNAVAILABLE = 2;
    public static final int ERROR_CODE_SUBSCRIPTION_NOT_SUPPORTED = 3;
    public static final int ERROR_CODE_QUERY_SKU_DETAILS_FAILED = 4;
    public static final int ERROR_CODE_USER_CANCELED = 5;
    public static final int ERROR_CODE_PURCHASE_FAILED = 6;
    public static final int ERROR_CODE_CONSUME_OR_ACKNOWLEDGE_FAILED = 7;

    /**
     * Holds the application context taken in the constructor, so a long-lived manager does not
     * keep an Activity alive.
     */
    private Context mContext ;

    /**
     * Stays null until startDataSourceConnections builds it. Every query, purchase, consume and
     * acknowledge call dereferences it without a null check.
     */
    private BillingClient mBillingClient;

    /**
     * Single receiver for reports, errors and results. Every call site checks it for null, so
     * unregistering mid-flow just drops the later callbacks.
     */
    private OnPlayBillingListener mOnPlayBillingListener;

    //补单流程回调，补单结束后置空
    private ProcessInterface fiXProcessInterface;
    private IPayCallback iPayCallback;
    /**
     * Set by each purchase call. onPurchasesUpdated reads it when it gets ITEM_ALREADY_OWNED, to
     * know which product type to query again.
     */
    private String currentProductType;

    //消耗/确认失败时的最大重试次数
    private int MAX_RETRY_TIME = 3;
    //补单时使用的默认监听器
    private OnPlayBillingListener defaultBillingListener;



    /**
     * Set when the in-app fix query has been handled. fixProgress waits for both this flag and
     * fixSubItemDone, then clears both.
     */
    private volatile boolean fixInAppDone = false;

    /**
     * Set when the subscription fix query has been handled, or set at once when subscriptions are
     * not supported, so fixProgress is never left waiting on it.
     */
    private volatile boolean fixSubItemDone = false;


    /// 接口类
    // //////////////////////////////////////////////////////////////
    public void registerOnPlayBillingListener(OnPlayBillingListener playBillingListener){
        // Replaces any earlier listener. Only one listener receives callbacks at a time.
        this.mOnPlayBillingListener = playBillingListener;
    }
    public void unregisterOnPlayBillingListener(){
        this.mOnPlayBillingListener = null;
    }



    /// 功能函数类
    // //////////////////////////////////////////////////////////////



    /**
     * STEP 1 ： 链接
     *
     * BillingClient将Google Play的结算服务与应用相连，结果在 onBillingSetupFinished 中返回
     */
    public void startDataSourceConnections() {
        // Returns before the connection is made. Readiness is signalled later through
        // onBillingSetupFinished.
        instantiateAndConnectToPlayBillingService();
    }

    /**
     * 订单不在本地数据库中时，将其备份到数据库
     * @param purchase
     */
    @WorkerThread
    public static void backUpPurchaseDataToDb(Purchase purchase){
        // The lookup by purchase keeps an order that is already stored from being backed up a
        // second time. Its other fields keep the values already in the database. It runs on a
        // worker thread because it touches the database.
        if(OrderDBExecutor.getInstance().getOrderByPurchase(purchase) == null){
            //入库，同时设置回调地址
            OrderFixer.backUpOrderItem(purchase,"","","",
                    AppPrefs.getInstance().getString("FIELD_JUMP_URL_GOOGLE","https://mpay.example/callback/channel_3388239_notify.ashx"));
        }
    }

    public void endDataSourceConnections() {
        // The null check lets this be called even if no connection was ever started.
        if(mBillingClient != null)
            mBillingClient.endConnection();
    }

    // ========================================== Class Stactic Factory Start ===========================================

    public static PlayBillingManager create(Context context){
        return new PlayBillingManager(context);
    }

    private PlayBillingManager(Context context){
        // Builds the default listener here so the fix-up path can notify it alongside the
        // registered listener.
        this.mContext = context.getApplicationContext();
        defaultBillingListener = new DefaultPlayBillingListener();
    }


    // ========================================== Class Stactic Factory End =============================================



    /**
     *  step 2 ：创建BillingClient并连接
     *
     *  连接成功或失败时回调 onBillingSetupFinished，
     *  断开连接时回调 onBillingServiceDisconnected
     */
    private void instantiateAndConnectToPlayBillingService() {
        // Pending purchases are enabled for one-time products, so such a purchase can come back in
        // a pending state. processPurchases only acts on PURCHASED ones.
        PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        // Each call builds a fresh client and stores it in mBillingClient, with this manager as
        // the receiver for purchase updates.
        mBillingClient = BillingClient
                .newBuilder(mContext.getApplicationContext())
                .enablePendingPurchases(params)
                .setListener(this)
                .build();
        connectToPlayBillingService();
    }

    /**
     * Returns true only when a connection attempt was started. If the client is already ready it
     * returns false and does nothing. Any exception is logged and also yields false.
     */
    private boolean connectToPlayBillingService() {
        try {
            if (!mBillingClient.isReady()) {
                mBillingClient.startConnection(this);
                return true;
            }
        } catch (Throwable th) {
            Logger.logException(th);
        }
        return false;
    }

    /**
     * Checks the purchase JSON against its signature using the bundled public key. Any exception
     * counts as an invalid signature, so the purchase is skipped rather than processed.
     */
    private boolean isSignatureValid(Purchase purchase) {
        try {
            return Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, purchase.getOriginalJson(),
                    purchase.getSignature());
        } catch (Throwable th) {
            Logger.logException(th);
            return false;
        }
    }

    private boolean isSubscriptionSupported () {
        BillingResult billingResult =
                mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        // A disconnected service also starts a reconnect, but the answer is still false for this
        // call. So purchaseSubs reports not supported, and the fix flow skips subscriptions for
        // this round.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED){
            connectToPlayBillingService();
            return false;
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * 查询当前用户已拥有的商品数据，用于补单
     */
    private void queryPurchasesAsync() {

        //首先查询inapp
        final QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build();
        // Two independent asynchronous queries are issued, one for in-app items and one for
        // subscriptions. Their callbacks may finish in either order, and each sets its own done
        // flag before calling fixProgress.
        mBillingClient.queryPurchasesAsync(params,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<Purchase> list) {
                        // Owned purchases are reported to analytics before the response code is
                        // checked, with fixOrder set to 1 to mark the fix-up path.
                        if(list != null && list.size() > 0){
                            Map<String, Object> skudata = new HashMap<>();
                            skudata.put("purchases_inapp", ConverterUtils.toPurchaseJson(list));
                            skudata.put("fixOrder", 1);
                            skudata.put("position", 99990090);
                            AnalyticsFacade.reportEvent("CdGooglePayPath", skudata);
                        }
                        // On a failed query nothing is processed, but the done flag is still set
                        // below so the fix flow can still complete.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && list != null) {
                            processPurchases(list,BillingClient.ProductType.INAPP);
                        }
                        //inapp 补单结束
                        fixInAppDone = true;
                        fixProgress();
                    }
                });
        //再查询订阅
        if(isSubscriptionSupported()){
            final QueryPurchasesParams paramsSub = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS).build();
            mBillingClient.queryPurchasesAsync(paramsSub, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                     @NonNull List<Purchase> list) {
                    if(list != null && list.size() > 0){
                        Map<String, Object> skudata = new HashMap<>();
                        skudata.put("purchases_sub", ConverterUtils.toPurchaseJson(list));
                        skudata.put("fixOrder", 1);
                        skudata.put("position", 99990090);
                        AnalyticsFacade.reportEvent("CdGooglePayPath", skudata);
                    }
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && list != null) {
                        processPurchases(list,  BillingClient.ProductType.SUBS);
                    }
                    fixSubItemDone = true;
                    fixProgress();
                }
            });
        }else{
            // Without subscription support, the subscription half counts as done at once.
            // Completion then depends only on the in-app callback.
            fixSubItemDone = true;
            fixProgress();
        }
    }

    /**
     * 发起购买界面。
     * 对于消耗品请使用 purchaseInApp
     * 对于订阅品请使用 purchaseSubs
     * @param act
     * @param skuDetails
     * @param cdOrderId
     * @param subId 订阅的 basePlanId，可为空
     */
    public void launchBillingFlow(Activity act, ProductDetails skuDetails, String cdOrderId, String subId){
        // A missing or finishing Activity ends the call silently, with no listener callback.
        if (act == null || act.isFinishing()) {
            return;
        }
        if(TextUtils.isEmpty(cdOrderId)) {
            if (mOnPlayBillingListener != null) {
                mOnPlayBillingListener.onError(ERROR_CODE_UNKNOWN,1,"示例应用订单号为空",
                        new Exception("onSkuDetailsResponse"));
            }
        }
        else{
            //订阅时，需要传入对应方案的 offerToken
            ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            // Only subscription products have offer details. For in-app products this is null and
            // no offer token is set.
            List<ProductDetails.SubscriptionOfferDetails> sub = skuDetails.getSubscriptionOfferDetails();
            String offerId = "";
            if(sub != null && !sub.isEmpty()){
                if (!TextUtils.isEmpty(subId)) {
                    for (ProductDetails.SubscriptionOfferDetails offerDetails :
                            sub) {
                        // Every offer whose base plan matches subId overwrites offerId, and the
                        // loop stops at the first matching offer that has a non-blank offer id.
                        // Example: offers [plan m with no offer id, plan m with offer promo] picks
                        // promo's token. With only the first offer, it picks that offer's token.
                        if (subId.equals(offerDetails.getBasePlanId())) {
                            offerId = offerDetails.getOfferToken();
                            //匹配到带优惠的方案即停止
                            if(!StringUtils.isBlank(offerDetails.getOfferId()))
                                break;
                        }
                    }
                }
                // When subId is empty or matches no base plan, the first listed offer's token is
                // used.
                if (TextUtils.isEmpty(offerId)) {
                    offerId = sub.get(0).getOfferToken();
                }
            }

            BillingFlowParams.ProductDetailsParams.Builder billingParamsBuilder= BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetails);

            if(!StringUtils.isBlank(offerId))
                billingParamsBuilder.setOfferToken(offerId);
            productDetailsParamsList.add(billingParamsBuilder.build());
            BillingFlowParams params =BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList).setObfuscatedAccountId(cdOrderId)
                                .build();
            // Launch the billing flow
            BillingResult billingResult = mBillingClient.launchBillingFlow(act, params);
            // A non-OK launch result is reported as a purchase failure. The report below is still
            // sent either way.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                if (mOnPlayBillingListener != null) {
                    mOnPlayBillingListener.onError(ERROR_CODE_PURCHASE_FAILED,billingResult.getResponseCode(),billingResult.getDebugMessage(),
                            new Exception("onSkuDetailsResponse"));
                }
            }
            if (mOnPlayBillingListener != null) {
                // The launch result is reported whether it succeeded or failed.
                mOnPlayBillingListener.onReport(99990040L, wrapBillResult(billingResult));//记录onBillingFlow状态
            }
        }

    }

    /**
     * 处理已购买的订单
     * <p>
     * 校验签名后备份到数据库，消耗品做消耗，订阅商品做确认
     *
     * @param purchases
     */
    private void processPurchases(List<Purchase> purchases, final String productType) {
        // Called only from the fix-up queries. Each verified purchase is backed up and consumed or
        // acknowledged with isFix set to true.
        if( purchases == null) {
            return;
        }
        Set<Purchase> purchaseSet = new HashSet<>();
        purchaseSet.addAll(purchases);

        for (final Purchase purchase : purchases) {
            if(purchase == null){
                continue;
            }
            // Pending or unspecified purchases and ones with a bad signature are skipped without
            // any callback.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (isSignatureValid(purchase)) {

                    // The product type decides both the stored order state (3 for in-app, 4 for
                    // subscriptions) and whether the purchase is consumed or acknowledged.
                    final boolean consume = productType.equalsIgnoreCase(BillingClient.ProductType.INAPP);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            backUpPurchaseDataToDb(purchase);
                            OrderDBExecutor.getInstance().markOrderStateByOrderToken(consume ? 3 : 4, purchase.getPurchaseToken());
                        }
                    };
                    // The database work runs on the shared executor. The consume or acknowledge
                    // call below does not wait for it, so the two can finish in either order.
                    ExecutorHolder.getExecutor().execute(runnable);
                    if (productType.equalsIgnoreCase(BillingClient.ProductType.INAPP)) {
                        consume(purchase,0,true);
                    } else {
                        acknowledge(purchase,0,true);
                    }
                }
            }
        }
    }


    /**
     * 消耗商品，失败时重试
     *
     * @param
     */
    public void consume(final Purchase purchase , final int currentTime) {
        // Entry for callers outside the fix-up flow, so the default listener is not notified on
        // success.
        consume(purchase,currentTime,false);
    }

    /**
     * Retries by calling itself from the failure callback with the counter raised by one. Starting
     * at 0 with MAX_RETRY_TIME 3, failures at 0, 1 and 2 each retry, and a failure at 3 reports
     * onError. That is four attempts in all.
     */
    public void consume(final Purchase purchase , final int currentTime,final boolean isFix){
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
                //更新已消耗状态
                Map<String,Object> sts = wrapBillResult(billingResult);
                // Every attempt, successful or not, is reported together with the purchase text
                // before the result is checked.
                sts.put("purchase", purchase.toString());
                if(mOnPlayBillingListener != null)
                mOnPlayBillingListener.onReport(99990061L, sts);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    if(mOnPlayBillingListener != null)
                        mOnPlayBillingListener.onConsumeOrAcknowledgeSuccess(purchase);
                    //补单时，同时通知默认监听器
                    if(isFix && defaultBillingListener != null){
                        defaultBillingListener.onConsumeOrAcknowledgeSuccess(purchase);
                    }
                }else{
                    //做持续消耗
                    if(currentTime < MAX_RETRY_TIME) {
                        // Retries follow straight from the callback with no delay between
                        // attempts.
                        consume(purchase,currentTime + 1, isFix);
                    }else {
                        if(mOnPlayBillingListener != null)
                            mOnPlayBillingListener.onError(ERROR_CODE_CONSUME_OR_ACKNOWLEDGE_FAILED, billingResult.getResponseCode(), billingResult.getDebugMessage(),
                                new Exception("onConsumeResponse"));
                    }
                }

            }
        });
    }

    /**
     * 确认订阅商品，失败时重试
     *
     * @param
     */
    public void acknowledge(final Purchase purchase , final int currentTime) {
        // Same retry scheme as consume, but for purchases that must be acknowledged instead of
        // consumed.
        acknowledge(purchase,currentTime,false);
    }

    public void acknowledge(final Purchase purchase , final int currentTime,boolean isFix) {
        // An already acknowledged purchase returns here with no report and no success callback to
        // either listener.
        if (purchase.isAcknowledged()) {//曾经确认过
            return;
        }
        AcknowledgePurchaseParams consumeParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        mBillingClient.acknowledgePurchase(consumeParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Map<String,Object> sts = wrapBillResult(billingResult);
                sts.put("purchase", purchase.toString());
                if(mOnPlayBillingListener != null)
                    mOnPlayBillingListener.onReport(99990062L, sts);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the acknowledge operation.
                    if(mOnPlayBillingListener != null)
                        mOnPlayBillingListener.onConsumeOrAcknowledgeSuccess(purchase);
                    //补单时，同时通知默认监听器
                    if(isFix && defaultBillingListener != null){
                        defaultBillingListener.onConsumeOrAcknowledgeSuccess(purchase);
                    }
                }else{
                    // Up to four attempts in all when starting from 0. Only the last failure
                    // reaches onError, with the final response code.
                    if(currentTime < MAX_RETRY_TIME) {
                        acknowledge(purchase,currentTime + 1,isFix);
                    }else {
                        if(mOnPlayBillingListener != null)
                            mOnPlayBillingListener.onError(ERROR_CODE_CONSUME_OR_ACKNOWLEDGE_FAILED, billingResult.getResponseCode(), billingResult.getDebugMessage(),
                                new Exception("onAcknowledgePurchaseResponse"));
                    }
                }
            }
        });
    }


    /**
     * Builds a new mutable map on each call holding the response code under code and the debug
     * message under msg. Callers add their own keys to it before reporting.
     */
    public static Map<String,Object> wrapBillResult(BillingResult billingResult){;
        Map<String,Object> sts = new HashMap<>();
        sts.put("code", billingResult.getResponseCode());
        sts.put("msg", billingResult.getDebugMessage());
        return sts;
    }


    /// 协议类
    // //////////////////////////////////////////////////////////////

    /**
     *  -》连接状态协议： BillingClientStateListener
     * 连接成功且处于补单流程时，查询未处理的订单
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if(mOnPlayBillingListener != null){
            // The setup result is reported before it is acted on, including on failure.
            mOnPlayBillingListener.onReport(99990020L, wrapBillResult(billingResult));
        }
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK: {
                // The fix-up query runs only when setFiXProcessInterface was called before this
                // connection finished. Otherwise a successful connect only signals setup success.
                if(fiXProcessInterface != null) {
                    queryPurchasesAsync();
                }
                if(mOnPlayBillingListener != null)
                    mOnPlayBillingListener.onBillingSetupSuccess();
                break;
            }
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:{
                if(mOnPlayBillingListener != null)
                    mOnPlayBillingListener.onError(ERROR_CODE_SERVICE_UNAVAILABLE,billingResult.getResponseCode(),billingResult.getDebugMessage(),
                        new Exception("onBillingSetupFinished"));
                // Billing unavailable gets its own error code. Any other non-OK code falls through
                // to the default case as unknown.
                return;
            }
            default:{
                if(mOnPlayBillingListener != null)
                    mOnPlayBillingListener.onError(ERROR_CODE_UNKNOWN,billingResult.getResponseCode(),billingResult.getDebugMessage(),
                        new Exception("onBillingSetupFinished"));
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        if(mOnPlayBillingListener != null){
            // A lost connection is reported and then signalled as an error with -1 codes and a
            // null exception. No reconnect is started here; the next isSubscriptionSupported call
            // can start one.
            mOnPlayBillingListener.onReport(99990080L, null);
        }
        if(mOnPlayBillingListener != null)
            mOnPlayBillingListener.onError(-1,-1,"",null);
    }


    /// Transaction and BillingFlow
    // //////////////////////////////////////////////////////////////

    /**
     * -》事务协议。onPurchasesUpdated
     * 当用户完成或取消购买流程时触发的回调.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // The listener is told an update arrived before the result is reported or examined.
        if (mOnPlayBillingListener != null)
            mOnPlayBillingListener.onPurchasesUpdated();
        Map<String, Object> sts = wrapBillResult(billingResult);
        if (purchases != null && purchases.size() > 0) {
            // Purchases are added to the report only when the list is not empty. Otherwise the
            // report holds just the code and message.
            sts.put("purchases", JSON.toJSONString(purchases));
        }
        if (mOnPlayBillingListener != null)
            mOnPlayBillingListener.onReport(99990050L, sts);

        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK: {

                // On success the raw purchase list goes to the listener. This manager does not
                // consume or acknowledge it here.
                if (mOnPlayBillingListener != null)
                    mOnPlayBillingListener.onPurchaseSuccess(purchases);
            }
            return;
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                if (mOnPlayBillingListener != null)
                    mOnPlayBillingListener.onError(ERROR_CODE_USER_CANCELED, billingResult.getResponseCode(), "", new Exception("onPurchasesUpdated"));
            }
            return;
            // When the item is already owned, the owned purchases go to onPurchaseItemOwned.
            // Without a known product type or a listener, it falls back to a plain purchase
            // failure.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                //商品已拥有时，交给 onPurchaseItemOwned 处理
                if (StringUtils.isBlank(currentProductType) || mOnPlayBillingListener == null) {
                    callbackError(billingResult);
                } else {
                    //回调中没有订单时，重新查询已拥有的订单
                    if (purchases == null || purchases.size() == 0) {
                        // Play may leave the purchase list empty for this code, so the owned
                        // purchases are fetched again for the type of the last purchase call.
                        queryPurchasesAsync(currentProductType, new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult_2,
                                    @NonNull List<Purchase> ary) {
                                if (billingResult_2 != null && billingResult_2.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (mOnPlayBillingListener != null) {
                                        mOnPlayBillingListener.onPurchaseItemOwned(ary);
                                    }
                                }else{
                                    // On a failed re-query, the error carries the original
                                    // ITEM_ALREADY_OWNED result, not the failed query's result.
                                    callbackError(billingResult);
                                }
                            }
                        });
                    } else {
                        if (mOnPlayBillingListener != null) {
                            mOnPlayBillingListener.onPurchaseItemOwned(purchases);
                        }
                    }
                }
                return;
            }
            default:
                // Every other response code is reported as a purchase failure with its code and
                // debug message.
                callbackError(billingResult);
        }
    }


    /**
     * 购买失败回调
     * @param billingResult
     */
    private void callbackError(BillingResult billingResult) {
        // Always uses the purchase-failed code. The response code and message come from the result
        // passed in.
        if(mOnPlayBillingListener != null)
            mOnPlayBillingListener.onError(ERROR_CODE_PURCHASE_FAILED,billingResult.getResponseCode(),billingResult.getDebugMessage(),
                    new Exception("onPurchasesUpdated"));
    }


    /**
     *  查询指定类型的已购订单，有订单时上报后再回调
     * @param skuType - inapp,subs
     */
    private void queryPurchasesAsync(String skuType,PurchasesResponseListener purchasesResponseListener) {
        // Differs from the fix-up query in its report: fixOrder is 0, the type is added, and the
        // result is passed through unchanged to the caller's listener after reporting.
        final QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(skuType).build();
        mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                    @NonNull List<Purchase> list) {
                if (list != null && list.size() > 0) {
                    Map<String, Object> skudata = new HashMap<>();
                    skudata.put("purchases", ConverterUtils.toPurchaseJson(list));
                    skudata.put("fixOrder", 0);
                    skudata.put("position", 99990090);
                    skudata.put("skuType", skuType);
                    AnalyticsFacade.reportEvent("CdGooglePayPath", skudata);
                }
                // A null listener only suppresses the forward; the report above is still sent.
                if (purchasesResponseListener != null) {
                    purchasesResponseListener.onQueryPurchasesResponse(billingResult, list);
                }
            }
        });
    }


    /**
     * 查询单个商品的详情，结果通过 callback 返回
     * @param Product_Id 商品id
     * @param productType - inapp,subs
     */
    public void searchProduct(@NonNull final String Product_Id, @NonNull final String productType,
                              IProductSearchResult callback) {
        // Queries exactly one product. Product ids that Play could not fetch are added to the
        // report as unfetchedProducts.
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(Product_Id)
                .setProductType(productType)
                .build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        mBillingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                @NonNull QueryProductDetailsResult queryProductDetailsResult) {
                List<ProductDetails> skuDetailsList = queryProductDetailsResult.getProductDetailsList();
                Map<String, Object> stsp = wrapBillResult(billingResult);
                stsp.put("skuType", productType);
                stsp.put("unfetchedProducts", JSON.toJSONString(queryProductDetailsResult.getUnfetchedProductList()));
                int responseCode = billingResult.getResponseCode();
                // Product details go into the report only for an OK response. A failed query
                // reports just the code, type and unfetched list.
                if(responseCode == BillingClient.BillingResponseCode.OK){
                    stsp.putAll(wrapProductDetails(skuDetailsList));
                    if(skuDetailsList != null) {
                        ProductDetails res = null;
                        for (ProductDetails skuDetails :
                                skuDetailsList) {
                            if (skuDetails == null)
                                continue;
                            // The returned details are matched by exact product id. When nothing
                            // matches, the callback gets the OK code with null details.
                            if (skuDetails.getProductId().equals(Product_Id)) {
                                res = skuDetails;
                                break;
                            }
                        }
                        // Whatever the outcome, the callback is invoked at most once, and only
                        // when it is not null. The response code is always passed, so a caller can
                        // tell a failed query from a missing product.
                        if (callback != null) {
                            if (res != null) {
                                callback.onSearchComplete(billingResult.getResponseCode(),res);
                            } else {
                                callback.onSearchComplete(billingResult.getResponseCode(),null);
                            }
                        }
                    }
                    else {
                        if (callback != null) {
                            callback.onSearchComplete(billingResult.getResponseCode(),null);
                        }
                    }

                }else{
                    if (callback != null) {
                        callback.onSearchComplete(billingResult.getResponseCode(),null);
                    }
                }
                // The report is sent after the callback in every case.
                if(mOnPlayBillingListener != null)
                    mOnPlayBillingListener.onReport(99990031L, stsp);
            }
        });
    }

    /**
     * Puts the whole details list, serialized to JSON, under the single key details.
     */
    Map<String,Object> wrapProductDetails(List<ProductDetails> ProductDetails){
        Map<String,Object> res = new HashMap<>();
        res.put("details", JSON.toJSONString(ProductDetails));
        return res;
    }

    public void purchaseInApp(GooglePlayBillingPayActivity activity, String mItemId, String cdOrderId) {
        purchase(activity, mItemId, BillingClient.ProductType.INAPP, cdOrderId);
    }

    public void purchaseSubs(GooglePlayBillingPayActivity activity, String skuId, String cdOrderId, String oldItemId,
            String oldToken) {
        // Subscription support is checked first. If unsupported or disconnected, the listener gets
        // the not-supported error and no product query is made.
        if (isSubscriptionSupported()) {
            purchase(activity, skuId, BillingClient.ProductType.SUBS, cdOrderId, oldItemId, oldToken);
            return;
        }
        if (mOnPlayBillingListener != null) {
            mOnPlayBillingListener.onError(ERROR_CODE_SUBSCRIPTION_NOT_SUPPORTED, 3, "", new Exception("purchaseSubs"));
        }
    }

    private void purchase(Activity activity, String skuId, String skuType, String cdOrderId) {
        // Plain purchases carry empty old product id and token values.
        purchase(activity, skuId, skuType, cdOrderId, "", "");
    }

    /**
     * 查询商品详情后发起购买。
     *
     * @param activity
     * @param fullProductIdAndPlanId 商品id，订阅可用 "商品id:方案id" 指定方案
     * @param productType
     * @param cdOrderId
     */
    private void purchase (Activity activity, String fullProductIdAndPlanId,String productType,
            String cdOrderId,
            String oldSkuId, String oldSkuToken){
        // Stored before the query so a later ITEM_ALREADY_OWNED result can be queried again for
        // the same type.
        currentProductType = productType;
        // Example: "vip:monthly" gives product id vip and plan id monthly, and "coins100" gives
        // plan null. With more than one colon, parts after the second are ignored.
        String[] products = fullProductIdAndPlanId.split(":");
        String productId = products[0];
        String productPlanId = null;
        //消耗品不需要方案，订阅需要
        if(products.length>1)
             productPlanId = products[1];
        // The Activity is held weakly across the asynchronous product query. If it is collected or
        // finishing by the time results arrive, the callback does nothing.
        WeakReference<Activity> actWeak = new WeakReference<>(activity);
        final String subId =  productPlanId;
        searchProduct(productId, productType, new IProductSearchResult() {
            @Override
            public void onSearchComplete(int responseCode, ProductDetails skuDetails) {
                if (!CommonUtils.isActivityFinishing(actWeak.get())) {
                    if (skuDetails != null) {
                        if (mOnPlayBillingListener != null) {
                            mOnPlayBillingListener.onPayStart();
                        }
                        // onPayStart fires only after details were found and just before the
                        // purchase screen is requested.
                        launchBillingFlow(actWeak.get(), skuDetails, cdOrderId, subId);
                    } else {
                        if (mOnPlayBillingListener != null) {
                            //查询商品详情失败时，进行Error回调
                            mOnPlayBillingListener.onError(ERROR_CODE_QUERY_SKU_DETAILS_FAILED,
                                    responseCode, "无法获取商品详情", new Exception("onSkuDetailsResponse"));
                        }
                    }
                }
            }
        });
    }

    /**
     * inapp 与订阅都补单结束后，通知补单完成
     */
    private void fixProgress(){

        // Only the callback that finishes second sees both flags set. It calls complete once,
        // clears the interface so later calls cannot repeat it, and resets both flags for the next
        // fix run.
        if(fixInAppDone && fixSubItemDone){
            if(fiXProcessInterface != null) {
                fiXProcessInterface.complete();
                fiXProcessInterface = null;
            }
            fixSubItemDone = false;
            fixInAppDone = false;
        }

    }


    /**
     * 修复订单业务接口
     * @param fixInterface
     */
    public void setFiXProcessInterface(ProcessInterface fixInterface) {
        // Both flags are reset so a new fix run starts clean. The interface must be set before the
        // connection succeeds for onBillingSetupFinished to start the fix queries.
        this.fiXProcessInterface = fixInterface;
        fixSubItemDone = false;
        fixInAppDone = false;
    }

    /**
     * 注册支付回调接口
     * @param payCallback
     */
    public void setPayCallback(IPayCallback payCallback) {
        // Only stores the callback.
        this.iPayCallback = payCallback;
    }

}
