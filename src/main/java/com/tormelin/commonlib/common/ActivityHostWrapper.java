/*
 * Adapts a plain Activity to ActivityHost. Starts are forwarded straight to the activity, while
 * showWait and hideWait reach the wait indicator only when the activity is a BaseActivity and do
 * nothing otherwise.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;
import android.content.Intent;

public class ActivityHostWrapper implements ActivityHost {
    private Activity activity;

    public ActivityHostWrapper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showWait() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showWait();
        }
    }

    @Override
    public void hideWait() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideWait();
        }
    }
}
