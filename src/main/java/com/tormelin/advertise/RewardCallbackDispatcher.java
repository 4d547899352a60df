/*
 * Static forwarders to a cache pool observer. notifyError has an empty body, while notifyLoaded
 * passes the ad and bundle to onLoaded and leaves out the item.
 */
package com.tormelin.advertise;

import android.os.Bundle;

/**
 * 激励视频缓存池监听器的默认回调实现
 */
public final class RewardCallbackDispatcher {

    public static void notifyError(RewardAdvertiseWareHouse.RewardAdvertiseListener listener, AdvertiseError error, AdvertiseHelper.AdvertiseItem item) {
    }

    public static void notifyLoaded(RewardAdvertiseWareHouse.RewardAdvertiseListener listener, RewardVideoAdvertise ad, AdvertiseHelper.AdvertiseItem item, Bundle params) {
        listener.onLoaded(ad, params);
    }
}
