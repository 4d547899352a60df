// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
