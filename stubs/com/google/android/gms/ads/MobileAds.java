// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): start-up completes at once, with no mediation adapters; web views need no
// registering; the ad inspector is not available.
package com.google.android.gms.ads;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                    @Override
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        return Collections.emptyMap();
                    }
                });
            }
        });
    }

    public static void registerWebView(WebView webView) {
    }

    public static void openAdInspector(Context context, final OnAdInspectorClosedListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdInspectorClosed(new AdInspectorError(0, "The ad inspector is not available.", StandInAds.DOMAIN));
            }
        });
    }
}
