/*
 * Package-private callback pair for create and destroy events.
 */
package com.tormelin.commonlib.common;

interface LifecycleListener {
    void onCreate();
    void onDestroy();
}
