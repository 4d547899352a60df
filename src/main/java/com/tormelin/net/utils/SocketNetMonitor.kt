/*
 * Checks reachability by opening a TCP connection to a public DNS server and caches the result for
 * isConnected. checkConnectivity can block for up to TIMEOUT_MS, so it belongs on a worker thread.
 * Until the first check finishes, the flag reads true.
 */
package com.tormelin.net.utils

import androidx.annotation.WorkerThread
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

object SocketNetMonitor {
    private val hostAddress: InetAddress by lazy { InetAddress.getByName(HOST_ADDRESS) }

    @Volatile
    private var connected = true

    @Volatile
    private var checking = false

    @WorkerThread
    fun checkConnectivity() {
        // While a check is in progress, further calls return at once without touching the flag.
        if (checking)
            return
        checking = true
        val socket = Socket()
        try {
            socket.connect(InetSocketAddress(hostAddress, PORT), TIMEOUT_MS)
            socket.close()
        } catch (e: Throwable) {
        }
        // Socket.isConnected stays true after close once connect has succeeded, so this records
        // whether the connect completed within the timeout. Any failure leaves it false.
        connected = socket.isConnected
        checking = false
    }

    fun isConnected(): Boolean {
        return connected
    }

    /**
     * 谷歌DNS服务器地址
     */
    private const val HOST_ADDRESS = "8.8.8.8"

    /**
     * 指定端口号
     */
    private const val PORT = 53

    /**
     * 超时时间(毫秒)
     */
    private const val TIMEOUT_MS = 5000
}
