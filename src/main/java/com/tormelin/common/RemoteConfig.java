/*
 * Keeps the app's start-up configuration, the response to request 12041, in a lazily created
 * singleton. The constructor synchronously loads the last cached copy from a temp file, so getters
 * return cached or default values before any network call. fetchFromServer pulls a fresh copy and
 * stores it as the current response. It also copies non-empty terms, privacy and
 * subscription-agreement URLs into AppConfig. On a failed status or an error it reloads the cached
 * file instead, and errors also show a no-network toast. The getters read the current response, so
 * their results change once a fetch finishes.
 */
package com.tormelin.common;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.config3.ApiRequest;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.Response_12041;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;

import java.io.File;

public class RemoteConfig {

    private static volatile RemoteConfig instance = null;
    private String cacheKey = "res_12041";
    private String cachePath = "";
    private HttpHelper httpHelper;
    /**
     * Starts as an empty response, so the getters return defaults rather than failing before any
     * data arrives.
     */
    private Response_12041 response = new Response_12041();

    private RemoteConfig() {
        // The key fills %1$s, so the temp path is temp, the separator, then res_12041.dat.
        cachePath = StorageUtils.getTempPath(String.format("temp" + File.separator + "%1$s.dat", cacheKey));
        httpHelper = HttpHelper.Companion.getHttpClient();
        BaseData<Response_12041> data = HttpCacheHelper.INSTANCE.<BaseData<Response_12041>>newBuilder()
                .setDataClass(Response_12041.class)
                .setCacheKey(cachePath)
                .setSynchronous(true)
                .getCacheData();
        // A missing or empty cache keeps the defaults. Unlike the fallbacks in fetchFromServer,
        // the status code is not checked here.
        if (data != null && data.get() != null) {
            response = data.get();
        }
    }

    /**
     * Package-level accessors used by the request callback to read and replace the response.
     */
    static Response_12041 peekResponse(RemoteConfig self) {
        return self.response;
    }

    static void setResponse(RemoteConfig self, Response_12041 value) {
        self.response = value;
    }

    public static RemoteConfig getInstance() {
        // Double-checked locking; the field is volatile, so a constructed instance is published
        // safely.
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }

        return instance;
    }

    public Response_12041.ApiNetworkTrace getApiNetworkTrace() {
        return response.apiNetworkTrace;
    }

    public Response_12041 getConfig() {
        return getResponse();
    }

    /** The start config held locally (the last one received); same as {@link #getResponse()}. */
    public Response_12041 getLocalStartConfig() {
        return getResponse();
    }

    public Response_12041 getResponse() {
        return response;
    }

    public Response_12041.OrderFixObject getOrderFixObject() {
        return response.googleOrderReport;
    }

    public int getPreloadVideoMemoryLimit() {
        return response.preloadVideoMemoryLimit;
    }

    public int getAppOpenAdInterval() {
        return response.appOpenAdIntervalAndroid;
    }

    public Response_12041.WebCache getWebCache() {
        return response.webViewCache;
    }

    public void fetchFromServer() {
        ApiRequest request = new ApiRequest();
        // The cache path is passed as the request's file path and is reused below as the fallback
        // cache key.
        String url = request.buildUrlForTag(12041);
        final String savePath = cachePath;
        httpHelper.newBuilder()
                .setDataClass(Response_12041.class)
                .setTag(12041)
                .setUrl(url)
                .setFilePath(savePath)
                .setForcePull(Boolean.TRUE)
                .setCallback(new HttpCallback<BaseData<Response_12041>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_12041> ndData) {
                        // A null reply falls back to the cache like a non-success status.
                        if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                            // A success status with an empty body leaves the current response
                            // unchanged.
                            if (ndData.get() != null) {
                                RemoteConfig.setResponse(RemoteConfig.this, ndData.get());
                                if (RemoteConfig.peekResponse(RemoteConfig.this) != null) {
                                    // An empty URL in the reply keeps the earlier AppConfig value.
                                    if (!TextUtils.isEmpty(RemoteConfig.peekResponse(RemoteConfig.this).TermsofService)) {
                                        AppConfig.userProtocolUrl = RemoteConfig.peekResponse(RemoteConfig.this).TermsofService;
                                    }

                                    if (!TextUtils.isEmpty(RemoteConfig.peekResponse(RemoteConfig.this).PrivacyPolicy)) {
                                        AppConfig.privacyUrl = RemoteConfig.peekResponse(RemoteConfig.this).PrivacyPolicy;
                                    }

                                    if (!TextUtils.isEmpty(RemoteConfig.peekResponse(RemoteConfig.this).AgreementSubscription)) {
                                        AppConfig.autoTipAgreement = RemoteConfig.peekResponse(RemoteConfig.this).AgreementSubscription;
                                    }
                                }
                            }
                        } else {
                            BaseData<Response_12041> data = HttpCacheHelper.INSTANCE.<BaseData<Response_12041>>newBuilder()
                                    .setDataClass(Response_12041.class)
                                    .setCacheKey(savePath)
                                    .setSynchronous(true)
                                    .getCacheData();
                            // The cached copy replaces the response only if it was stored with a
                            // success status and has a body.
                            if (data != null && data.StatusCode == BaseData.SUCCESS && data.get() != null) {
                                RemoteConfig.setResponse(RemoteConfig.this, data.get());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable t) {
                        // The toast appears only on errors, not on a non-success status, and
                        // before the cache is reread.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                        BaseData<Response_12041> data = HttpCacheHelper.INSTANCE.<BaseData<Response_12041>>newBuilder()
                                .setDataClass(Response_12041.class)
                                .setCacheKey(savePath)
                                .setSynchronous(true)
                                .getCacheData();
                        if (data != null && data.StatusCode == BaseData.SUCCESS && data.get() != null) {
                            RemoteConfig.setResponse(RemoteConfig.this, data.get());
                        }
                    }
                }).get();
    }
}
