// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): what
// a rewarded ad grants.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
