/*
 * Each Context or ConnectivityManager entry point resolves the active network's capabilities and
 * tests them. A null context, a null manager, no active network or no capabilities object all give
 * false. Available builds on connected and adds the validated check.
 */
package com.tormelin.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Reads the device's connectivity: connected means a network with internet, available means it
 * has also been validated.
 */
public class InstallLinkFetcher {

    public static boolean hasConnectedCapabilities(NetworkCapabilities capabilities) {
        // INTERNET only says the network claims internet access; it does not mean the internet has
        // been reached.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkAvailable(NetworkCapabilities capabilities) {
        // Short-circuiting keeps the second hasCapability call from running on null capabilities.
        return hasConnectedCapabilities(capabilities)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static boolean isNetworkConnected(Context context) {
        // The null context is caught here because connectivity() would dereference it.
        return context != null && isNetworkConnected(connectivity(context));
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && isNetworkAvailable(capabilities(connectivity(context)));
    }

    public static boolean isNetworkConnected(ConnectivityManager connectivityManager) {
        return hasConnectedCapabilities(capabilities(connectivityManager));
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkCapabilities capabilities(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return null;
        }
        Network network = connectivityManager.getActiveNetwork();
        // Without an active network, null flows back, and the callers turn it into false.
        return network == null ? null : connectivityManager.getNetworkCapabilities(network);
    }
}
