/*
 * Configures the app's HTTP layer once per process. It builds a User-Agent header, registers URL
 * data sources and reads a stored proxy switch, then hands these to NetInit's config builder
 * before registering RetrofitHttpService with HttpHelper. The initialized flag is set before any
 * configuration runs, so a call that fails partway is not retried by later calls. A null context
 * returns without setting the flag.
 */
package com.tormelin.reader;

import android.content.Context;
import android.os.Build;

import com.tormelin.common.ApiHostRewriter;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.utils.AppVersion;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.data.DataSources;
import com.tormelin.frame.UiTasks;
import com.tormelin.net.DebugUrlRewriter;
import com.tormelin.net.JsonBaseDataResolver;
import com.tormelin.net.LanguageNetConfig;
import com.tormelin.net.NetRequestMonitor;
import com.tormelin.net.app.NetConfig;
import com.tormelin.net.app.NetInit;
import com.tormelin.net.retrofit.RetrofitHttpService;
import com.tormelin.netutil.NetworkTraceListener;
import com.tormelin.reader.ndaction.HttpProxyNdAction;
import com.tencent.mmkv.MMKV;

import java.net.URLEncoder;

import app.interceptor.RequestCacheInterceptor;
import okhttp3.Headers;

/**
 * 网络层初始化器。
 * <p>
 * 负责统一配置网络框架（okhttp）、
 * Header 拼装、URL 数据源、代理开关、拦截器等。
 */
public class NetworkInitializer {

    private static boolean initialized = false;

    public static void init(Context apco) {
        if (apco == null) {
            return;
        }
        // Values are read from the application context, except the API host string passed to
        // setApiHost, which is read from the given context.
        Context appContext = apco.getApplicationContext();

        if (initialized) {
            return;
        }
        initialized = true;

        String version = AppVersion.getVersionName(appContext);

        StringBuilder builder = new StringBuilder();
        try {
            // URLEncoder turns spaces into '+' and percent-encodes non-ASCII characters before the
            // name enters the header; if reading or encoding fails, the agent starts with the
            // slash.
            builder.append(URLEncoder.encode(appContext.getResources().getString(R.string.app_name)));
        } catch (Throwable t) {
            FileLogger.logThrowable(t);
        }

        // Example: name Reader, version 1.2.0 and package com.example.app on Android 11 give
        // Reader/1.2.0(com.example.app;android;11).
        builder = builder//
                .append("/") //
                .append(version)//
                .append("(") //
                .append(appContext.getPackageName())//
                .append(";android;")//
                .append(Build.VERSION.RELEASE)//
                .append(")");

        Headers headers = Headers.Companion.of(//
                "User-Agent",//
                builder.toString()//
        );

        DataSources.combine(
                new DebugUrlRewriter(),
                new NetRequestMonitor(),
                new ApiHostRewriter(),
                new LanguageNetConfig()
        );

        NetInit netInit = NetInit.INSTANCE;

        // The proxy is enabled only when the key exists and holds true; any failure reading MMKV
        // leaves it false.
        boolean proxy = false;
        try {
            MMKV mmkv = AppPrefs.getMmkv();
            proxy = mmkv.contains(HttpProxyNdAction.HTTP_PROXY_STATE) && mmkv.getBoolean(HttpProxyNdAction.HTTP_PROXY_STATE, false);
        } catch (Throwable throwable) {
            FileLogger.logThrowable(throwable);
        }

        // Each setter returns the config, so the chain yields the NetConfig that is finished
        // below.
        NetConfig config = netInit.init(appContext, JsonBaseDataResolver.class)
                .setCommonHeaders(headers)
                .setApiHost(apco.getString(R.string.apiUrl))
                .setEventListenerFactory(NetworkTraceListener.FACTORY)
                // 网络请求默认超时，设置 30s
                .setReqTimeout(30 * 1000)
                .setVerifyHosts()
                .setEnableProxy(proxy);
        boolean frameInitialized = UiTasks.initialized;
        // markConfigReady is the last step on the config, after debug mode is turned off and the
        // cache interceptor is set.
        config.setDebug(false)
                .setInterceptor(new RequestCacheInterceptor())
                .markConfigReady();
        // The HTTP client is registered only after config.markConfigReady().
        HttpHelper.Companion.setHttpClient(new RetrofitHttpService());

    }

}
