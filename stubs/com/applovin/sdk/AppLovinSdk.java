// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served by Maven Central): the
// SDK singleton (kept in the static field "instance"). Initialization completes at once; there is
// no mediation debugger to show.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(final AppLovinSdkInitializationConfiguration configuration,
                           final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) {
                    listener.onSdkInitialized(new AppLovinSdkConfiguration(configuration));
                }
            }
        });
    }

    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "The mediation debugger is not available.");
    }
}
