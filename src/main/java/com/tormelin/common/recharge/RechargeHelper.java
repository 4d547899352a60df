/*
 * Stores the moment a recharge starts in the shared MMKV store, overwriting the last value; the
 * clock counts deep sleep and restarts at reboot, and a null store skips the write.
 */
package com.tormelin.common.recharge;

import android.os.SystemClock;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.TrackExtraKeys;

/**
 * 发起充值前的公共处理
 */
public class RechargeHelper {

    /**
     * 记录发起充值的时间（开机以来的毫秒数），与其它充值入口一致
     */
    public static void onPayClick(View view) {
        MMKV prefs = AppPrefs.getPrefs();
        if (prefs != null) {
            prefs.putLong(TrackExtraKeys.keyLastRechargeActionTime, SystemClock.elapsedRealtime());
        }
    }
}
