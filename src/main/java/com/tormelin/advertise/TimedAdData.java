/*
 * Wraps an ad item with a start delay, always typed FLAG_ENABLED, keeping the original item for
 * getAd.
 */
package com.tormelin.advertise;

import androidx.annotation.NonNull;

/**
 * 定时广告数据
 */
public final class TimedAdData extends AdItem {
	/**
	 * 已启用
	 */
	public static final int FLAG_ENABLED = 1;
	/**
	 * 类型
	 */
	public final int type;
	/**
	 * 延迟时间，不小于0
	 */
	public final long delayMillis;
	/**
	 * 广告数据
	 */
	private final AdItem ad;
	
	TimedAdData(@NonNull AdItem ad, long delayMillis) {
		super(ad);
		this.ad = ad;
		this.type = FLAG_ENABLED;
		// Negative delays clamp to zero, e.g. -500 becomes 0, so delayMillis is never negative.
		this.delayMillis = Math.max(0L, delayMillis);
	}

	public AdItem getAd() {
		return ad;
	}
}
