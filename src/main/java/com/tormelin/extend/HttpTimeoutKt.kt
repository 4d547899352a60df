/*
 * Lets one request override OkHttp's connect, read and write timeouts through request headers, in
 * milliseconds. An interceptor passes its chain in and continues with the chain that comes back.
 * Each with* call returns a new chain, so the overrides build up in `it`. Headers that are absent
 * or empty leave the matching timeout unchanged.
 */
package com.tormelin.extend

import com.tormelin.net.app.ConfigKeys
import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.Logger as LogUtils
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor

/**
 * Reads the configured request timeout on every access and falls back to 30000 ms when none is
 * set.
 */
private val requestTimeout: Long
    private get() {
        val value = NetInit.getConfigValue(ConfigKeys.REQ_TIMEOUT) as Long?
        return if (value == null) 30000 else value
    }

/**
 * 该类用于动态设置超时时间
 * 以 header 形式实现 根据传递的header参数来设置超时时间
 */
internal fun setTimeoutByHeader(chain: Interceptor.Chain): Interceptor.Chain {
    var it = chain
    val request = it.request()
    val requestTimeout = requestTimeout
    // A request without headers skips all parsing and returns the original chain.
    if (request.headers.size > 0) {
        val connectTimeoutH = request.header(HeaderKey.CONNECTTIMEOUTMILLIS.name)
        val readTimeoutH = request.header(HeaderKey.READTIMEOUTMILLIS.name)
        val writeTimeoutH = request.header(HeaderKey.WRITETIMEOUTMILLIS.name)
        if (NetInit.isDebug()) {
            LogUtils.logDefaultTag(
                ">>>>>>>>>>>>>result>>>>>>>>>Interceptor.Chain setTimeoutByHeader chain:" + chain.hashCode() + " chain.request:" + request.hashCode() + " get by header \nconnectTimeout:" + connectTimeoutH + " readTimeout:" + readTimeoutH + " writeTimeout:" + writeTimeoutH
            )
        }
        // A header that is not numeric falls back to the configured default. For example, "abc"
        // gives 30000 and "5000" gives 5000 ms.
        if (!connectTimeoutH.isNullOrEmpty()) {
            try {
                val connectTimeoutLong = connectTimeoutH.toLongOrNull()
                val connectTimeout =
                    if (connectTimeoutLong == null) requestTimeout else connectTimeoutLong
                it = it.withConnectTimeout(connectTimeout.toInt(), TimeUnit.MILLISECONDS)
            } catch (ignored: java.lang.Exception) {
            }
        }
        if (!readTimeoutH.isNullOrEmpty()) {
            try {
                val readTimeoutLong = readTimeoutH.toLongOrNull()
                val readTimeout = if (readTimeoutLong == null) requestTimeout else readTimeoutLong
                it = it.withReadTimeout(readTimeout.toInt(), TimeUnit.MILLISECONDS)
            } catch (ignored: java.lang.Exception) {
            }
        }
        if (!writeTimeoutH.isNullOrEmpty()) {
            try {
                val writeTimeoutLong = writeTimeoutH.toLongOrNull()
                val writeTimeout = if (writeTimeoutLong == null) requestTimeout else writeTimeoutLong
                it = it.withWriteTimeout(writeTimeout.toInt(), TimeUnit.MILLISECONDS)
            } catch (ignored: java.lang.Exception) {
            }
        }
    }
    // Returns the chain carrying every accepted override.
    return it
}
