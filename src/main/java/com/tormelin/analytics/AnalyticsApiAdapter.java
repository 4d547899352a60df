/*
 * Gives AnalyticsApi implementations default behaviour. SDK type, the lifecycle calls, pre-init,
 * remote-config and install-referrer requests are forwarded to static AnalyticsLifecycleHooks
 * methods together with this instance. The remaining calls do nothing, so a subclass overrides
 * only what its backend supports.
 */
package com.tormelin.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tormelin.advertise.AdSdkType;

import java.util.Map;

public abstract class AnalyticsApiAdapter implements AnalyticsApi {

    @Override
    public AdSdkType getSdkType() {
        return AnalyticsLifecycleHooks.getAdSdkType(this);
    }

    @Override
    public void onDestroy(Activity activity) {
        AnalyticsLifecycleHooks.onActivityCreated(this, activity);
    }

    @Override
    public void onPause(Activity activity) {
        AnalyticsLifecycleHooks.onActivityPaused(this, activity);
    }

    @Override
    public void onResume(Activity activity) {
        AnalyticsLifecycleHooks.onActivityResumed(this, activity);
    }

    @Override
    public void oncCreate(Activity activity) {
        AnalyticsLifecycleHooks.onActivityCreated(this, activity);
    }

    /**
     * The hooks treat pre-init as app start and receive the Context exactly as given.
     */
    @Override
    public void preInit(Context context) {
        AnalyticsLifecycleHooks.onAppStart(this, context);
    }

    @Override
    public void requestInstallRefer(DataCallback callback) {
        AnalyticsLifecycleHooks.onEvent(this, callback);
    }

    @Override
    public void requestRemoteConfig(AdEventCallback event) {
        AnalyticsLifecycleHooks.onCustomEvent(this, event);
    }

    public void logEvent(Context context, String eventName, Map<String, String> eventData){}

    public void logEvent(String eventName){}

    public void logEvent(String pageName, String functionName){}

    /**
     * Forwards to the three-argument form with a null Context. A subclass that overrides only that
     * form therefore receives both kinds of call.
     */
    public void logEvent(String eventName, Map<String, String> eventData){
        logEvent(null,eventName,eventData);
    }

    public void init(Context applicationContext){}

    public void onEvent(Context context, String eventName, Bundle events){}

    public void onReceive(Context context, Intent intentBroadcast){}

    public void handleAppLink(Context context,DataCallback callback){}
}
