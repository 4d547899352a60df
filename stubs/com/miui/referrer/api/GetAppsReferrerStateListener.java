// Stand-in for the listener interface of Xiaomi's GetApps install referrer library
// (com.miui.referrer:homereferrer, not served by Maven Central). AppsFlyer 6.12.2's classes name it,
// so the JVM needs it to verify them; the library's client (GetAppsReferrerClient) is not here, and
// AppsFlyer, finding no client class, reads no Xiaomi referrer, as on a phone without GetApps.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
