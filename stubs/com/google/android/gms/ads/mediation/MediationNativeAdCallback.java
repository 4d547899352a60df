// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central) (see MediationAdCallback).
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback extends MediationAdCallback {
    void onAdLeftApplication();
}
