// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central):
// mediation provider names.
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
