/*
 * Forwards Yandex native ad events to a Google MediationNativeAdCallback, so clicks and
 * impressions on the Yandex ad reach the mediation layer.
 */
package app.ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;

public final class NativeAdEventForwarder implements NativeAdEventListener {
    public final MediationNativeAdCallback callback;

    public NativeAdEventForwarder(MediationNativeAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdClicked() {
        // A single Yandex click is reported as three Google events, in order: click, ad opened,
        // then left application.
        callback.reportAdClicked();
        callback.onAdOpened();
        callback.onAdLeftApplication();
    }

    @Override
    public final void onImpression(ImpressionData impressionData) {
        callback.reportAdImpression();
    }
}
