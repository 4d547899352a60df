/*
 * Builds and holds one shared OkHttp client, a Retrofit instance on it, and an ApiService created
 * from that Retrofit, all configured from values read through NetInit. First access to
 * getRestService loads RestServiceHolder, which loads RetrofitHolder, which calls
 * getOrCreateClient, so the client is built before Retrofit and the service. createOkHttpClient
 * stores every client it builds in the shared client field, so okHttpClient then returns the
 * newest one. updateRestService rebuilds the service on a fresh client with the chosen proxy mode,
 * while RetrofitHolder.retrofit keeps the client it was first built with.
 */
package com.tormelin.net.retrofit

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import app.http.RequestTimeInterceptor
import com.tormelin.net.app.ConfigKeys
import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.ExecutorHolder
import com.tormelin.net.utils.Logger
import java.net.Proxy
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Dispatcher
import okhttp3.EventListener
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitManager {

    /**
     * The companion initialises on first access, so the base URL is read from NetInit once, and as
     * a val it never changes for this Retrofit instance.
     */
    private class RetrofitHolder {
        companion object {
            private val baseUrl = NetInit.getApiHost()

            /**
             * Only the scalars converter is registered, so ApiService methods can exchange plain
             * strings and primitives, not parsed objects.
             */
            var retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(OkHttpClientHolder.getOrCreateClient())
                // Answers come back on the main thread, as Retrofit's own Android default has them.
                .callbackExecutor { command -> Handler(Looper.getMainLooper()).post(command) }
                .build()
        }
    }

    private class OkHttpClientHolder {
        companion object {
            /**
             * Null until the first build; every call to createOkHttpClient overwrites it.
             */
            private var client: OkHttpClient? = null

            /**
             * Builds a TLS context whose only trust manager is trUser. On any failure it prints
             * the stack trace and returns null, and the caller then keeps OkHttp's default TLS
             * setup.
             */
            private fun createSslSocketFactory(trUser: TrustAllManager): SSLSocketFactory? {
                try {
                    val sslContext = SSLContext.getInstance("TLS")
                    sslContext.init(null, arrayOf<TrustManager>(trUser), SecureRandom())
                    return sslContext.socketFactory
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }

            // Hosts in the array are rejected; any other host must also pass the platform hostname check
            private fun verifyHost(strings: Array<String>, host: String?, sslSession: SSLSession?): Boolean {
                // A null or empty host fails at once, as does a missing session. Example: with an
                // array holding host A, a request to A is refused even with a valid certificate,
                // while host B passes only if the default verifier accepts it for the session.
                return if (host == null || host.isEmpty()) false
                else !strings.contains(host) && sslSession != null &&
                        HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession)
            }

            /**
             * Appends each header pair with addHeader, so a name the request already carries gets
             * a second value instead of being replaced.
             */
            private fun addHeaders(headers: Headers, chain: Interceptor.Chain): Response {
                val builder = chain.request().newBuilder()
                headers.let {
                    for (i in 0 until it.size) {
                        builder.addHeader(it.name(i), it.value(i))
                    }
                }
                return chain.proceed(builder.build())
            }

            private fun cacheControlInterceptor(chain: Interceptor.Chain): Response {
                // Marks every request as accepting a cached response up to 60 seconds old. It is
                // only installed when a Cache is configured.
                val highRequest = chain.request()
                    .newBuilder()
                    .cacheControl(
                        CacheControl.Builder()
                            .maxAge(60, TimeUnit.SECONDS)
                            .build()
                    )
                    .build()
                return chain.proceed(highRequest)
            }

            private fun logMessage(message: String) {
                Logger.logDefaultTag(message)
            }

            /**
             * Reads each setting separately with its own fallback, so one failing key doesn't stop
             * the build. The result replaces the shared client.
             */
            fun createOkHttpClient(enableProxy: Boolean): OkHttpClient {
                // 获取配置值
                val reqTimeout = try {
                    // The value must be a boxed Long in milliseconds. An Int such as 15000 fails
                    // the safe cast and yields 30000.
                    NetInit.getConfigValue(ConfigKeys.REQ_TIMEOUT) as? Long ?: 30_000L
                } catch (e: Exception) {
                    30_000L
                }

                val cache = try {
                    NetInit.getConfigValue(ConfigKeys.CACHE)
                } catch (e: Exception) {
                    null
                }

                var commonHeaders = try {
                    NetInit.getConfigValue(ConfigKeys.COMMON_HEADERS) as? Headers
                } catch (e: Exception) {
                    null
                }

                // Headers from the map are appended after those from COMMON_HEADERS, so a name
                // present in both is sent twice. Errors here are swallowed and leave commonHeaders
                // as it was read above.
                try {
                    val commonHeadersMap =
                        NetInit.getConfigValue(ConfigKeys.COMMON_HEADERS_MAP) as? Map<String, String>
                    if (!commonHeadersMap.isNullOrEmpty()) {
                        val mapHeaders = commonHeadersMap.toHeaders()
                        if (commonHeaders == null) {
                            commonHeaders = mapHeaders
                        } else {
                            commonHeaders =
                                commonHeaders.newBuilder()?.addAll(mapHeaders)?.build() ?: mapHeaders
                        }
                    }
                } catch (e: Exception) {
                }

                val eventListenerFactory = try {
                    NetInit.getConfigValue(ConfigKeys.EVENT_LISTENER_FACTORY)
                } catch (e: Exception) {
                    null
                }

                val appInterceptor = try {
                    NetInit.getConfigValue(ConfigKeys.INTERCEPTOR) as? Interceptor
                } catch (e: Exception) {
                    null
                }

                val verifyHosts = try {
                    NetInit.getConfigValue(ConfigKeys.VERIFY_HOST)
                } catch (e: Exception) {
                    null
                }

                val useAppExecuteService = try {
                    // Defaults to true, so the shared executor from ExecutorHolder runs async
                    // calls unless the config turns it off.
                    NetInit.getConfigValue(ConfigKeys.USE_APP_EXECUTE_SERVICE) as? Boolean ?: true
                } catch (e: Exception) {
                    true
                }

                val builderTmp = OkHttpClient.Builder()
                // Non-positive timeouts fall back to the default
                val timeout = if (reqTimeout > 0L) reqTimeout else 30_000L
                // The same TrustAllManager goes to both the socket factory and the builder,
                // because the builder needs the trust manager that matches the factory.
                val trUser = TrustAllManager()
                val sslSocketFactory = createSslSocketFactory(trUser)
                if (null != sslSocketFactory) {
                    builderTmp.sslSocketFactory(sslSocketFactory, trUser)
                }
                // Example: a configured 0 or -5 becomes 30000, and 15000L gives 15-second connect,
                // read and write timeouts.
                builderTmp
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                // Only a non-empty header set gets an interceptor; an empty Headers object is
                // treated like none.
                commonHeaders.let {
                    if (null != it) {
                        if (it.size <= 0) null else it
                    } else null
                }?.let {
                    builderTmp.addInterceptor { chain -> addHeaders(it, chain) }
                }
                (eventListenerFactory as EventListener.Factory?)?.let { builderTmp.eventListenerFactory(it) }
                appInterceptor?.let { builderTmp.addInterceptor(it) }
                // Application interceptors run in the order they are added: common headers, the
                // app's interceptor, RequestTimeInterceptor, cache control, then logging. The
                // logger therefore sees the headers added before it.
                builderTmp.addInterceptor(RequestTimeInterceptor())
                (cache as Cache?)?.let {
                    builderTmp.cache(it)
                    builderTmp.addInterceptor { chain -> cacheControlInterceptor(chain) }
                }
                if (NetInit.isDebug()) {
                    val logger =
                        HttpLoggingInterceptor.Logger { message ->
                            logMessage(
                                message
                            )
                        }
                    val logging =
                        HttpLoggingInterceptor(logger)
                    // BODY logs full request and response bodies, and this happens only when
                    // NetInit reports debug.
                    logging.level = HttpLoggingInterceptor.Level.BODY
                    builderTmp.addInterceptor(logging)
                }
                (verifyHosts as Array<String>?)?.let {
                    // Installed only when VERIFY_HOST is set; otherwise OkHttp's default hostname
                    // verifier applies.
                    builderTmp.hostnameVerifier { host, session ->
                        verifyHost(
                            it,
                            host,
                            session
                        )
                    }
                }
                // 是否使用系统代理
                if (enableProxy) {
                    // A null proxy lets OkHttp choose one through its ProxySelector, which follows
                    // the system settings. NO_PROXY forces direct connections.
                    builderTmp.proxy(null)
                } else {
                    builderTmp.proxy(Proxy.NO_PROXY)
                }

                if (useAppExecuteService) {
                    val executor = ExecutorHolder.getExecutor()
                    builderTmp.dispatcher(Dispatcher(executor))
                }
                // Overwrites any earlier client, including when this is called from
                // updateRestService.
                client = builderTmp.build()
                if (NetInit.isDebug()) {
                    Logger.logDefaultTag("RestCreator okHttpClient findOkHttpClient after build OK_HTTP_CLIENT:$client")
                }

                return client as OkHttpClient
            }

            fun getOrCreateClient(): OkHttpClient {
                if (NetInit.isDebug()) {
                    Logger.logDefaultTag("RestCreator okHttpClient get OK_HTTP_CLIENT:$client")
                }
                // Once a client exists, the config isn't read again. Proxy use defaults to off
                // when the key is missing, holds no Boolean, or its read throws.
                return client ?: run {
                    val enableProxy = try {
                        NetInit.getConfigValue(ConfigKeys.ENABLE_PROXY) as? Boolean ?: false
                    } catch (e: Exception) {
                        false
                    }
                    createOkHttpClient(enableProxy)
                }
            }
        }
    }

    private class RestServiceHolder {
        companion object {
            /**
             * Created on first access to this companion, which in turn forces RetrofitHolder and
             * the first client to be built.
             */
            var restService: ApiService = RetrofitHolder.retrofit.create(
                ApiService::class.java
            )
        }
    }

    /**
     * Both certificate checks go to the platform default trust manager, so a chain the system
     * store rejects throws CertificateException. getAcceptedIssuers reports no issuers.
     */
    @SuppressLint("CustomX509TrustManager")
    class TrustAllManager : X509TrustManager {
        // Certificate checks are delegated to the platform's default trust store
        private val platformTrustManager: X509TrustManager by lazy {
            // The manager is built lazily on the first check. Initialising the factory with a null
            // KeyStore selects the system default trust anchors, and first throws if no
            // X509TrustManager is returned.
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        }

        @Throws(CertificateException::class)
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            platformTrustManager.checkClientTrusted(chain, authType)
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            platformTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }

    companion object {
        /**
         * Returns the current shared client, building it on first use.
         */
        val okHttpClient: OkHttpClient get() = OkHttpClientHolder.getOrCreateClient()

        /**
         * The two branches differ only in the flag they pass. Each builds and stores a new client,
         * so okHttpClient returns it afterwards, while newBuilder carries over the base URL and
         * converter from the original Retrofit.
         */
        fun updateRestService(enableProxy: Boolean) {
            if (enableProxy) {
                RestServiceHolder.restService = RetrofitHolder.retrofit.newBuilder()
                    .client(OkHttpClientHolder.createOkHttpClient(true))
                    .build()
                    .create(ApiService::class.java)
            } else {
                RestServiceHolder.restService = RetrofitHolder.retrofit.newBuilder()
                    .client(OkHttpClientHolder.createOkHttpClient(false))
                    .build()
                    .create(ApiService::class.java)
            }
        }

        /**
         * Returns the service from the last updateRestService call, or the one built on the first
         * client if there was none.
         */
        fun getRestService(): ApiService {
            return RestServiceHolder.restService
        }
    }
}
