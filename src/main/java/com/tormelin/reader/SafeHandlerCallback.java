/*
 * Wraps another Handler.Callback so that selected message codes are logged before delegation and
 * some failures in the delegate are absorbed. handleMessage first logs a label for a few codes,
 * then calls the delegate. If the delegate throws an Exception, certain codes close the top
 * tracked activity and report the message as handled; other codes are logged and fall through to
 * false. With no delegate, every message returns false, so the Handler's own handling runs.
 */
package com.tormelin.reader;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.tormelin.common.ActivityTracker;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.utils.Logger;

public class SafeHandlerCallback implements Handler.Callback {

    final int ignorableWhatA = 100;
    final int ignorableWhatB = 101;
    final int ignorableWhatC = 102;
    final int finishOnErrorWhatA = 107;
    final int finishOnErrorWhatB = 109;
    final int finishOnErrorSdk28What = 159;

    private static final int MSG_STOP_ACTIVITY_FIRST = 103;
    private static final int MSG_STOP_ACTIVITY_SECOND = 104;
    private static final int MSG_SERVICE_ARGS = 115;
    private static final int MSG_STOP_SERVICE = 116;
    private static final int MSG_SLEEPING = 137;
    private static final int MSG_RESERVED_149 = 149;

    /**
     * May be null; handleMessage then only does its logging and returns false.
     */
    private Handler.Callback delegate;

    public SafeHandlerCallback(Handler.Callback callback) {
        this.delegate = callback;
    }

    private void finishActivityQuietly(Throwable throwable) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // The top activity is finished only if CommonUtils reports it as not finishing; any
        // exception from finish is dropped.
        if (!CommonUtils.isActivityFinishing(activity)) {
            try {
                activity.finish();
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // This switch only logs and no case returns, so every message still reaches the
            // delegate.
            case MSG_STOP_ACTIVITY_FIRST:
            case MSG_STOP_ACTIVITY_SECOND:
                Logger.debugTag(this, "STOP_ACTIVITY");
                break;
            case MSG_SERVICE_ARGS:
                Logger.debugTag(this, "SERVICE_ARGS");
                break;
            case MSG_STOP_SERVICE:
                Logger.debugTag(this, "STOP_SERVICE");
                break;
            case MSG_SLEEPING:
                Logger.debugTag(this, "SLEEPING");
                break;
        }
        try {
            if (delegate != null) {
                return delegate.handleMessage(msg);
            }
        } catch (Exception e) {
            // 委托处理抛异常时：部分消息关闭当前 Activity 并视为已处理
            switch (msg.what) {
                // MSG_STOP_ACTIVITY_SECOND is the only named stop code absorbed on error;
                // MSG_STOP_ACTIVITY_FIRST goes to default and is logged.
                case MSG_STOP_ACTIVITY_SECOND:
                case ignorableWhatA:
                case ignorableWhatB:
                case ignorableWhatC:
                case finishOnErrorWhatA:
                case finishOnErrorWhatB:
                    finishActivityQuietly(e);
                    return true;
                default:
                    // finishOnErrorSdk28What is absorbed only from API 28 up; on older versions it
                    // is logged like any other code.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        switch (msg.what) {
                            case finishOnErrorSdk28What:
                                finishActivityQuietly(e);
                                return true;
                        }
                    }
                    Logger.logException(e);
            }
        }
        // Reached with no delegate or after a logged failure; false lets the Handler's own
        // handleMessage run.
        return false;
    }
}
