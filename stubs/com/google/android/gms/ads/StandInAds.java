// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): this stand-in's own helper, not an SDK class. It answers on the main thread, and
// plays a full-screen ad as the SDK reports one: shown, impression, paid event (worth 0), the
// reward for a rewarded ad, then dismissed. An ad shows once; showing it again fails.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class StandInAds {

    public static final String DOMAIN = "com.google.android.gms.ads";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static AdValue zeroValue() {
        return new AdValue(AdValue.PrecisionType.PRECISE, "USD", 0L);
    }

    /** The state of one full-screen ad. */
    public static final class FullScreen {
        public FullScreenContentCallback callback;
        public OnPaidEventListener paidListener;
        private boolean shown;

        public void show(Activity activity, final RewardItem reward, final OnUserEarnedRewardListener rewardListener) {
            if (shown) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", DOMAIN));
                        }
                    }
                });
                return;
            }
            shown = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAdShowedFullScreenContent();
                    }
                    if (callback != null) {
                        callback.onAdImpression();
                    }
                    if (paidListener != null) {
                        paidListener.onPaidEvent(zeroValue());
                    }
                    if (rewardListener != null) {
                        rewardListener.onUserEarnedReward(reward);
                    }
                    if (callback != null) {
                        callback.onAdDismissedFullScreenContent();
                    }
                }
            });
        }
    }
}
