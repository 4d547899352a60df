package com.tormelin.advertise;

import com.tormelin.commonlib.ndaction.NdActionHandler;

/**
 * An action handler that also hears about the reward video an action shows (RewardAdvertiseHandler
 * hands a handler that is a RewardVediolAdvertiseListener the ad's events): its reward, its close
 * and its error. Each does nothing here; callers override what they need.
 */
public class AdvertiseActionHandler extends NdActionHandler implements RewardVediolAdvertiseListener {

    @Override
    public void onAdReward(AdItem ad) {
    }

    @Override
    public void onAdClose(AdItem ad) {
    }

    @Override
    public void onAdError(AdvertiseError error) {
    }

    @Override
    public void onADClicked(AdItem ad) {
    }

    @Override
    public void onAdExposure(AdItem ad) {
    }
}
