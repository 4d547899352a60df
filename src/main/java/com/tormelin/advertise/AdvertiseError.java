package com.tormelin.advertise;

/**
 * A failed load or show: the ad it concerns, the SDK's or the app's error code and message, and the
 * cause (an exception or the SDK's error object).
 */
public class AdvertiseError extends AdItem {
    public int errorCode;
    public String errorMessage;
    public transient Object cause;

    public AdvertiseError() {
    }

    public AdvertiseError(AdSdkType sdkType, AdType adType, String appId, String unitId, int errorCode, String errorMessage) {
        this(sdkType, adType, appId, unitId, errorCode, errorMessage, null);
    }

    public AdvertiseError(AdSdkType sdkType, AdType adType, String appId, String unitId, int errorCode, String errorMessage, Object cause) {
        super(sdkType, adType, appId, unitId);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.cause = cause;
    }

    /**
     * The cause as text: the exception's or the SDK error's description; "" without a cause.
     */
    public String getDetailMessage() {
        return cause == null ? "" : String.valueOf(cause);
    }

    @Override
    public String toString() {
        return "AdvertiseError{sdkType=" + sdkType + ", adType=" + adType + ", unitId=" + unitId
                + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + '}';
    }
}
