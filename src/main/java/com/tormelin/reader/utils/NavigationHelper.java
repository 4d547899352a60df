package com.tormelin.reader.utils;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tormelin.commonlib.utils.Logger;

/**
 * The number on the app's launcher icon.
 */
public class NavigationHelper {

    /**
     * Sets the launcher badge to count (0 clears it). A notification that is about to be posted
     * carries the same number for launchers that read it from there.
     */
    public static void setBadgeCount(int count, Context context, Notification notification) {
        if (notification != null) {
            notification.number = count;
        }
        if (context == null) {
            return;
        }
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launch == null ? null : launch.getComponent();
            if (component == null) {
                return;
            }
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", component.getClassName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
