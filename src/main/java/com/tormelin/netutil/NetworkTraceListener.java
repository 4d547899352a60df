/*
 * Traces individual OkHttp calls. FACTORY builds one listener per call, and the constructor checks
 * remote config to decide whether this call is recorded at all. When it is, each lifecycle
 * callback stamps the phase into the model's event map through saveEvent, with an optional
 * millisecond offset from callStart for the detail log. Header and body byte counts are captured
 * along the way. callEnd adds a final stamp, builds the event map, attaches the server IP and
 * sizes, and reports it to analytics. A static host-to-IP cache filled by dnsEnd lets later calls
 * that skip DNS still report an IP.
 */
package com.tormelin.netutil;

import androidx.annotation.Nullable;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.response.Response_12041;
import com.tormelin.common.RemoteConfig;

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
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class NetworkTraceListener extends EventListener implements Serializable {

    private static final String TAG = "NetworkTraceListener";

    /**
     * This counter is shared by all instances, so ids run 0, 1, 2, and so on across every recorded
     * call.
     */
    private static AtomicInteger mNextRequestId = new AtomicInteger(0);
    private String mRequestId = "";

    /**
     * These flags are set only in the constructor; every callback returns early while mNeedRecord
     * is false.
     */
    private Boolean mNeedRecord = false;
    private Boolean mNeedDetail = false;

    private NetworkTraceModel mNetworkTraceModel;
    private Boolean mIsGet = false;
    private long mCallStartNanos;
    private String mRequestUrl = "";

    private long mRequestHeaderLength = 0;
    private long mRequestBodyLength = 0;
    private long mResponseHeaderLength = 0;
    private long mResponseBodyLength = 0;

    /**
     * The cache is keyed by host and is static, so an IP resolved by one call serves later calls
     * that reuse a pooled connection and get no dnsEnd.
     */
    private static final ConcurrentHashMap<String, String> cachedServerIpMap = new ConcurrentHashMap<>();
    private String mServerIp = "";

    private StringBuilder mDetailLogBuilder;

    private NetworkTraceListener(HttpUrl url) {
        this.mNetworkTraceModel = new NetworkTraceModel();
        mRequestUrl = url.toString();
        mDetailLogBuilder = new StringBuilder();

        Response_12041.ApiNetworkTrace apiNetworkTrace = RemoteConfig.getInstance().getApiNetworkTrace();
        if (null != apiNetworkTrace && apiNetworkTrace.enable) {
            boolean needRecord = false;
            for (String host : apiNetworkTrace.hostList) {
                if (mRequestUrl.contains(host)) {
                    needRecord = true;
                    break;
                }
            }
            if (needRecord) {
                mNeedRecord = true;
                // The detail log is enabled only for calls that are recorded.
                mNeedDetail = apiNetworkTrace.needDetail;
            }
        }
    }

    private void generateTraceData() {
        // The model builds the base map from its stored stamps. If that map is empty, nothing is
        // reported.
        Map<String, Object> eventMap = mNetworkTraceModel.generateTraceItemMap(mIsGet);
        if (eventMap.isEmpty()) {
            return;
        }

        // This falls back to the static cache when this call saw no DNS lookup.
        if (TextUtils.isEmpty(mServerIp) && !TextUtils.isEmpty(mRequestUrl)) {
            mServerIp = getServerIp(Uri.parse(mRequestUrl).getHost());
        }
        eventMap.put("IP", mServerIp);

        eventMap.put("RequestHeaderLength", mRequestHeaderLength);
        eventMap.put("RequestBodyLength", mRequestBodyLength);
        eventMap.put("ResponseHeaderLength", mResponseHeaderLength);
        eventMap.put("ResponseBodyLength", mResponseBodyLength);

        if (mNeedDetail) {
            eventMap.put("DetailLog", mDetailLogBuilder.toString());
        }

        AnalyticsFacade.reportEvent("apiNetworkTrace", eventMap);
    }

    /**
     * A host that is not cached yields null rather than "", and that value goes into "IP". A null
     * host makes ConcurrentHashMap throw, which is caught, and the result stays "".
     */
    private synchronized String getServerIp(String url) {
        String res = "";

        try {
            res = cachedServerIpMap.get(url);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * This appends the time since callStart in milliseconds with three decimals. For example,
     * 12,345,678 ns gives "12.346-" plus the name and ";". Entries are skipped when the difference
     * is not positive. The number is formatted with the default locale.
     */
    private void recordDetailLog(String methodName) {
        long currentNanos = System.nanoTime();
        long diffNanos = currentNanos - mCallStartNanos;
        if (diffNanos > 0) {
            double diffMillis = diffNanos / (1000.0 * 1000.0);
            mDetailLogBuilder.append(String.format("%.3f-%s", diffMillis, methodName)).append(";");
        }
    }

    /**
     * The stamp uses elapsedRealtime in ms, while the detail log uses nanoTime; the two clocks are
     * separate. A later event under the same name overwrites the earlier stamp.
     */
    private void saveEvent(String name) {
        final Map<String, Long> map = mNetworkTraceModel.getNetworkEventsMap();
        map.put(name, SystemClock.elapsedRealtime());
        recordDetailLog(name);
    }

    private synchronized void setServerIp(String url, String ip) {
        // Null is skipped because ConcurrentHashMap rejects null values.
        if (null == ip) {
            return;
        }

        cachedServerIpMap.put(url, ip);
    }

    /**
     * Install this as the client's event listener factory so each call gets its own listener and
     * state.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public NetworkTraceListener create(Call call) {
            return new NetworkTraceListener(call.request().url());
        }
    };

    @Override
    public void callEnd(@NotNull Call call) {
        super.callEnd(call);

        if (!mNeedRecord) return;

        // The end is stamped before the map is built so that the final phase is included.
        saveEvent(NetworkTraceModel.CALL_END);
        generateTraceData();
    }

    @Override
    public void callFailed(@NotNull Call call, @NotNull IOException ioe) {
        super.callFailed(call, ioe);

        // A failed call records no stamp and sends no report.
        if (!mNeedRecord) return;

    }

    @Override
    public void callStart(@NotNull Call call) {
        super.callStart(call);

        if (!mNeedRecord) return;

        // callStart must run first, because mCallStartNanos is the base for every detail-log
        // offset.
        mRequestId = String.valueOf(mNextRequestId.getAndIncrement());
        mCallStartNanos = System.nanoTime();

        String method = call.request().method();
        // The flag is passed to generateTraceItemMap when the report is built.
        mIsGet = method.equals("GET");

        this.mNetworkTraceModel.setId(mRequestId);
        this.mNetworkTraceModel.setTimestamp(System.currentTimeMillis());
        this.mNetworkTraceModel.setUrl(mRequestUrl);

        saveEvent(NetworkTraceModel.CALL_START);

    }

    @Override
    public void connectEnd(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.CONNECT_END);
    }

    @Override
    public void connectFailed(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol, @NotNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);

        if (!mNeedRecord) return;

        // A failed attempt is stamped under the connect-end key. A later successful connectEnd
        // overwrites it.
        saveEvent(NetworkTraceModel.CONNECT_END);
    }

    @Override
    public void connectStart(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.CONNECT_START);
    }

    @Override
    public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        super.connectionAcquired(call, connection);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.CONNECTION_ACQUIRED);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.CONNECTION_RELEASED);
    }

    @Override
    public void dnsEnd(@NotNull Call call, @NotNull String domainName, @NotNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.DNS_END);

        try {
            // Only the first resolved address is kept, both for this call and in the shared cache
            // under the request's host.
            if (inetAddressList.size() > 0) {
                InetAddress address = inetAddressList.get(0);
                mServerIp = address.getHostAddress();
                setServerIp(call.request().url().host(), mServerIp);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void dnsStart(@NotNull Call call, @NotNull String domainName) {
        super.dnsStart(call, domainName);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.DNS_START);
    }

    @Override
    public void requestBodyEnd(@NotNull Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.REQUEST_BODY_END);

        // The byte count overwrites any earlier value rather than adding to it.
        mRequestBodyLength = byteCount;
    }

    @Override
    public void requestBodyStart(@NotNull Call call) {
        super.requestBodyStart(call);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.REQUEST_BODY_START);
    }

    @Override
    public void requestHeadersEnd(@NotNull Call call, @NotNull Request request) {
        super.requestHeadersEnd(call, request);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.REQUEST_HEADERS_END);

        Headers headers = request.headers();
        // The size is OkHttp's byte count of the header block, not a measured wire size.
        mRequestHeaderLength = headers.byteCount();
    }

    @Override
    public void requestHeadersStart(@NotNull Call call) {
        super.requestHeadersStart(call);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.REQUEST_HEADERS_START);
    }

    @Override
    public void responseBodyEnd(@NotNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.RESPONSE_BODY_END);

        mResponseBodyLength = byteCount;
    }

    @Override
    public void responseBodyStart(@NotNull Call call) {
        super.responseBodyStart(call);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.RESPONSE_BODY_START);
    }

    @Override
    public void responseHeadersEnd(@NotNull Call call, @NotNull Response response) {
        super.responseHeadersEnd(call, response);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.RESPONSE_HEADERS_END);

        Headers headers = response.headers();
        mResponseHeaderLength = headers.byteCount();
    }

    @Override
    public void responseHeadersStart(@NotNull Call call) {
        super.responseHeadersStart(call);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.RESPONSE_HEADERS_START);
    }

    @Override
    public void secureConnectEnd(@NotNull Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.SECURE_CONNECT_END);
    }

    @Override
    public void secureConnectStart(@NotNull Call call) {
        super.secureConnectStart(call);

        if (!mNeedRecord) return;

        saveEvent(NetworkTraceModel.SECURE_CONNECT_START);
    }
}
