package com.tormelin.advertise;

/**
 * Callbacks of a reward video from load to close: shown, clicked, paid, reward granted, closed,
 * failed.
 */
public interface RewardVediolAdvertiseListener extends NormalAdvertiseListener<RewardVideoAdvertise> {
    @Override
    default void onAdLoad(RewardVideoAdvertise result) {
    }

    @Override
    void onAdClose(AdItem adItem);

    void onAdReward(AdItem adItem);
}
