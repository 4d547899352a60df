/*
 * Reports network availability by delegating to the static NetworkStatus check.
 */
package app.config3;

import android.content.Context;

import com.tormelin.net.utils.NetworkStatus;

/**
 * 网络可用性检查
 *
 */
public class NetworkChecker {

    /**
     * 检查网络是否可用
     * @return 是否可用
     */
	public static boolean isNetworkAvailable(Context context) {
        return NetworkStatus.isAvailable();
    }
}
