/*
 * Refreshes locally cached store prices from Google Play Billing product details, and separately
 * records the store country. searchProductAndUpdateLocal reads a one-shot JSON snapshot of product
 * ids from disk and passes it to searchSubProduct, which queries subscription products; its
 * callback then chains into searchAppProduct for one-time products. When the subscription step is
 * skipped, searchAppProduct is entered directly. Each query result is handed to the shared
 * background executor, where the handlers copy prices into the GoogleItemData entries held by the
 * snapshot and pass the touched entries to LocalPriceHelper. The caller's StepCompleteListener is
 * completed from the in-app step, or at once when there is nothing to query.
 */
package com.fenberen.pay.google.billing.local;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.utils.StreamUtil;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.frame.UiTasks;
import com.tormelin.localprice.LocalPriceHelper;
import com.tormelin.localprice.data.GoogleItemData;
import com.tormelin.localprice.data.PriceData;
import com.tormelin.localprice.data.TransmissionData;
import com.tormelin.net.utils.ExecutorHolder;

import app.config3.StoreCountryCache;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class GoodsInfoService {
    public static final boolean DEBUG = false;
    public static final String TAG = "FixOrderService";

    /**
     * Package-level route from the asynchronous query callback to the private one-time-product
     * handler; runs on the thread that calls it, here the shared executor.
     */
    static void dispatchPurchaseItemResult(BillingResult result, TransmissionData transmissionData,
                                           List<ProductDetails> details) {
        handleOnPurchaseItemResult(result, transmissionData, details);
    }

    /**
     * Same routing for the subscription handler, also called from inside an executor task.
     */
    static void dispatchSubProductResult(BillingResult result, TransmissionData transmissionData,
                                         List<ProductDetails> details) {
        handleOnSubProductResult(result, transmissionData, details);
    }

    /**
     * Lets the subscription callback start the in-app query step with the same snapshot and
     * listener.
     */
    static void runAppProductSearch(BillingClient client, TransmissionData transmissionData,
                                    FixOrderService.StepCompleteListener listener) {
        searchAppProduct(client, transmissionData, listener);
    }


    /**
     * Loads the snapshot saved through LocalPriceHelper and consumes it, because the file is
     * deleted after the read attempt; a second call returns null until a new snapshot is saved.
     * Returns null when the file is missing or cannot be read or parsed, which ends the whole
     * refresh early.
     */
    @WorkerThread
    private static TransmissionData getLocalTransmissionData() {
        LocalPriceHelper instance = LocalPriceHelper.INSTANCE;
        String savePath = instance.getSavePath(UiTasks.appContext);
        TransmissionData data = null;
        File file = null;
        try {
            file = new File(savePath);
        } catch (Throwable ignored) {
        }

        if (file != null && file.exists()) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);
                String content = StreamUtil.readToString(stream);
                data = JSON.parseObject(content, TransmissionData.class);
            } catch (Throwable throwable) {
                FileLogger.logThrowable(throwable);
            } finally {
                StreamUtil.closeQuietly(stream);
            }

            // The delete runs even when reading or parsing failed, so a malformed file is dropped
            // instead of being retried on every refresh.
            try {
                file.delete();
            } catch (Exception e) {
                /*
                 * 删除异常计入日志
                 */
                FileLogger.logThrowable(e);
            }
        }
        return data;
    }

    /**
     * Writes one-time purchase prices into the cached items; nothing is changed unless the query
     * returned response code 0, which is BillingResponseCode.OK.
     */
    @WorkerThread
    private static void handleOnPurchaseItemResult(@NonNull BillingResult result,
                                                   @NonNull TransmissionData cacheData,
                                                   @NonNull List<ProductDetails> details) {
        HashMap<String, List<GoogleItemData>> itemIds = cacheData.getItemIds();
        if (result.getResponseCode() == 0) {
            Map<String, List<GoogleItemData>> updateData = new HashMap<>();
            for (ProductDetails detail : details) {
                String productId = detail.getProductId();
                List<GoogleItemData> localItemDataList = itemIds.get(productId);
                // Products returned by Play but absent from the snapshot are ignored.
                if (localItemDataList == null) {
                    continue;
                }
                GoogleItemData googleItemData = null;
                // Only the first cached entry of a product receives the price; any further entries
                // in its list are passed on unchanged.
                if (!localItemDataList.isEmpty()) {
                    googleItemData = localItemDataList.get(0);
                }

                if (googleItemData == null) {
                    continue;
                }

                // The product is queued for update even when Play returned no one-time offer for
                // it, in which case its entry keeps its old values.
                updateData.put(productId, localItemDataList);
                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                        detail.getOneTimePurchaseOfferDetails();
                if (oneTimePurchaseOfferDetails != null) {
                    googleItemData.setFormatPrice(oneTimePurchaseOfferDetails.getFormattedPrice());
                    // Price in micros, e.g. 1990000 micros is 1.99 in the given currency code.
                    googleItemData.setPriceLong(oneTimePurchaseOfferDetails.getPriceAmountMicros());
                    googleItemData.setPriceCurrencyCode(oneTimePurchaseOfferDetails.getPriceCurrencyCode());
                }
            }
            // Hands every touched product to LocalPriceHelper in one call, even when the map is
            // empty; the flag is false here and true in the subscription path.
            LocalPriceHelper.INSTANCE.updateLocalPrice(updateData, false);
        }
    }

    /**
     * Maps each subscription offer returned by Play onto the cached entry for its base plan,
     * storing either plain prices or per-offer lists of phase prices.
     */
    @WorkerThread
    private static void handleOnSubProductResult(@NonNull BillingResult result,
                                                 TransmissionData cacheData,
                                                 @NonNull List<ProductDetails> details) {
        HashMap<String, List<GoogleItemData>> itemIds = cacheData.getSubItemIds();
        if (result.getResponseCode() == 0) {
            Map<String, List<GoogleItemData>> updateData = new HashMap<>();
            for (ProductDetails subProductDetail : details) {
                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails =
                        subProductDetail.getSubscriptionOfferDetails();
                // Products without offers contribute nothing, not even an entry in the update map.
                if (subscriptionOfferDetails == null || subscriptionOfferDetails.isEmpty()) {
                    continue;
                }

                String productId = subProductDetail.getProductId();
                List<GoogleItemData> localItemList = itemIds.get(productId);
                if (localItemList == null) {
                    continue;
                }
                for (ProductDetails.SubscriptionOfferDetails subscriptionDetail : subscriptionOfferDetails) {
                    // 若无 tag 则没有优惠情况
                    String tag = subscriptionDetail.getOfferId();
                    if (tag == null) {
                        tag = "";
                    }
                    // A null or empty offer id marks the base plan's own pricing; a non-empty one
                    // is a promotional offer whose phases are kept separately under that id.
                    boolean hasNoTag = TextUtils.isEmpty(tag);

                    // 一个 offer 中可能包含一个 GoogleItemData 集合
                    // 查找更新目标
                    GoogleItemData findResult = null;
                    // With a single cached entry, every offer of the product goes to it without
                    // checking plan ids. With several, the entry whose plan id equals the offer's
                    // base plan id is chosen, e.g. entries "monthly" and "yearly" with base plan
                    // "yearly" select the second.
                    if (localItemList.size() == 1) {
                        findResult = localItemList.get(0);
                    } else {
                        String offerId = subscriptionDetail.getBasePlanId();
                        for (GoogleItemData localItemData : localItemList) {
                            // offerId 对应 GoogleItemData 的 getPlanId
                            if (localItemData.getPlanId().equals(offerId)) {
                                findResult = localItemData;
                                break;
                            }
                        }
                    }

                    // 更新本地数据
                    updateData.put(productId, localItemList);
                    // The product list is queued before this check, so a product whose offers
                    // match no cached entry is still sent to LocalPriceHelper unchanged.
                    if (findResult == null) {
                        continue;
                    }

                    ProductDetails.PricingPhases pricingPhases =
                            subscriptionDetail.getPricingPhases();
                    pricingPhases.getPricingPhaseList();
                    // An offer with no pricing phases leaves the entry and its extra lists
                    // untouched.
                    if (pricingPhases.getPricingPhaseList().isEmpty()) {
                        continue;
                    }

                    // 处理多个价格阶段数据
                    ArrayList<PriceData> extraList = null;
                    // For a tagged offer, a fresh list replaces any list stored earlier under the
                    // same tag in the entry's extra map.
                    if (!hasNoTag) {
                        extraList = new ArrayList<>();
                        findResult.getExtraList().put(tag, extraList);
                    }
                    for (ProductDetails.PricingPhase phase :
                            pricingPhases.getPricingPhaseList()) {
                        if (extraList != null) {
                            // Only finite recurring phases (recurrence mode 2 in Play Billing)
                            // carry the offer tag; other phases get an empty tag. For offer
                            // "intro" with a discounted finite phase followed by an infinite
                            // phase, the list holds the discounted price tagged "intro", then the
                            // full price tagged "".
                            String phaseTag = phase.getRecurrenceMode() == 2 ? tag : "";
                            PriceData priceData = new PriceData(phase.getFormattedPrice(), phase.getPriceAmountMicros(), phaseTag, phase.getPriceCurrencyCode());
                            extraList.add(priceData);
                        } else {
                            // For a base plan without an offer, each phase overwrites the entry's
                            // price, so the last phase in Play's list is what remains.
                            findResult.setFormatPrice(phase.getFormattedPrice());
                            findResult.setPriceLong(phase.getPriceAmountMicros());
                            findResult.setPriceCurrencyCode(phase.getPriceCurrencyCode());
                        }
                    }
                }
            }

            // Sent only when the query succeeded; the whole product list goes in, including
            // entries this pass did not change.
            LocalPriceHelper.INSTANCE.updateLocalPrice(updateData, true);
        }
    }

    /**
     * Asks the client whether the subscriptions feature is available; any response other than OK
     * counts as unsupported.
     */
    private static boolean isSubscriptionSupported(@NonNull BillingClient client) {
        BillingResult result = client.isFeatureSupported(
                BillingClient.FeatureType.SUBSCRIPTIONS);
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Queries one-time (INAPP) details for every product id in the snapshot's item map. An empty
     * map completes the listener at once without a query.
     */
    @WorkerThread
    private static void searchAppProduct(@NonNull BillingClient client,
                                         @NonNull TransmissionData transmissionData,
                                         @NonNull FixOrderService.StepCompleteListener listener) {
        HashMap<String, List<GoogleItemData>> itemIds = transmissionData.getItemIds();
        if (itemIds.isEmpty()) {
            listener.onComplete();
            return;
        }

        ArrayList<QueryProductDetailsParams.Product> productList =
                new ArrayList<>();
        for (String productId : itemIds.keySet()) {
            QueryProductDetailsParams.Product prod =
                    QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP).build();
            productList.add(prod);
        }
        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        client.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult result,
                                                 @NonNull QueryProductDetailsResult queryResult) {
                List<ProductDetails> details = queryResult.getProductDetailsList();
                // Price handling is moved off the billing callback onto the shared executor.
                ExecutorHolder.getExecutor()
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Exceptions from handling are logged and reported instead of
                                    // escaping the executor task.
                                    dispatchPurchaseItemResult(result, transmissionData, details);
                                } catch (Exception e) {
                                    FileLogger.logThrowable(e);
                                    AnalyticsFacade.reportException(e);
                                }
                            }
                        });
                // Completion is signalled once the handling task is queued, not after it finishes,
                // so prices may still be updating when the listener runs.
                listener.onComplete();
            }
        });

    }

    /**
     * Fetches the billing config and stores its country code in StoreCountryCache. A failed
     * result, a missing config or an empty country code leaves the cache unchanged. No listener is
     * taken, so callers cannot wait for the result.
     */
    @WorkerThread
    public static void searchCountryCode(@NonNull BillingClient client) {
        GetBillingConfigParams params =
                GetBillingConfigParams.newBuilder().build();
        client.getBillingConfigAsync(params, new BillingConfigResponseListener() {
            @Override
            public void onBillingConfigResponse(@NonNull BillingResult result,
                                                @Nullable BillingConfig billingConfig) {
                if (result == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || billingConfig == null) {
                    return;
                }

                String countryCode = billingConfig.getCountryCode();
                if (!TextUtils.isEmpty(countryCode)) {
                    StoreCountryCache.setStoreCountryCode(countryCode);
                }
            }
        });
    }

    /**
     * Starts the refresh chain; it runs off the main thread because it reads and deletes the
     * snapshot file. With no snapshot, the listener completes immediately.
     */
    @WorkerThread
    public static void searchProductAndUpdateLocal(@NonNull BillingClient client,
                                                   @NonNull FixOrderService.StepCompleteListener listener) {
        TransmissionData transmissionData =
                getLocalTransmissionData();
        if (transmissionData == null) {
            listener.onComplete();
            return;
        }

        searchSubProduct(client, transmissionData, listener);
    }

    /**
     * Queries subscription (SUBS) details for the snapshot's subscription ids, then moves on to
     * the in-app step from the query callback.
     */
    @WorkerThread
    public static void searchSubProduct(@NonNull BillingClient client,
                                        @NonNull TransmissionData transmissionData,
                                        @NonNull FixOrderService.StepCompleteListener listener) {
        HashMap<String, List<GoogleItemData>> itemIds = transmissionData.getSubItemIds();
        // With no subscription ids, or when the client reports subscriptions unsupported, the
        // subscription step is skipped and the in-app step runs directly on this thread.
        if (itemIds.isEmpty() || !isSubscriptionSupported(client)) {
            searchAppProduct(client, transmissionData, listener);
            return;
        }

        // query subscriptions
        ArrayList<QueryProductDetailsParams.Product> subscriptionList =
                new ArrayList<>();
        for (String productId : itemIds.keySet()) {
            QueryProductDetailsParams.Product prod =
                    QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS).build();
            subscriptionList.add(prod);
        }
        QueryProductDetailsParams.Builder builder =
                QueryProductDetailsParams.newBuilder();

        // The list is never empty here, because an empty id map already returned above.
        if (!subscriptionList.isEmpty()) {
            builder.setProductList(subscriptionList);
        }
        QueryProductDetailsParams queryProductDetailsParamsSubs =
                builder.build();
        // The callback holds the client only weakly, so a pending query does not keep it
        // reachable.
        WeakReference<BillingClient> clientWeakReference =
                new WeakReference<>(client);
        client.queryProductDetailsAsync(queryProductDetailsParamsSubs, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(
                    @NonNull BillingResult result,
                    @NonNull QueryProductDetailsResult queryResult) {
                List<ProductDetails> details = queryResult.getProductDetailsList();
                ExecutorHolder.getExecutor()
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dispatchSubProductResult(result, transmissionData, details);
                                } catch (Exception e) {
                                    FileLogger.logThrowable(e);
                                    AnalyticsFacade.reportException(e);
                                }
                            }
                        });

                // If the client has already been collected, the in-app query is not started.
                BillingClient client = clientWeakReference.get();
                if (client == null) {
                    return;
                }

                // Runs the in-app step after the subscription handling has been queued, possibly
                // before it has run; the two handlers read different maps of the same snapshot.
                runAppProductSearch(client, transmissionData, listener);
            }
        });
    }
}
