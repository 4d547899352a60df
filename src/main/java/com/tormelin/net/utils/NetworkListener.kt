/*
 * Keeps a cached network-connected flag in one shared instance that is registered as a
 * ConnectivityManager callback. register takes a first reading, then subscribes to the default
 * network on API 24 and later, or to cellular, Wi-Fi, Ethernet and Bluetooth networks on older
 * versions. The callbacks refresh the flag and store the latest NetworkCapabilities.
 * checkConnected returns the cached flag; it registers when first given a context and queries
 * again only when a false reading is five minutes old. The fields are volatile because callbacks
 * and callers can run on different threads.
 */
package com.tormelin.net.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.tormelin.net.app.NetInit
import kotlin.LazyThreadSafetyMode

class NetworkListener private constructor() : ConnectivityManager.NetworkCallback() {

    @Volatile
    private var registered = false
    @Volatile
    private var context: Context? = null
    @Volatile
    private var capabilities: NetworkCapabilities? = null

    /**
     * Long: lastUpdateTime
     * */
    @Volatile
    private var lastUpdateTime: Long = 0

    @Volatile
    private var connected = true

    /**
     * Five minutes in milliseconds (300000); a false reading older than this makes checkConnected
     * query the system again.
     */
    private val staleTimeoutMs = 1000 * 60 * 5

    /**
     * Shared by onAvailable, onLost and onUnavailable, it queries the system again rather than
     * relying on the event type. When offline it drops the stored capabilities, so the registered
     * paths of isNetworkConnected and isNetworkAvailable see null.
     */
    private fun logState(state: String) {
        setConnected(isConnected(context))
        if (NetInit.isDebug()) Logger.logDefault(
            state + ", isNetworkConnected is: " + connected + " Thread.currentThread().getName: " + Thread.currentThread().name
        )
        if (!connected) capabilities = null
    }

    /**
     * Every write of the flag also stamps the time that checkConnected uses to judge staleness.
     */
    private fun setConnected(connected: Boolean) {
        this.connected = connected
        lastUpdateTime = System.currentTimeMillis()
    }

    /**
     * 传入 context 且尚未注册时先注册监听；
     * 未联网且状态超过 staleTimeoutMs 未更新时重新获取联网状态
     */
    fun checkConnected(context: Context?): Boolean {
        // The first call with a context registers the listener and returns the reading that
        // register just took.
        if (context != null && !registered) {
            register(context)
            return connected
        }
        val intervalMs = System.currentTimeMillis() - lastUpdateTime
        // A true flag is kept until a callback changes it, while a false one is checked again
        // after 300000 ms. For example, a false reading 4 minutes old is returned unchanged.
        if (!connected && intervalMs >= staleTimeoutMs) {
            // With a null context, the context kept at registration is used.
            val isNetworkConnected = isConnected(context ?: this.context)
            setConnected(isNetworkConnected)
            if (NetInit.isDebug()) Logger.logDefault(
                "NetworkListener isConnected LongTimeNotChange:" + intervalMs + " reget isNetworkConnected is: " + connected + " Thread.currentThread().getName: " + Thread.currentThread().name
            )
        }
        return connected
    }

    /**
     * isNetworkConnected
     */
    fun isNetworkConnected(context: Context?): Boolean {
        // Once registered, the answer comes from the capabilities last delivered to the callback,
        // not from a fresh system query.
        if (registered) return InstallLinkFetcher.hasConnectedCapabilities(capabilities)
        return InstallLinkFetcher.isNetworkConnected(context)
    }

    /**
     * isNetworkAvailable
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (registered) return InstallLinkFetcher.isNetworkAvailable(capabilities)
        return InstallLinkFetcher.isNetworkAvailable(context)
    }

    /**
     * 执行注册NetworkCallback，注册后
     * isNetworkConnected、isNetworkAvailable 根据回调的 NetworkCapabilities 判断
     */
    fun register(context: Context?) {
        if (context == null) return
        // Any previous registration is removed first, so the instance is attached once and holds
        // the newest context.
        if (registered) unregister()
        this.context = context
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            val isNetworkConnected = isConnected(connectivityManager)
            setConnected(isNetworkConnected)
            if (NetInit.isDebug()) {
                Logger.logDefault(
                    "before NetworkCallback isNetworkConnected is: " + connected + " Thread.currentThread().getName: " + Thread.currentThread().name
                )
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(this)
            } else {
                val networkRequest = NetworkRequest.Builder().apply {
                    addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                    addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                }.build()
                connectivityManager.registerNetworkCallback(networkRequest, this)
            }
            // Set only after the subscription call returns. On an exception the listener stays
            // unregistered and the flag reads false.
            registered = true
        } catch (e: Exception) {
            e.printStackTrace()
            setConnected(false)
            return
        }
    }

    /**
     * 执行注销NetworkCallback
     */
    fun unregister() {
        // Cleared first, so isNetworkConnected and isNetworkAvailable go back to direct queries
        // even if unregistering throws or no context is held.
        registered = false
        if (context == null) return
        val connectivityManager =
            context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            connectivityManager.unregisterNetworkCallback(this)
        } catch (ignored: Exception) {
        }
        context = null
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        logState("NetworkListener NetworkCallback onAvailable ")
    }

    override fun onCapabilitiesChanged(
        network: Network, networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Connectivity is queried again from the system before the delivered capabilities are
        // stored.
        val isNetworkConnected = isConnected(context)
        setConnected(isNetworkConnected)
        capabilities = networkCapabilities
        if (NetInit.isDebug()) Logger.logDefault(
            "NetworkListener NetworkCallback onCapabilitiesChanged isNetworkConnected is: " + connected + " Thread.currentThread().getName: " + Thread.currentThread().name
        )
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        logState("NetworkListener NetworkCallback onLost ")
    }

    override fun onUnavailable() {
        super.onUnavailable()
        logState("NetworkListener NetworkCallback onUnavailable ")
    }

    companion object {

        /**
         * Because the constructor is private, this lazily created, synchronized instance is the
         * only one.
         */
        @JvmStatic
        val instance: NetworkListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkListener()
        }

        @JvmStatic
        fun isConnected(context: Context?): Boolean {
            // Without a context the state cannot be queried, so the device is treated as
            // connected.
            if (context == null) return true
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return isConnected(connectivityManager)
        }

        /**
         * @return Boolean 获取是否连接网络
         */
        @JvmStatic
        fun isConnected(connectivityManager: ConnectivityManager?): Boolean {
            // Unlike the Context overload, a missing manager or a failing query counts as
            // disconnected.
            if (connectivityManager == null) return false
            try {
                return InstallLinkFetcher.isNetworkConnected(connectivityManager)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
    }

}
