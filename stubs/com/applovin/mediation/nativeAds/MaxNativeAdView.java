// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): a
// native ad view that inflates its binder's layout; the ads rendered into it are blank, so its text
// views stay empty.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {

    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder.layoutResourceId != 0) {
            LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
        } else if (binder.mainView != null) {
            addView(binder.mainView);
        }
    }

    public TextView getTitleTextView() {
        return textView(binder.titleTextViewId);
    }

    public TextView getBodyTextView() {
        return textView(binder.bodyTextViewId);
    }

    public TextView getAdvertiserTextView() {
        return textView(binder.advertiserTextViewId);
    }

    /** Lets the view be used for another ad; the blank ads leave nothing in it to clear. */
    public void recycle() {
    }

    private TextView textView(int id) {
        View v = id != 0 ? findViewById(id) : null;
        return v instanceof TextView ? (TextView) v : null;
    }
}
