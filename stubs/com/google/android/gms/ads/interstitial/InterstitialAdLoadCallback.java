// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): the answer to a load of InterstitialAd.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
