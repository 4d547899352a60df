// Stand-in for the in-house com.changu.android.compat library's ActivityCompatHelper (no registry
// serves it): the device-specific window fixes it applied have no counterpart on the host, so apply
// leaves the activity as it is.
package com.changu.android.compat;

import android.app.Activity;

public final class ActivityCompatHelper {

    private ActivityCompatHelper() {
    }

    public static void apply(Activity activity) {
    }
}
