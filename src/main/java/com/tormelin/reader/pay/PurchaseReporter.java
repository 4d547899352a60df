/*
 * Fetches purchase orders from the server and, when any exist, logs one analytics event per order
 * after sending the server a last-send time. fetchOrders() is the entry point: it requests tag
 * 40062, and a successful response with items goes to reportOrders(), which calls syncOrderTime()
 * to send LastSendOrderTime under tag 40066. The events are logged only in that second request's
 * success callback, so both requests must succeed. A network error in either request shows a
 * generic failure toast.
 */
package com.tormelin.reader.pay;

import androidx.annotation.Nullable;

import app.config3.ApiRequest;

import com.tormelin.beandata.Response_40062;
import com.tormelin.beandata.Response_40062_OrderItem;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.ApplicationReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import reader.changdu.com.reader.R;

public class PurchaseReporter {

    /**
     * Delegates to syncOrderTime(); fetchOrders() calls it only after checking that the item list
     * is non-empty.
     */
    static void reportOrders(final Response_40062 purchaseInfo) {
        syncOrderTime(purchaseInfo);

    }

    /**
     * purchaseInfo must be non-null, because its lastSendOrderTime is read while the request is
     * built, before the callback's own null check.
     */
    private static void syncOrderTime(final Response_40062 purchaseInfo) {
        ApiRequest an = new ApiRequest();
        an.append("LastSendOrderTime", purchaseInfo.lastSendOrderTime);

        String uri = an.buildUrlForTag(40066);
        // Only the status of the response is used, so the body is parsed as a plain Object.
        HttpHelper.Companion.getInstance().newRequest().setResponseClass(Object.class).setCacheable(true).setUrl(uri).setRequestCode(40066).setCallback(new HttpCallback<BaseData<Object>>(){
            @Override
            public void onPulled(BaseData<Object> ndData) {
                // 10000 is the status treated as success; any other status ends silently without
                // logging events.
                if (ndData != null && ndData.StatusCode == 10000) {
                    // 请求成功
                    if (purchaseInfo != null) {
                        List<Response_40062_OrderItem> items = purchaseInfo.items;
                        if (items != null) {
                            // Logs one TYPE_PURCHASE event per item, with the currency fixed to
                            // USD and the price taken from itemcount; two items give two events.
                            for (Response_40062_OrderItem item : items) {
                                Map<String, String> map = new HashMap<>();
                                map.put("currency", "USD");
                                map.put("price", String.valueOf(item.itemcount));
                                AnalyticsApiProvider.getInstance().logEvent(ApplicationReader.appContext, "TYPE_PURCHASE", map);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                // Failure only shows a toast; no retry is made and no events are logged.
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.interface_request_fail));
            }
        }).execute();
    }

    public static void fetchOrders() {

        ApiRequest an = new ApiRequest();
        String uri = an.buildUrlForTag(40062);

        HttpHelper.Companion.getInstance().newRequest().setResponseClass(Response_40062.class).setCacheable(true).setUrl(uri).setRequestCode(40062).setCallback(new HttpCallback<BaseData<Response_40062>>() {
            @Override
            public void onPulled(BaseData<Response_40062> ndData) {
                // Only a success status continues; a missing body or an empty item list returns
                // here, so the time sync request is sent only when there is something to report.
                if (ndData.StatusCode == 10000) {
                    Response_40062 purchaseInfo = ndData.get();
                    // 请求成功

                    if (purchaseInfo == null) {
                        return;
                    }
                    List<Response_40062_OrderItem> items = purchaseInfo.items;
                    if ((items == null) || items.size() == 0) {
                        return;
                    }

                    reportOrders(purchaseInfo);
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                // A network error here shows the toast and never reaches the sync request.
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.interface_request_fail));
            }
        }).execute();
    }


}
