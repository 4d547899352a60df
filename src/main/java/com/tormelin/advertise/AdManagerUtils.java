/*
 * Static helper that forwards a load request to an AdManager with no recursion callback; cleanup
 * leaves the manager untouched.
 */
package com.tormelin.advertise;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

/**
 * 广告管理工具类
 * 
 */
public final class AdManagerUtils {
    
    public static void loadAd(AdManager manager, Activity activity, List<AdvertiseHelper.AdvertiseItem> units, Bundle params, RewardVediolAdvertiseListener listener) {
        manager.loadAd(activity, units, params, listener, null);
    }

    public static void cleanup(AdManager manager) {
    }
}
