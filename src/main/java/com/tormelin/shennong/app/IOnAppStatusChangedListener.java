package com.tormelin.shennong.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Foreground and background changes of the app, with optional activity create and destroy events.
 */
public interface IOnAppStatusChangedListener {
    void onForeground(Intent intent);

    void onBackground(Intent intent);

    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    default void onActivityDestroyed(Activity activity) {
    }
}
