package com.tormelin.advertise;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container of one SDK ad view; dispose frees the ad when the view leaves the screen.
 */
public abstract class AdvertiseWrapperView extends FrameLayout implements AdvertiseDisposable {

    public AdvertiseWrapperView(Context context) {
        super(context);
    }

    public abstract void onStyleChange(int style);
}
