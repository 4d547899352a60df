/*
 * Creates a NotificationCompat builder that uses the app's package name as its channel id.
 */
package com.tormelin.commonlib;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public class NotificationBuilders {
    public static NotificationCompat.Builder createBuilder(Context context) {
        return new NotificationCompat.Builder(context, context.getPackageName());
    }
}
