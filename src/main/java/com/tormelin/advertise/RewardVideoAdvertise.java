package com.tormelin.advertise;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base show call does nothing; ad types that support showing give the behavior.
 */
public class RewardVideoAdvertise extends AdvertiseResult {
    /**
     * 显示激励视频广告
     *
     * @param activity 依赖一个Activity
     * @param extras   额外参数
     * @param listener 回调
     */
    public void showRewardVideo(Activity activity, Bundle extras, RewardVediolAdvertiseListener listener) {
    }
}
