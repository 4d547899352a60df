// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): which response served an ad. Ads here are served by this stand-in itself, which
// names itself as the adapter.
package com.google.android.gms.ads;

import java.util.UUID;

public class ResponseInfo {
    public static final String STAND_IN_ADAPTER = "com.google.android.gms.ads.StandInAds";

    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return STAND_IN_ADAPTER;
    }

    @Override
    public String toString() {
        return "{ Response ID: " + responseId + ", Mediation Adapter Class Name: " + STAND_IN_ADAPTER + " }";
    }
}
