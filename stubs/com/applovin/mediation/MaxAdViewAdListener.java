// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
