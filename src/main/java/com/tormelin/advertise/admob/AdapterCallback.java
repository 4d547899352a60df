package com.tormelin.advertise.admob;

import android.content.Context;

/**
 * A mediation adapter's set-up, found with ServiceLoader and run before the AdMob SDK starts.
 */
public interface AdapterCallback {
    void init(Context context);
}
