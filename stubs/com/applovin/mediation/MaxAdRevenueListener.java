// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): told
// the revenue of each shown ad.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
