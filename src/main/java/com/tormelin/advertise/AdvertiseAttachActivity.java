/*
 * Passes a reward video to a new screen through static fields. start stores the ad, extras and
 * listener and launches this Activity; onCreate takes them and clears the fields under the class
 * lock, so each handoff is used once. The ad is shown against this Activity with an adapter around
 * the caller's listener, which clears the show flags and finishes on close or error. Only one
 * handoff can wait at a time, so a second start before onCreate replaces the first.
 */
package com.tormelin.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The screen a loaded reward video is shown from: it shows the ad on create and closes when the ad
 * closes or fails, after passing each callback on.
 */
public class AdvertiseAttachActivity extends Activity {
    /**
     * True while a full-screen ad is on screen.
     */
    public static volatile boolean isShowingAd = false;

    private static RewardVideoAdvertise pendingAd;
    private static Bundle pendingExtras;
    private static RewardVediolAdvertiseListener pendingListener;

    public static void start(Context context, RewardVideoAdvertise ad, Bundle extras, RewardVediolAdvertiseListener listener) {
        synchronized (AdvertiseAttachActivity.class) {
            pendingAd = ad;
            pendingExtras = extras;
            pendingListener = listener;
        }
        Intent intent = new Intent(context, AdvertiseAttachActivity.class);
        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showAdvertise(Context context, RewardVideoAdvertise ad, Bundle extras, RewardVediolAdvertiseListener listener) {
        start(context, ad, extras, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardVideoAdvertise ad;
        Bundle extras;
        RewardVediolAdvertiseListener listener;
        synchronized (AdvertiseAttachActivity.class) {
            ad = pendingAd;
            extras = pendingExtras;
            listener = pendingListener;
            pendingAd = null;
            pendingExtras = null;
            pendingListener = null;
        }
        // Reached when the handoff was already taken, for example after the screen is recreated.
        // The helper's show flag is cleared as at a normal end.
        if (ad == null) {
            RewardAdvertiseHelper.setIsRewardAdShow(false);
            finish();
            return;
        }
        isShowingAd = true;
        ad.showRewardVideo(this, extras, new RewardVideoAdvertiseAdapter(listener) {
            @Override
            public void onAdClose(AdItem adItem) {
                // super runs first, so the caller's listener hears of the close before the flags
                // are cleared and the screen closes.
                super.onAdClose(adItem);
                endShow();
            }

            @Override
            public void onAdError(AdvertiseError error) {
                super.onAdError(error);
                endShow();
            }
        });
    }

    private void endShow() {
        isShowingAd = false;
        RewardAdvertiseHelper.setIsRewardAdShow(false);
        // This stops the screen from finishing twice if both close and error arrive.
        if (!isFinishing()) {
            finish();
        }
    }
}
