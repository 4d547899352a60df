/*
 * Relays Yandex native ad load results to a Google mediation load callback. A failure is converted
 * by AdErrorConverter and sent to onFailure. A success is wrapped in a YandexNativeAdMapper built
 * from the context and server parameters and passed to onSuccess. If that returns a native-ad
 * callback, a NativeAdEventForwarder is attached so later clicks and impressions reach Google.
 */
package app.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import aderror.AdErrorConverter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.YandexNativeAdMapper;
import com.yandex.mobile.ads.nativeads.YandexNativeAdMappersFactory;

import java.lang.ref.WeakReference;

public final class AdLoadListener implements NativeAdLoadListener {
    public final YandexNativeAdMappersFactory mapperFactory;
    public final AdErrorConverter errorConverter;
    public final MediationAdLoadCallback loadCallback;
    public final Bundle serverParams;
    public final WeakReference<Context> contextRef;

    public AdLoadListener(
            Context context, MediationAdLoadCallback loadCallback, Bundle serverParams
    ) {
        YandexNativeAdMappersFactory mapperFactory = new YandexNativeAdMappersFactory(
                null, null, null, 7, null);
        AdErrorConverter errorConverter = new AdErrorConverter();
        this.loadCallback = loadCallback;
        this.serverParams = serverParams;
        this.mapperFactory = mapperFactory;
        this.errorConverter = errorConverter;
        // The context is held weakly so a pending load does not keep it alive; onAdLoaded must
        // cope with it having been cleared.
        contextRef = new WeakReference<>(context);
    }

    @Override
    public final void onAdFailedToLoad(AdRequestError adRequestError) {
        AdError adError = errorConverter.toAdError(adRequestError);

        loadCallback.onFailure(adError);
    }

    @Override
    public final void onAdLoaded(NativeAd nativeAd) {
        Context context = (Context) contextRef.get();

        if (context != null) {
            YandexNativeAdMapper adMapper = mapperFactory.createAdMapper(
                    context, nativeAd, serverParams);

            // onSuccess may return null, in which case no event listener is attached and clicks or
            // impressions are not forwarded.
            MediationNativeAdCallback callback = (MediationNativeAdCallback) loadCallback
                    .onSuccess(adMapper);

            if (callback != null) {
                nativeAd.setNativeAdEventListener(
                        new NativeAdEventForwarder(callback));
            }
        } else {
            // Without a context no mapper can be built, so the load is reported as a failure with
            // code 0 and the Yandex SDK package as its domain.
            AdError adError = new AdError(0, "Failed to load ad", "com.yandex.mobile.ads");

            loadCallback.onFailure(adError);
        }
    }
}
