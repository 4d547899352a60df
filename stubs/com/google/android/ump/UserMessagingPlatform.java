// Stand-in for Google UMP (com.google.android.ump:user-messaging-platform, not served by Maven
// Central): consent information, and the consent form, which is dismissed at once: without a form
// to show, a required consent stays unobtained (the dismissal carries an error saying so).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.INSTANCE;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        final ConsentForm.OnConsentFormDismissedListener listener) {
        final FormError error = ConsentInformation.INSTANCE.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED
                ? new FormError(1, "No consent form is available.")
                : null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(error);
            }
        });
    }
}
