/*
 * Policy a caller supplies that decides per ad unit whether to show, and that reports consent
 * needs and the consent result.
 */
package com.tormelin.advertise;

import android.os.Bundle;

import java.util.List;

public interface AdvertiseFilter {

    boolean shouldShow(List<AdvertiseApi> copyItemList, AdvertiseApi advertiseApi, AdSdkType adSdkType, AdType adType, String adUnitId, Bundle bundle);

    boolean isConsentRequired();

    boolean getGDPRResult();

}
