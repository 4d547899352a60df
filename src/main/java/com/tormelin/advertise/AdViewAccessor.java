/*
 * Static lookups for the views of a native ad's assets. Every method returns null without reading
 * the assets argument. Callers therefore get no view from here and must handle null for each slot,
 * whether or not it is marked @Nullable.
 */
package com.tormelin.advertise;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

public final class AdViewAccessor {
    @Nullable
    public static TextView findHeadlineView(NativeAdAssets assets) {
        return null;
    }

    public static TextView findBodyView(NativeAdAssets assets) {
        return null;
    }

    @Nullable
    public static TextView findCallToActionView(NativeAdAssets assets) {
        return null;
    }

    @Nullable
    public static ImageView findIconView(NativeAdAssets assets) {
        return null;
    }

    @Nullable
    public static ViewGroup findMediaView(NativeAdAssets assets) {
        return null;
    }

    @Nullable
    public static ViewGroup findStarRatingView(NativeAdAssets assets) {
        return null;
    }

    @Nullable
    public static TextView findPriceView(NativeAdAssets assets) {
        return null;
    }
}
