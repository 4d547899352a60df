// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): what every ad request builder sets.
package com.google.android.gms.ads;


public abstract class AbstractAdRequestBuilder<T extends AbstractAdRequestBuilder<T>> {
    String contentUrl;

    protected abstract T self();

    public T setContentUrl(String contentUrl) {
        if (contentUrl == null || contentUrl.trim().isEmpty()) {
            throw new IllegalArgumentException("Content URL must be non-empty.");
        }
        this.contentUrl = contentUrl;
        return self();
    }
}
