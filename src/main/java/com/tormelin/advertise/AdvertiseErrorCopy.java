/*
 * Builds a new AdvertiseError carrying every field of an existing one.
 */
package com.tormelin.advertise;

public class AdvertiseErrorCopy extends AdvertiseError {
    public AdvertiseErrorCopy(AdvertiseError src) {
        super(src.sdkType, src.adType, src.appId, src.unitId, src.errorCode, src.errorMessage, src.cause);
    }
}
