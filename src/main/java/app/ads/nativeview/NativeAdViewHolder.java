/*
 * Holds references to twelve ad asset views, nine TextViews and three ImageViews, exposed both as
 * public final fields and as getters. NativeAdViewBinder fills it, and any field may be null when
 * that asset view is absent or has an unexpected type.
 */
package app.ads.nativeview;

import android.widget.ImageView;
import android.widget.TextView;

public final class NativeAdViewHolder {
    /**
     * Fields are assigned once in the constructor and hold references, so the holder points at the
     * live views in the ad layout.
     */
    public final TextView ageView;
    public final TextView bodyView;
    public final TextView callToActionView;
    public final TextView storeView;
    public final ImageView faviconView;
    public final ImageView feedbackView;
    public final ImageView iconView;
    public final TextView priceView;
    public final TextView reviewCountView;
    public final TextView advertiserView;
    public final TextView headlineView;
    public final TextView warningView;

    /**
     * Arguments are positional and several share a type, so swapping two TextViews such as body
     * and headline still compiles but puts ad text in the wrong view. TextView and ImageView
     * parameters are interleaved, so keep this order in step with the call in NativeAdViewBinder.
     */
    public NativeAdViewHolder(
            TextView ageView, TextView bodyView, TextView callToActionView,
            TextView storeView, ImageView faviconView, ImageView feedbackView,
            ImageView iconView, TextView priceView, TextView reviewCountView,
            TextView advertiserView, TextView headlineView, TextView warningView
    ) {
        this.ageView = ageView;
        this.bodyView = bodyView;
        this.callToActionView = callToActionView;
        this.storeView = storeView;
        this.faviconView = faviconView;
        this.feedbackView = feedbackView;
        this.iconView = iconView;
        this.priceView = priceView;
        this.reviewCountView = reviewCountView;
        this.advertiserView = advertiserView;
        this.headlineView = headlineView;
        this.warningView = warningView;
    }

    public final TextView getAgeView() {
        return ageView;
    }

    public final TextView getBodyView() {
        return bodyView;
    }

    public final TextView getCallToActionView() {
        return callToActionView;
    }

    public final TextView getStoreView() {
        return storeView;
    }

    public final ImageView getFaviconView() {
        return faviconView;
    }

    public final ImageView getFeedbackView() {
        return feedbackView;
    }

    public final ImageView getIconView() {
        return iconView;
    }

    public final TextView getPriceView() {
        return priceView;
    }

    public final TextView getReviewCountView() {
        return reviewCountView;
    }

    public final TextView getAdvertiserView() {
        return advertiserView;
    }

    public final TextView getHeadlineView() {
        return headlineView;
    }

    public final TextView getWarningView() {
        return warningView;
    }
}
