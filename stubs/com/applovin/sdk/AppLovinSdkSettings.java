// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): SDK
// settings.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean verbose) {
        this.verboseLogging = verbose;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }
}
