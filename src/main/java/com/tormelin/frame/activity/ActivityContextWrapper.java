/*
 * Builds the Context an activity starts from: tells the application's lifecycle listener about the
 * activity, applies the locale, then optionally wraps the result for dynamic resources.
 */
package com.tormelin.frame.activity;

import android.app.Activity;
import android.content.Context;

import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.resource.dynamic.DynamicResourceManager;

public class ActivityContextWrapper {
    public static Context createActivityContext(Activity activity, Context base, boolean useDynamicResource) {
        // The listener is reached only when the application context implements
        // LifecycleCallbacksProvider and returns a non-null listener.
        if (base.getApplicationContext() instanceof LifecycleCallbacksProvider) {
            ActivityLifecycleListener lifecycleCallbacks = ((LifecycleCallbacksProvider) base.getApplicationContext()).getLifecycleCallbacks();
            if (lifecycleCallbacks != null) {
                lifecycleCallbacks.attachActivity(activity);
            }
        }

        base = LocaleUtil.localize(base);

        if (useDynamicResource) {
            Context viewContext = DynamicResourceManager.wrapContext(base);
            // A null wrapper keeps the localized context.
            if (viewContext != null) {
                base = viewContext;
            }
        }

        return base;
    }
}
