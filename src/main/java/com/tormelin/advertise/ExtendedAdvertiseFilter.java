/*
 * Adds per-API and per-SDK-priority availability checks to the base show filter.
 */
package com.tormelin.advertise;

public interface ExtendedAdvertiseFilter extends AdvertiseFilter {

    boolean isApiAvailable(AdvertiseApi api);

    boolean isSdkAvailable(AdSdkType adSdkType, long priority);

}
