/*
 * Fetches the Play Store install referrer once and hands it, as an EventInfo, to the callback
 * given to requestInstallRefer. init builds the referrer client. requestInstallRefer stores the
 * callback and, unless a referrer is already cached or delivered, connects on a background
 * executor. The setup result is read on a worker thread and packed into rawReferrerUrl.
 * handleCallback then delivers it on the UI thread, and hasNotified limits delivery to one. The
 * event logging methods do nothing.
 */
package com.tormelin.analytics.google;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.AnalyticsApi;
import com.tormelin.analytics.AnalyticsApiAdapter;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.DataCallback;
import com.tormelin.analytics.EventInfo;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.net.utils.ExecutorHolder;
import com.google.auto.service.AutoService;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * AutoService registers this class as an AnalyticsApi provider, so the Java ServiceLoader can find
 * it without it being named elsewhere.
 */
@AutoService(AnalyticsApi.class)
public class GoogleAnalyticsImpl extends AnalyticsApiAdapter {
    private static final String GOOGLE_TRACKER_ID = "GOOGLE_TRACKER_ID";

    private InstallReferrerClient referrerClient;
    /**
     * Written on a worker thread and read by handleCallback on the UI thread, hence volatile;
     * stays null until a non-empty referrer has been read.
     */
    private volatile String rawReferrerUrl;
    /**
     * Set only once the callback has accepted the data; after that, no connect result or request
     * delivers again.
     */
    private volatile boolean hasNotified;
    /**
     * Holds only the latest callback; a later requestInstallRefer replaces one that has not yet
     * been served.
     */
    private DataCallback callBack;

    @Override
    public void init(Context context) {
        // Must run before requestInstallRefer: with no client the background task returns without
        // connecting, and hasNotified stays false, so a later request can try again.
        referrerClient = InstallReferrerClient.newBuilder(context).build();
    }

    private EventInfo createLinkData() {
        EventInfo eventInfo = new EventInfo();
        eventInfo.type = AdSdkType.GOOGLE.ordinal();
        return eventInfo;
    }

    @Override
    public AdSdkType getSdkType() {
        return AdSdkType.GOOGLE;
    }

    @WorkerThread
    private void handleOnConnect(@NonNull InstallReferrerClient referrerClient, int responseCode) {
        // Exceptions are logged and reported here so none escapes into the executor or the
        // library's callback thread.
        try {
            handleOnConnectInternal(referrerClient, responseCode);
        } catch (Exception e) {
            LogHelper.logException(e);
            AnalyticsFacade.reportException(e);
        }
    }

    @WorkerThread
    private void handleOnConnectInternal(@NonNull InstallReferrerClient referrerClient, int responseCode) {
        WeakReference<GoogleAnalyticsImpl> ref = new WeakReference<>(this);
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // A referrer already delivered is not read again; the break still falls through to
                // endConnection.
                if (hasNotified) {
                    break;
                }
                try {
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    String referrerUrl = response.getInstallReferrer();  // 安装referrer
                    long serverClickTimestampSeconds = response.getReferrerClickTimestampSeconds(); // referrer点击时间
                    long serverInstallTimestampSeconds = response.getInstallBeginTimestampSeconds(); // referrer安装开始时间
                    long referrerClickTimestampServerSeconds = response.getReferrerClickTimestampServerSeconds(); // referrer点击时间(google service)
                    long installBeginTimestampServerSeconds = response.getInstallBeginTimestampServerSeconds(); // referrer安装开始时间(google service)
                    boolean googlePlayInstantParam = response.getGooglePlayInstantParam(); // referrer是否为instantApp
                    String installVersion = response.getInstallVersion(); // referrer版本号
                    // An empty referrer stores nothing and posts nothing, so the callback is not
                    // called for this connection.
                    if (!TextUtils.isEmpty(referrerUrl)) {
                        // Stores the combined string, so callers get the timestamps, version,
                        // instant-app flag and fixed source label along with the referrer.
                        rawReferrerUrl = new ReferrerUrlBuilder(referrerUrl, serverClickTimestampSeconds, serverInstallTimestampSeconds, referrerClickTimestampServerSeconds, installBeginTimestampServerSeconds, installVersion, googlePlayInstantParam, "googlePlayStoreApi").build(); // 组装各个参数

                        // Delivery moves to the UI thread; if no callback is set yet,
                        // handleCallback returns false and the stored value waits for the next
                        // requestInstallRefer.
                        UiTasks.post(new Runnable() {
                            @Override
                            public void run() {
                                GoogleAnalyticsImpl self = ref.get();
                                if (self == null) {
                                    return;
                                }

                                self.handleCallback();
                            }
                        });
                    }
                } catch (Exception e) {
                    LogHelper.logException(e);
                    AnalyticsFacade.reportException(e);
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                // A connect made while another is still being set up reports this code; ending
                // the connection here would close the pending one.
                return;
            default:
                break;
        }

        // Runs for every other response code, including errors and the already-notified case, so
        // the connection is closed after one setup result.
        referrerClient.endConnection();
    }

    /**
     * Returns true only when it actually delivers, which needs a non-empty referrer, nothing
     * delivered yet and a callback present. Name and value both carry the same combined referrer
     * string. hasNotified is set after accept returns, so if accept throws, the data can be
     * delivered again on a later call.
     */
    public boolean handleCallback() {
        if (TextUtils.isEmpty(rawReferrerUrl)) {
            return false;
        }

        if (hasNotified) {
            return false;
        }

        if (callBack == null) {
            return false;
        }

        EventInfo linkData = createLinkData();
        linkData.value = rawReferrerUrl;
        linkData.name = rawReferrerUrl;
        callBack.accept(linkData);
        hasNotified = true;
        return true;
    }

    @Override
    public void requestInstallRefer(DataCallback callBack) {
        this.callBack = callBack;

        // 已经拉取数据
        if (handleCallback()) {
            return;
        }

        // 已经触发过回调
        if (hasNotified) {
            return;
        }

        // Reaching here means nothing has been delivered and no referrer is cached, or a null
        // callback was passed; a fresh connection is started in either case.
        WeakReference<GoogleAnalyticsImpl> ref = new WeakReference<>(this);

        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GoogleAnalyticsImpl self = ref.get();
                if (self == null) {
                    return;
                }

                InstallReferrerClient referrerClient = self.referrerClient;
                if (referrerClient == null) {
                    return;
                }

                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        GoogleAnalyticsImpl self = ref.get();
                        if (self == null) {
                            return;
                        }

                        // handleOnConnect is marked for worker threads, so a result arriving on
                        // the main thread is handed back to the executor; otherwise it runs on the
                        // calling thread.
                        if (AndroidUtils.isOnMainThread()) {
                            ExecutorHolder.getExecutor().execute(new Runnable() {

                                @Override
                                public void run() {
                                    self.handleOnConnect(referrerClient, responseCode);
                                }
                            });
                        } else {
                            self.handleOnConnect(referrerClient, responseCode);
                        }
                    }

                    // Disconnects are ignored; no reconnect is attempted.
                    @Override
                    public void onInstallReferrerServiceDisconnected() {

                    }
                });
            }
        });
    }

    /**
     * This implementation only supplies the install referrer; the event logging and receive hooks
     * below accept calls and do nothing.
     */
    @Override
    public void logEvent(String eventName) {
    }

    @Override
    public void logEvent(String eventName, String value) {
    }

    @Override
    public void logEvent(String eventName, Map<String, String> params) {
    }

    @Override
    public void onEvent(Context context, String eventName, Bundle bundle) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
