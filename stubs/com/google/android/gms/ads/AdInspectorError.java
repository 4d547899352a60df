// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): why the ad inspector could not open.
package com.google.android.gms.ads;

public final class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
