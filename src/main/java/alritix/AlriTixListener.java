/*
 * Bridges Yandex interstitial events to the Google mediation callback, one callback call per
 * listener method. Clicks and impressions become reports, shown and dismissed become opened and
 * closed, and a show failure becomes a Google AdError.
 */
package alritix;

import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import mediation.AdErrorCodeMapper;
import mediation.AdErrorConverter;

public final class AlriTixListener implements InterstitialAdEventListener {

    public final MediationInterstitialAdCallback callback;

    public final AdErrorConverter adapter;

    public AlriTixListener(final MediationInterstitialAdCallback callback, final AdErrorConverter adapter) {
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public final void onAdClicked() {
        this.callback.reportAdClicked();
    }

    @Override
    public final void onAdDismissed() {
        this.callback.onAdClosed();
    }

    @Override
    public final void onAdFailedToShow(final AdError adError) {
        // Only the Yandex description is carried over: the code comes from AdErrorCodeMapper
        // called with null, and the domain is the fixed Yandex SDK package name.
        this.callback.onAdFailedToShow(
                new com.google.android.gms.ads.AdError(
                        AdErrorCodeMapper.mapErrorCode(null),
                        adError.getDescription(),
                        "com.yandex.mobile.ads"
                ));
    }

    @Override
    public final void onAdImpression(final ImpressionData impressionData) {
        this.callback.reportAdImpression();
    }

    @Override
    public final void onAdShown() {
        this.callback.onAdOpened();
    }
}
