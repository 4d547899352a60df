// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): what
// the SDK started with.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    private final AppLovinSdkInitializationConfiguration initConfiguration;

    AppLovinSdkConfiguration(AppLovinSdkInitializationConfiguration initConfiguration) {
        this.initConfiguration = initConfiguration;
    }

    public String getMediationProvider() {
        return initConfiguration.getMediationProvider();
    }
}
