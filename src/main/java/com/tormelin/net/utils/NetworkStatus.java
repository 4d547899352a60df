package com.tormelin.net.utils;

import com.tormelin.net.app.NetInit;

/**
 * Whether the device is online, as the network listener last saw it.
 */
public class NetworkStatus {

    public static boolean isConnected() {
        return NetworkListener.getInstance().checkConnected(NetInit.INSTANCE.getContext());
    }

    public static boolean isAvailable() {
        return NetworkListener.getInstance().isNetworkAvailable(NetInit.INSTANCE.getContext());
    }
}
