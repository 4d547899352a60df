package com.tormelin.reader.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.tormelin.commonlib.utils.Logger;
import com.tormelin.frame.UiTasks;

/**
 * Whether the user lets the app post notifications, and the way to the system setting for it.
 */
public class AuthorizationUtil {

    public static boolean isNotificationEnabled() {
        Context context = UiTasks.appContext;
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings, or its details page where that screen is missing.
     */
    public static void openNotificationSetting() {
        Context context = UiTasks.appContext;
        if (context == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
