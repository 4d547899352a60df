// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): the
// user's consent.
package com.applovin.sdk;

public final class AppLovinPrivacySettings {
    private static volatile boolean hasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent) {
        hasUserConsent = consent;
    }

    public static boolean hasUserConsent() {
        return hasUserConsent;
    }
}
