/*
 * Activity lifecycle callbacks that can also be handed an activity directly.
 */
package com.tormelin.frame.activity;

import android.app.Activity;
import android.app.Application;

public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks {
    void attachActivity(Activity activity);
}
