/*
 * Base class that wraps an ad object of type T and exposes lifecycle hooks. Only release must be
 * implemented; the other hooks default to doing nothing.
 */
package com.tormelin.advertise;

import android.content.Context;

public abstract class AdvertiseAdapter<T> {

    protected T target;

    public AdvertiseAdapter(T target) {
        this.target = target;
    }

    public void onLoad(Context context) {
    }

    public abstract void onRelease();

    public void onShow() {
    }

    public void onEvent(String eventName) {
    }

    public void onPause(Context context) {

    }

    public void onClose() {

    }

    public void onDestroy(Context context) {

    }

}
