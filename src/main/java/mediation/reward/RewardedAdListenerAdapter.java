/*
 * Translates rewarded-ad events from the Yandex Mobile Ads SDK into calls on a Google Mobile Ads
 * MediationRewardedAdCallback. Each Yandex event maps to one callback call, apart from the shown
 * event, which maps to two. Rewards are wrapped in RewardItemAdapter, and the impression data
 * passed to onAdImpression is not forwarded.
 */
package mediation.reward;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import mediation.AdErrorCodeMapper;
import mediation.ProxyAdSession;

public final class RewardedAdListenerAdapter implements RewardedAdEventListener {

    public final MediationRewardedAdCallback callback;
    public final ProxyAdSession adSession;

    public RewardedAdListenerAdapter(final MediationRewardedAdCallback callback,
                                     final ProxyAdSession adSession) {
        this.callback = callback;
        this.adSession = adSession;
    }

    @Override
    public final void onAdClicked() {
        callback.reportAdClicked();
    }

    @Override
    public final void onAdDismissed() {
        callback.onAdClosed();
    }

    @Override
    public final void onAdFailedToShow(final AdError adError) {
        // The Google error code comes from AdErrorCodeMapper.mapErrorCode called with null, the
        // message is the Yandex description, and the domain names the Yandex SDK package.
        callback.onAdFailedToShow(
                new com.google.android.gms.ads.AdError(AdErrorCodeMapper.mapErrorCode(null),
                        adError.getDescription(), "com.yandex.mobile.ads"));
    }

    @Override
    public final void onAdImpression(final ImpressionData impressionData) {
        callback.reportAdImpression();
    }

    @Override
    public final void onAdShown() {
        // A single Yandex shown event is reported as two Google events: opened first, then video
        // start.
        callback.onAdOpened();
        callback.onVideoStart();
    }

    @Override
    public final void onRewarded(final Reward reward) {
        callback.onUserEarnedReward(new RewardItemAdapter(reward));
    }
}
