// Stand-in for Google UMP (com.google.android.ump:user-messaging-platform, not served by Maven
// Central): there is no consent server, so an info update places the device outside the EEA
// (consent not required, ads may be requested) unless the request's debug settings put it in the
// EEA, where consent is required and, with no consent form to show, is never obtained. Before the
// first update the status is unknown and ads may not be requested.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    static final ConsentInformation INSTANCE = new ConsentInformation();

    private volatile int consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean canRequestAds() {
        int status = consentStatus;
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        boolean inEea = params != null && params.debugSettings != null
                && params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        if (consentStatus != ConsentStatus.OBTAINED) {
            consentStatus = inEea ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
    }
}
