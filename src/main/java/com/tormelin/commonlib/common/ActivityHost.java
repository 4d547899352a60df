/*
 * Lists what a host offers to shared code: its activity, starting activities with or without a
 * result, and a wait indicator. The static helper only forwards to NotificationBuilders.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.tormelin.commonlib.NotificationBuilders;

public interface ActivityHost {
    Activity getActivity();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void showWait();

    void hideWait();

    /** A notification builder on the app's default channel (see NotificationBuilders). */
    static NotificationCompat.Builder createNotificationBuilder(Context context) {
        return NotificationBuilders.createBuilder(context);
    }
}
