// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): this
// stand-in's own helper, not an SDK class. Its ads are served by the stand-in itself (network
// "StandIn"), paid nothing (revenue 0), and answer on the main thread. A full-screen ad plays as
// the SDK reports one: displayed, revenue paid, the reward for a rewarded ad, then hidden.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public final class StandInMaxAd implements MaxAd {

    public static final String NETWORK = "StandIn";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final MaxAdFormat format;
    private final String adUnitId;
    private final String placement;

    public StandInMaxAd(MaxAdFormat format, String adUnitId, String placement) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return NETWORK;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public double getRevenue() {
        return 0;
    }

    @Override
    public String getRevenuePrecision() {
        return "exact";
    }

    /** The state of one full-screen ad: its listeners, the loaded ad, and whether it was shown. */
    public static final class FullScreen {
        private final MaxAdFormat format;
        private final String adUnitId;
        public MaxAdListener listener;
        public MaxAdRevenueListener revenueListener;
        private StandInMaxAd loaded;
        private boolean destroyed;

        public FullScreen(MaxAdFormat format, String adUnitId) {
            this.format = format;
            this.adUnitId = adUnitId;
        }

        public void load() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    loaded = new StandInMaxAd(format, adUnitId, null);
                    if (listener != null) {
                        listener.onAdLoaded(loaded);
                    }
                }
            });
        }

        public boolean isReady() {
            return loaded != null && !destroyed;
        }

        public void show(final String placement) {
            final StandInMaxAd ad = loaded;
            if (ad == null || destroyed) {
                return;
            }
            loaded = null;
            post(new Runnable() {
                @Override
                public void run() {
                    StandInMaxAd shown = new StandInMaxAd(format, adUnitId, placement);
                    MaxAdListener l = listener;
                    if (l != null) {
                        l.onAdDisplayed(shown);
                    }
                    if (revenueListener != null) {
                        revenueListener.onAdRevenuePaid(shown);
                    }
                    if (l instanceof MaxRewardedAdListener) {
                        ((MaxRewardedAdListener) l).onUserRewarded(shown, new MaxReward() {
                            @Override
                            public String getLabel() {
                                return "";
                            }

                            @Override
                            public int getAmount() {
                                return 1;
                            }
                        });
                    }
                    if (l != null) {
                        l.onAdHidden(shown);
                    }
                }
            });
        }

        public void destroy() {
            destroyed = true;
            loaded = null;
        }
    }
}
