/*
 * Static holder shared across callers for the reward video ad in progress: the ad, its listener, a
 * state value and extras, plus key names.
 */
package com.tormelin.advertise.app;

import android.os.Bundle;

import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.advertise.RewardVideoAdvertise;

public class AdRewardState {
    public static String ACT_HASH_CODE_KEY = "act_hash_code";
    public static String POS_KEY = "pos_key";
    public static String INTENT_KEY = "intent_key";
    public static RewardVideoAdvertise currentAd;
    public static int rewardState;
    public static Bundle extras;

    public static RewardVediolAdvertiseListener rewardListener;
}
