package com.tormelin.advertise;

import android.os.Bundle;

/**
 * The default bodies of AdLoadListener's optional callbacks, for implementations that override them
 * and hand on.
 */
public final class AdLoadListenerDefaults {
    private AdLoadListenerDefaults() {
    }

    public static void onAdLoaded(AdLoadListener<?> listener, AdItem adItem) {
    }

    public static void onEvent(AdLoadListener<?> listener, String event, Bundle extras) {
    }
}
