package com.fenberen.pay.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.fenberen.pay.base.data.PayCreateOrderResult;
import com.fenberen.pay.google.billing.local.FixOrderService;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.net.UrlHostMapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Talks to the pay server: creates orders for the paying screens, commits paid store orders, and
 * starts the service that finishes orders left pending. Hosts go through the app's host mapping
 * (the domains setting).
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String userAccount = "";
    private volatile String userId = "";

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to prepare: the channels are set up by PayInstanceManager and the user by
     * setUserAccount/setUserId.
     */
    public void init() {
    }

    public void setUserAccount(String account) {
        userAccount = account == null ? "" : account;
    }

    public void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public boolean canUseHuaWeiPay() {
        return PayInstanceManager.INSTANCE.canUseHuaWeiPay();
    }

    /**
     * Starts the service that commits and consumes the Google orders left pending; position names
     * the screen that asks, for the reports.
     */
    public static void orderFixService(String position) {
        Context context = AppContext.context;
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, FixOrderService.class);
            intent.putExtra("fixStartPosition", position);
            context.startService(intent);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    /**
     * Creates an order on the pay server for the payment described by args (every entry is sent)
     * and tells OrderObservable, on the main thread, with the answer
     * tagged by callerHashCode. A failed request gives a result whose clientResult is false.
     */
    public void createOrder(final Bundle args, final int payCode, final int callerHashCode) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final PayCreateOrderResult result = requestOrder(args, payCode);
                result.callerHashCode = callerHashCode;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrderObservable.getInstance().notifyOrder(result);
                    }
                });
            }
        });
    }

    @WorkerThread
    private PayCreateOrderResult requestOrder(Bundle args, int payCode) {
        FormBody.Builder form = new FormBody.Builder()
                .add("Account", userAccount)
                .add("UserId", userId)
                .add("PayCode", String.valueOf(payCode));
        if (args != null) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                addParam(form, key, value == null ? null : String.valueOf(value));
            }
        }
        Request request = new Request.Builder()
                .url(UrlHostMapper.rewriteUrl(PayConstants.getPayBaseUrl() + "createorder"))
                .post(form.build())
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                PayCreateOrderResult result = JSON.parseObject(response.body().string(), PayCreateOrderResult.class);
                if (result != null) {
                    result.clientResult = true;
                    return result;
                }
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return new PayCreateOrderResult();
    }

    private static void addParam(FormBody.Builder form, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            form.add(name, value);
        }
    }

    /**
     * Sends a paid store order (purchase data and signature, Base64) to its callback address;
     * returns 0 when the server accepted it, the HTTP code when it refused, and -1 when it could not
     * be reached.
     */
    @WorkerThread
    public static int commitToBuyServerSync(String jumpUrl, String orderId, String cdOrderId, String purchaseInfo, String signature) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return -1;
        }
        FormBody.Builder form = new FormBody.Builder();
        addParam(form, "OrderId", orderId);
        addParam(form, "CdOrderId", cdOrderId);
        addParam(form, "PurchaseData", purchaseInfo);
        addParam(form, "Signature", signature);
        Request request = new Request.Builder().url(UrlHostMapper.rewriteUrl(jumpUrl)).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.isSuccessful() ? 0 : response.code();
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return -1;
    }
}
