/*
 * Sends show and hide requests for the floating icon as in-app broadcasts and forwards each one it
 * receives to the SuspensionManager singleton, which registers this receiver in attach.
 */
package com.tormelin.reader.suspension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormelin.reader.ApplicationReader;

public class SuspensionReceiver extends BroadcastReceiver {
    /**
     * Built from the package name when the class loads, so the application context must already be
     * set.
     */
    public static String ACTION = ApplicationReader.appContext.getPackageName() + ".suspensionreceiver";
    private static String EXTRA_OP = "do_op";
    private static int OP_SHOW = 0;
    private static int OP_HIDE = 1;

    public static void sendShow() {
        Intent intent = new Intent(ACTION);
        // Restricting the intent to this package keeps the broadcast inside the app.
        intent.setPackage(ApplicationReader.appContext.getPackageName());
        intent.putExtra(EXTRA_OP, OP_SHOW);
        ApplicationReader.appContext.sendBroadcast(intent);
    }

    public static void sendHide() {
        Intent intent = new Intent(ACTION);
        intent.setPackage(ApplicationReader.appContext.getPackageName());
        intent.putExtra(EXTRA_OP, OP_HIDE);
        ApplicationReader.appContext.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int op = intent.getIntExtra(EXTRA_OP, -1);
        // An intent without the extra reads as -1 and is ignored; any non-negative code other than
        // the show code counts as hide.
        if (op < 0) {
            return;
        }
        if (op == OP_SHOW) {
            SuspensionManager.getInstance().showIcon();
        } else {
            SuspensionManager.getInstance().hideIcon();
        }
    }
}
