// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): a
// loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getPlacement();

    double getRevenue();

    String getRevenuePrecision();
}
