/*
 * Fans out an install-referrer broadcast inside the app. onReceive first reports the call to the
 * analytics auto-track helper. It then asks the package manager for the receivers declared for the
 * install-referrer action and forwards the same intent to those in this app's package, other than
 * this class. Finally it passes the intent to the shared referrer dispatcher.
 */
package com.tormelin.reader.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

public class InstallReferrerReceiver extends BroadcastReceiver {

    public static final String installReferrerAction = "com.android.vending.INSTALL_REFERRER";

    private static final String receiverName = "InstallReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        PackageManager packageManager = context.getPackageManager();
        Intent receiverIntent = new Intent(installReferrerAction);

        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(receiverIntent, 0);

        for (ResolveInfo r : receivers) {
            String action = intent.getAction();
            // Skipping this class itself stops the intent from being forwarded back here in a
            // loop. Receivers of other apps, and intents with any other action, are left alone.
            if (r.activityInfo.packageName.equals(context.getPackageName())
                    && installReferrerAction.equals(action) && !InstallReferrerReceiver.class.getName().equals(r.activityInfo.name)) {
                // 转发
                try {
                    // Each match is built through its no-argument constructor, and any failure is
                    // swallowed so the remaining receivers still run.
                    BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance();
                    receiver.onReceive(context, intent);
                } catch (Throwable e) {
                    // do nothing
                }
            }
        }

        com.tormelin.commonlib.referrer.InstallReferrerDispatcher.getInstance().onReceive(context, intent);
    }
}
