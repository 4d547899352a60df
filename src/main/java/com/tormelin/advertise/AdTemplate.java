/*
 * Base for template ads: subclasses implement showAd into a parent view, while loadAd does nothing
 * unless overridden.
 */
package com.tormelin.advertise;

import android.os.Bundle;
import android.view.ViewGroup;

public abstract class AdTemplate extends AdvertiseResult {
    public void loadAd(AdvertiseContainerHost ad, Bundle bundle, NormalAdvertiseListener<AdTemplate> listener) {
    }

    public abstract void showAd(ViewGroup parent, Bundle param, NormalAdvertiseListener<AdTemplate> listener);
}
