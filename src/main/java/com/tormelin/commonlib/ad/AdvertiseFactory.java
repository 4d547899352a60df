/*
 * Builds, on first request, one AdvertiseApi that spreads each call over several ad SDK
 * implementations found by class name at runtime. getInstance instantiates every name in
 * IMPL_CLASSES through reflection, wraps the results in AdvertiseGroupImpl and calls init once on
 * the group. Methods without a result are passed to every loaded implementation. Methods with a
 * result ask them in array order and stop at the first non-null or true answer. The cached
 * instance is static state shared by the whole process.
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
import com.tormelin.commonlib.AppContext;

public class AdvertiseFactory {

    static AdvertiseApi instance;

    public static final String IFLY_IMPL = "com.tormelin.iflyadvertise.api.IFlyApiImpl";

    public static final String FACEBOOK_IMPL = "com.tormelin.advertise.facebook.AdvertiseImpl";
    public static final String ADMOB_IMPL = "com.tormelin.advertise.admob.AdvertiseImpl";
    public static final String TENCENT_IMPL = "com.tormelin.advertise.tencent.AdvertiseImpl";
    public static final String TOUTIAO_IMPL = "com.tormelin.advertise.toutiao.AdvertiseImpl";
    public static final String BAIDU_IMPL = "com.tormelin.advertise.baidu.AdvertiseImpl";

    /**
     * Order here is priority for methods that return the first answer: with both Facebook and
     * AdMob loaded and both returning an ad view, the Facebook view wins.
     */
    public static final String[] IMPL_CLASSES = new String[]{
            FACEBOOK_IMPL,
            ADMOB_IMPL,
            TENCENT_IMPL,
            BAIDU_IMPL,
            TOUTIAO_IMPL,
            IFLY_IMPL
    };

    public static AdvertiseApi getInstance() {
        if (instance == null) {
            // One slot per class name; a slot stays null when its class is absent or cannot be
            // built, so the group works with whichever SDKs are packaged.
            AdvertiseApi[] adsImpls = new AdvertiseApi[IMPL_CLASSES.length];
            for (int i = 0, c = adsImpls.length; i < c; i++) {
                try {
                    // Each listed class needs an accessible no-argument constructor and must
                    // implement AdvertiseApi. A failed cast throws ClassCastException, which the
                    // catches below do not handle, so it leaves getInstance.
                    adsImpls[i] = (AdvertiseApi) Class.forName(IMPL_CLASSES[i]).newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // instance is set before init runs, so if init throws, later calls get this group back
            // without init being tried again.
            instance = new AdvertiseGroupImpl(adsImpls);
            // Key and medium are empty strings, and the context is whatever AppContext.context
            // holds at the first call.
            instance.init(AppContext.context, "", "");
        }

        return instance;
    }

    private static class AdvertiseGroupImpl implements AdvertiseApi {

        /**
         * May contain null slots; every method below checks for null before calling.
         */
        AdvertiseApi[] apis;

        public AdvertiseGroupImpl(AdvertiseApi... apis) {
            this.apis = apis;
        }


        @Override
        public void init(Context context, String apiKey, String medium) {
            // Not guarded by try/catch like most methods here: an exception from one
            // implementation stops the loop, so later ones stay uninitialised.
            for (AdvertiseApi api : apis) {
                if (api != null)
                    api.init(context, apiKey, medium);
            }
        }

        @Override
        public View getAdView(Context context, int type, String adStage, int rowNum) {
            View instance = null;
            for (AdvertiseApi api : apis) {
                try {
                    // A throwing implementation is skipped; instance can only be null at that
                    // point, because any earlier non-null result has already ended the loop.
                    instance = api == null ? null : api.getAdView(context, type, adStage, rowNum);
                } catch (Throwable e) {

                }
                if (instance != null)
                    break;
            }
            return instance;
        }

        @Override
        public String getAAId() {
            String id = null;
            for (AdvertiseApi api : apis) {
                try {
                    id = api == null ? null : api.getAAId();
                } catch (Throwable e) {

                }
                if (id != null)
                    break;
            }
            return id;
        }

        @Override
        public void bindView(View rootView, int type, String adStage) {
            // Every loaded implementation binds to the same rootView; one that throws does not
            // stop the rest.
            for (AdvertiseApi api : apis) {
                try {
                    if (api != null)
                        api.bindView(rootView, type, adStage);
                } catch (Throwable e) {

                }
            }
        }

        @Override
        public void onDestroy(Activity activity) {
            for (AdvertiseApi api : apis) {
                try {
                    if (api != null)
                        api.onDestroy(activity);
                } catch (Throwable e) {

                }
            }
        }

        @Override
        public boolean isSupportGoogleAds() {
            boolean instance = false;
            for (AdvertiseApi api : apis) {
                try {
                    instance = api == null ? false : api.isSupportGoogleAds();
                } catch (Throwable e) {

                }
                if (instance)
                    break;
            }
            return instance;
        }

        @Override
        public void loadFaceBookNativeAd(Context context, String facebookNativeLite, ViewGroup vsAdBottom) {
            for (AdvertiseApi api : apis) {
                try {
                    if (api != null)
                        api.loadFaceBookNativeAd(context, facebookNativeLite, vsAdBottom);
                } catch (Throwable e) {

                }
            }
        }

        @Override
        public boolean configAdvertise(ViewGroup bottom, AdSdkType sdkType, AdType adType, String adProvider, Object adInfos, AdListener listener) {
            boolean instance = false;
            for (AdvertiseApi api : apis) {
                // No try/catch here, so an exception from an implementation ends the search and
                // propagates to the caller instead of moving on to the next.
                instance = api == null ? false : api.configAdvertise(bottom, sdkType, adType, adProvider, adInfos, listener);
                if (instance)
                    break;
            }
            return instance;

        }

        @Override
        public void hideAd() {
            for (AdvertiseApi api : apis) {
                try {
                    if (api != null)
                        api.hideAd();
                } catch (Throwable e) {

                }
            }
        }

        @Override
        public boolean isSupport(AdSdkType type, AdType adType) {
            boolean sdkSupported = false;
            for (AdvertiseApi api : apis) {
                try {
                    sdkSupported = api == null ? false : api.isSupport(type, adType);
                } catch (Throwable e) {

                }
                if (sdkSupported)
                    break;
            }
            return sdkSupported;
        }

        @Override
        public void requestAd(AdSdkType type, AdType adType, String positionId, AdListener listener) {
            // Sent to every loaded implementation whatever type and adType say; the group does no
            // filtering, so each implementation sees the request.
            for (AdvertiseApi api : apis) {
                try {
                    if (api != null)
                        api.requestAd(type, adType, positionId, listener);
                } catch (Throwable e) {

                }
            }
        }

        @Override
        public RewardAd loadRewardAd(Context context, String adCode,
                                           AdSdkType type, RewardAdListener listener, boolean horizontal) {
            RewardAd instance = null;
            for (AdvertiseApi api : apis) {
                try {
                    // The first non-null reward ad wins, in IMPL_CLASSES order; if none returns
                    // one, the result is null.
                    instance = api == null ? null : api.loadRewardAd(context, adCode, type, listener, horizontal);
                } catch (Throwable e) {

                }
                if (instance != null)
                    break;
            }
            return instance;
        }

        @Override
        public void fetchSplashAD(final Activity activity, final ViewGroup container,
                                  final View skipView, String posID, SplashAdHandler handler, final AdSdkType type) {
            // Every implementation receives the same container, skipView and handler; the group
            // does not pick one by type.
            for (AdvertiseApi api : apis) {
                try {
                    if (api != null)
                        api.fetchSplashAD(activity, container, skipView, posID, handler, type);
                } catch (Throwable e) {

                }
            }
        }
    }

}
