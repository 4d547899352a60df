// Stand-in for AppsFlyer's MediationNetwork (added to com.appsflyer:af-android-sdk after 6.12.2,
// the newest version Maven Central serves): the mediation platform an ad revenue event came
// through.
package com.appsflyer;

public enum MediationNetwork {
    GOOGLE_ADMOB, APPLOVIN_MAX, CUSTOM_MEDIATION
}
