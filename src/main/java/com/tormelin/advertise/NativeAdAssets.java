/*
 * Accessors for the views that make up a native ad: headline, body, call to action, price, icon,
 * media containers and star rating. Six of the eight are marked nullable.
 */
package com.tormelin.advertise;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

public interface NativeAdAssets {
    @Nullable
    TextView getHeadlineView();

    ViewGroup getMediaView();

    @Nullable
    TextView getBodyView();

    @Nullable
    TextView getCallToActionView();

    TextView getPriceView();

    @Nullable
    ImageView getIconView();

    @Nullable
    ViewGroup getMediaContent();

    @Nullable
    ViewGroup getStarRating();


}
