/*
 * Times each OkHttp call. FACTORY makes one listener per call, and each lifecycle callback stores
 * an elapsed-realtime stamp for its event in a NetworkTraceModel, then appends a
 * "milliseconds-since-start-event;" entry to a detail log. On callEnd or callFailed the model
 * builds a trace map. If that map is non-empty, the server IP, header and body byte counts and
 * detail log are added, and the result is sent to ReportAgent as "AdControlNetWork". The IP comes
 * from the first DNS answer or, when no DNS callback ran (as when OkHttp reuses a pooled
 * connection), from a static host-to-IP cache shared by all listeners.
 */
package com.tormelin.shennong.trace;

import androidx.annotation.Nullable;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tormelin.shennong.ReportAgent;
import com.tormelin.netutil.NetworkTraceModel;
import com.tormelin.shennong.utils.LogUtil;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Log所有经过此网络模块的网络事件，包括请求过程中每一个环节的错误/异常回调/请求方式/请求耗时/时间戳/请求id/url等，帮助定位请求异常/错误问题。
 */
public class NetworkTraceListener extends EventListener implements Serializable {
    private static final String TAG = "Matrix.NetworkTraceListener";
    private long mCallStartNanos;
    private String mRequestUrl = "";
    private String mServerIp = "";
    /**
     * The four byte counts stay 0 unless their matching End callback fires. For example, a GET
     * with no body never triggers requestBodyEnd and reports RequestBodyLength 0.
     */
    private long mRequestHeaderLength = 0;
    private long mRequestBodyLength = 0;
    private long mResponseHeaderLength = 0;
    private long mResponseBodyLength = 0;
    /**
     * Each model belongs to one listener, and so to one call; its event map collects that call's
     * stamps.
     */
    private NetworkTraceModel mNetworkTraceModel = new NetworkTraceModel();
    private String mRequestId = "";
    private Boolean mIsGet = false;

    /**
     * A static map shared by every listener and thread, keyed by host. The latest DNS answer for a
     * host replaces the earlier one.
     */
    private static final ConcurrentHashMap<String, String> cachedServerIpMap = new ConcurrentHashMap<>();
    private StringBuilder mDetailLogBuilder;

    /**
     * Instances are made only through FACTORY, which passes the URL of the call's request.
     */
    private NetworkTraceListener(HttpUrl url) {
        this.mRequestUrl = url.toString();
        this.mDetailLogBuilder = new StringBuilder();
    }

    /**
     * Static across all calls in the process. Ids are handed out 0, 1, 2… in the order that
     * callStart runs.
     */
    private static AtomicInteger mNextRequestId = new AtomicInteger(0);

    /**
     * OkHttp calls create once per Call, which keeps timing and byte counts separate for each
     * request.
     */
    public static final Factory FACTORY = new Factory() {

        @Override
        public EventListener create(Call call) {
            return new NetworkTraceListener(call.request().url());
        }
    };

    /**
     * The event map holds one stamp per name, so a repeated event such as a retried connect
     * overwrites the earlier stamp. The detail log still keeps every entry.
     */
    private void saveEvent(String eventName) {
        mNetworkTraceModel.getNetworkEventsMap().put(eventName, SystemClock.elapsedRealtime());
        recordDetailLog(eventName);
    }

    private void recordDetailLog(String eventName) {
        //耗时
        final long tookMs = System.nanoTime() - mCallStartNanos;
        //写入日志
        this.mDetailLogBuilder.append(String.format("%.3f-%s", tookMs / 1000000.0, eventName)).append(";");
    }

    private void generateTraceData() {
        // The model builds the report from its stored event stamps and the GET flag.
        Map<String, Object> traceItemMap = mNetworkTraceModel.generateTraceItemMap(mIsGet);
        LogUtil.i(TAG, "generateTraceData ---> traceItemMap: " + traceItemMap.toString());

        // An empty map sends no report, and the collected IP, sizes and detail log are dropped.
        if (traceItemMap.isEmpty()) {
            return;
        }

        //没有通过DNS回调获取到server IP
        if (TextUtils.isEmpty(mServerIp) && !TextUtils.isEmpty(mRequestUrl)) {
            // Falls back to the cached address for the URL's host. The result is null when that
            // host was never resolved by any listener.
            final String ip = getServerIp(Uri.parse(mRequestUrl).getHost());
            mServerIp = ip;
        }
        traceItemMap.put("IP", mServerIp);
        traceItemMap.put("RequestHeaderLength", mRequestHeaderLength);
        traceItemMap.put("RequestBodyLength", mRequestBodyLength);
        traceItemMap.put("ResponseHeaderLength", mResponseHeaderLength);
        traceItemMap.put("ResponseBodyLength", mResponseBodyLength);
        //耗时明细日志
        traceItemMap.put("DetailLog", this.mDetailLogBuilder.toString());
        //上报
        ReportAgent.getInstance().track("AdControlNetWork", traceItemMap);
    }

    @Override
    public void callStart(@NotNull Call call) {
        super.callStart(call);

        //记录请求时间
        mRequestId = String.valueOf(mNextRequestId.getAndIncrement());
        mCallStartNanos = System.nanoTime();

        // A case-sensitive match with "GET"; every other method, such as POST, gives false.
        mIsGet = call.request().method().equals("GET");

        mNetworkTraceModel.setId(mRequestId);
        // This is wall-clock time for the record, while event stamps use elapsedRealtime, which
        // does not jump when the clock is changed.
        mNetworkTraceModel.setTimestamp(System.currentTimeMillis());
        mNetworkTraceModel.setUrl(mRequestUrl);
        LogUtil.i(TAG, "callStart --->  mRequestUrl : " + mRequestUrl);

        saveEvent(NetworkTraceModel.CALL_START);
    }

    @Override
    public void callEnd(@NotNull Call call) {
        super.callEnd(call);
        // The model reports nothing without a callEnd event.
        saveEvent(NetworkTraceModel.CALL_END);
        generateTraceData();
    }

    @Override
    public void callFailed(@NotNull Call call, @NotNull IOException ioe) {
        super.callFailed(call, ioe);
        // A failed call is stamped under the same end event as a successful one and reported
        // through the same path.
        saveEvent(NetworkTraceModel.CALL_END);
        generateTraceData();
    }

    @Override
    public void dnsStart(@NotNull Call call, @NotNull String domainName) {
        super.dnsStart(call, domainName);

        saveEvent(NetworkTraceModel.DNS_START);
    }

    @Override
    public void dnsEnd(@NotNull Call call, @NotNull String domainName, @NotNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        saveEvent(NetworkTraceModel.DNS_END);

        // Only the first resolved address is kept and cached for the host. Any exception here is
        // swallowed, which leaves mServerIp as it was.
        try {
            if (inetAddressList.size() > 0) {
                mServerIp = inetAddressList.get(0).getHostAddress();
                setServerIp(call.request().url().host(), mServerIp);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void connectStart(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);

        saveEvent(NetworkTraceModel.CONNECT_START);
    }

    @Override
    public void secureConnectStart(@NotNull Call call) {
        super.secureConnectStart(call);

        saveEvent(NetworkTraceModel.SECURE_CONNECT_START);
    }

    @Override
    public void secureConnectEnd(@NotNull Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        saveEvent(NetworkTraceModel.SECURE_CONNECT_END);
    }

    @Override
    public void connectEnd(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        saveEvent(NetworkTraceModel.CONNECT_END);
    }

    @Override
    public void connectFailed(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol, @NotNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);

        // A failed connect attempt is stamped as CONNECT_END. If OkHttp then retries another
        // route, the next connect's stamps overwrite it.
        saveEvent(NetworkTraceModel.CONNECT_END);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);

        saveEvent(NetworkTraceModel.CONNECTION_ACQUIRED);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);

        saveEvent(NetworkTraceModel.CONNECTION_RELEASED);
    }

    @Override
    public void requestHeadersStart(@NotNull Call call) {
        super.requestHeadersStart(call);

        saveEvent(NetworkTraceModel.REQUEST_HEADERS_START);
    }

    @Override
    public void requestHeadersEnd(@NotNull Call call, @NotNull Request request) {
        super.requestHeadersEnd(call, request);
        saveEvent(NetworkTraceModel.REQUEST_HEADERS_END);
        // The size of the headers as actually sent, computed by OkHttp's Headers.byteCount.
        mRequestHeaderLength = request.headers().byteCount();
    }

    @Override
    public void requestBodyStart(@NotNull Call call) {
        super.requestBodyStart(call);
        saveEvent(NetworkTraceModel.REQUEST_BODY_START);
    }

    @Override
    public void requestBodyEnd(@NotNull Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);

        saveEvent(NetworkTraceModel.REQUEST_BODY_END);
        // OkHttp reports the number of body bytes written; this event fires only for requests that
        // have a body.
        this.mRequestBodyLength = byteCount;
    }

    @Override
    public void responseHeadersStart(@NotNull Call call) {
        super.responseHeadersStart(call);
        saveEvent(NetworkTraceModel.RESPONSE_HEADERS_START);
    }

    @Override
    public void responseHeadersEnd(@NotNull Call call, @NotNull Response response) {
        super.responseHeadersEnd(call, response);
        saveEvent(NetworkTraceModel.RESPONSE_HEADERS_END);
        // Counts only the response headers; the body size arrives separately in responseBodyEnd.
        mResponseHeaderLength = response.headers().byteCount();
    }

    @Override
    public void responseBodyStart(@NotNull Call call) {
        super.responseBodyStart(call);
        saveEvent(NetworkTraceModel.RESPONSE_BODY_START);
    }

    @Override
    public void responseBodyEnd(@NotNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);

        saveEvent(NetworkTraceModel.RESPONSE_BODY_END);
        this.mResponseBodyLength = byteCount;
    }

    /**
     * A null address is not cached, so the host keeps any earlier entry.
     */
    private synchronized void setServerIp(final String host, final String serverIp) {
        if (serverIp == null)
            return;
        cachedServerIpMap.put(host, serverIp);
    }

    private synchronized String getServerIp(final String host) {
        try {
            // ConcurrentHashMap.get throws NullPointerException for a null key, for example a URL
            // that has no host; that case returns "". An unknown host returns null.
            return cachedServerIpMap.get(host);
        } catch (Exception e) {
            return "";
        }
    }
}
