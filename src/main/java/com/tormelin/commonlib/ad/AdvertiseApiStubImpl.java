/*
 * Implements AdvertiseApi with no effect: every void method returns at once, the object-returning
 * methods return null, and isSupport and configAdvertise answer false. isSupportGoogleAds alone
 * answers true.
 */
package com.tormelin.commonlib.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.advertise.AdListener;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseApi;
import com.tormelin.advertise.RewardAd;
import com.tormelin.advertise.RewardAdListener;
import com.tormelin.advertise.SplashAdHandler;

public class AdvertiseApiStubImpl implements AdvertiseApi {

    @Override
    public void init(Context context, String apiKey, String medium) {

    }

    @Override
    public View getAdView(Context context, int type, String adf, int rowsNum) {
        // Null tells callers no ad view is available, the same answer given by getAAId and
        // loadRewardAd.
        return null;
    }

    @Override
    public String getAAId() {
        return null;
    }

    @Override
    public void bindView(View view, int type, String adf) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public boolean isSupportGoogleAds() {
        // The only query here that answers yes, so a caller checking Google ad support proceeds
        // even though this class supplies no ad.
        return true;
    }

    @Override
    public void loadFaceBookNativeAd(Context context, String key, ViewGroup vsAdBottom) {

    }

    @Override
    public void hideAd() {

    }

    @Override
    public boolean configAdvertise(ViewGroup rootView,AdSdkType type, AdType adType, String appId, Object adInfoList, AdListener adListener) {
        // False reports that no advertising was configured, and rootView is left untouched.
        return false;
    }

    @Override
    public boolean isSupport(AdSdkType type, AdType adType) {
        return false;
    }

    @Override
    public void requestAd(AdSdkType type, AdType adType, String positionId, AdListener listener) {
    }

	@Override
	public RewardAd loadRewardAd(Context context, String adCode,
			AdSdkType type, RewardAdListener listener, boolean horizontal) {
		return null;
	}

	@Override
	public void fetchSplashAD(Activity activity, ViewGroup container,
			View skipView, String posID, SplashAdHandler handler,
			AdSdkType type) {
		
	}
}
