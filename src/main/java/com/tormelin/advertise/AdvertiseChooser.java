package com.tormelin.advertise;

import java.util.List;

/**
 * Picks a single result when several reward ads are loaded.
 */
public interface AdvertiseChooser {
    /**
     * 选择一个广告结果
     * @param advertises 广告结果集合
     * @return 选择出来的结果
     */
    RewardVideoAdvertise choose( List<RewardVideoAdvertise> advertises);
}
