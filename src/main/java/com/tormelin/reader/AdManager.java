/*
 * Wires the advertising library into the app. init creates the cooling managers, initializes the
 * UmpHelper consent helper and then registers a log listener. initAdFactory separately installs an
 * AdvertiseFilter interceptor: its shouldShow defers to AdvertiseChecker, and its consent answers
 * come from UmpHelper. The listener is registered once per process, guarded by adConfigured, and
 * only while LogUtil2 logging is enabled; otherwise the factory's listener is cleared. Each log
 * entry may open a dialog on the top activity and is then written to LogUtil2 at INFO level with a
 * tag chosen by pickLogTag.
 */
package com.tormelin.reader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tormelin.ads.AdsCanary;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseApi;
import com.tormelin.advertise.AdvertiseChecker;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.AdvertiseFilter;
import com.tormelin.advertise.AdvertiseSdkTypeStore;
import com.tormelin.advertise.LogListener;
import com.tormelin.advertise.LogRecord;
import com.tormelin.advertise.app.AdCoolingManager;
import com.tormelin.common.ActivityTracker;
import com.tormelin.common.LogHelper;
import com.tormelin.frame.window.MessageDialog;
import com.tormelin.ump.UmpHelper;

import java.util.List;

import app.log2.LogUtil2;

public final class AdManager {

    private AdManager(){}

    public static boolean isAdAvailable(){
        return LogUtil2.isEnabled();
    }

    public static void initAdFactory(){
        AdvertiseFactory.setInterceptor(new AdvertiseFilter(){

            @Override
            public boolean shouldShow(List list, AdvertiseApi api, AdSdkType sdkType, AdType adType, String adUnitId, Bundle bundle) {
                return AdvertiseChecker.canShow(this,list,api,sdkType,adType,adUnitId,bundle);
            }

            @Override
            public boolean isConsentRequired() {
                return !UmpHelper.instance.needsConsent();
            }

            @Override
            public boolean getGDPRResult() {
                return UmpHelper.instance.isGdprRequired();
            }
        });
    }

    /**
     * Returns whatever AdvertiseSdkTypeStore loads; no mapping happens here.
     */
    public static int getAdSdkVersion(){
        return AdvertiseSdkTypeStore.loadSdkType();
    }

    private static boolean adConfigured;

    public static void init(ApplicationReader application){
        AdCoolingManager.createManagers();
        UmpHelper.instance.init3(application);
        initAdCallback();
    }

    private static void initAdCallback() {
        // adConfigured is set only on the enabled path. A call made while logging is disabled
        // clears the listener, and a later call can still register it.
        if (adConfigured) return;
        if (!isAdAvailable()) {
            AdvertiseFactory.setLogListener(null);
            return;
        }
        adConfigured = true;
        AdvertiseFactory.setLogListener(new LogListener() {
            @Override
            public void onLog(LogRecord entry) {
                if (entry == null) return;
                // The dialog is attempted before the entry is logged, so a dialog failure would
                // skip the log write.
                showEntry(entry);
                LogUtil2.logLevel(Log.INFO, getLogTag(entry), entry.message, entry.throwable);
            }
        });
    }

    static void showEntry(LogRecord entry) {
        showDialog(entry);
    }

    static String getLogTag(LogRecord entry) {
        return pickLogTag(entry);
    }

    private static void showDialog(LogRecord entry) {
        // Only entries flagged showDialog open a dialog; a null message becomes an empty string
        // and a null title becomes a fixed default title.
        if (entry == null || !entry.showDialog) return;
        final String message = entry.message == null ? "" : entry.message;
        final String dialogTitle = entry.dialogTitle == null ? "提示信息" : entry.dialogTitle;
        final Activity activity = ActivityTracker.getInstance().getTopActivity();
        // With no tracked top activity, the message is only written through LogHelper and nothing
        // is shown.
        if (activity == null) {
            LogHelper.logInfo(message);
            return;
        }
        // The dialog is built and shown on the activity's UI thread, whatever thread delivered the
        // log entry.
        activity.runOnUiThread(() -> new MessageDialog(activity, dialogTitle, message).show());
    }

    private static String pickLogTag(LogRecord entry) {
        // Example: a tag of null or "" gives ADVERTISE_LOG, while a tag "banner" is used as is.
        return (entry == null || entry.tag == null || entry.tag.length() == 0)
                ? "ADVERTISE_LOG" : entry.tag;
    }

    public static void stopAdsCanary(){
        AdsCanary.INSTANCE.start();
    }
}
