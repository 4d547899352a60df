/*
 * Picks one rewarded ad from a list in a single pass with AdValueComparator; null or empty input
 * gives null.
 */
package com.tormelin.advertise;

import java.util.List;

/**
 * 选出最高价广告。 如果有多条广告的eCPM相同则选择其中一条（最先出现的一条）。 如果列表为空，返回{@code null}
 *
 */
public class LowestPriceSelector implements AdvertiseChooser {
	@Override
	public RewardVideoAdvertise choose(List<RewardVideoAdvertise> ads) {
		return pickLowest(ads);
	}

	private static RewardVideoAdvertise pickLowest(List<RewardVideoAdvertise> ads) {
		if (ads == null || ads.isEmpty()) {
			return null;
		}

		int size = ads.size();
		RewardVideoAdvertise lowest = ads.get(0);
		if (size > 1) {
			for (int i = 1; i < size; i++) {
				RewardVideoAdvertise ad = ads.get(i);
				// The candidate replaces the current pick only when compare(pick, candidate) is
				// negative, so ties keep the earlier ad; for three equal ads the first is
				// returned.
				if (AdValueComparator.compare(lowest, ad) < 0) {
					lowest = ad;
				}
			}
		}
		return lowest;
	}
}
