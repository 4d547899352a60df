/*
 * Application-side hook exposing the listener that activities are attached to.
 */
package com.tormelin.frame.activity;

public interface LifecycleCallbacksProvider {
    ActivityLifecycleListener getLifecycleCallbacks();
}
