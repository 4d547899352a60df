package com.tormelin.advertise;

/**
 * Ad formats; the server ids are mapped in AdTypeMapper.
 */
public enum AdType {
    NONE,
    BANNER,
    NATIVE,
    REWARDED_VIDEO,
    SPLASH,
    NATIVE_VIDEO,
    INTERSTITIAL,
    NORMAL_BANNER,
    REWARD_INTERSTITIAL
}
