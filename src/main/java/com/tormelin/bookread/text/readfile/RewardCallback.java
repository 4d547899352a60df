package com.tormelin.bookread.text.readfile;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.tormelin.content.response.Response_Reward;

import java.lang.ref.WeakReference;

import callback.ResponseCallback;

/**
 * Result of a half-screen reward task: a granted reward goes to onResult, a task that fails or is
 * closed without a reward goes to onDismiss. The activity is held weakly, so a late result does
 * not keep a closed reader alive.
 */
public class RewardCallback extends ResponseCallback<Response_Reward> {
    private final WeakReference<Activity> activityRef;
    private final ResultListener listener;

    public RewardCallback(Activity activity, ResultListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Response_Reward result) {
        listener.onResult(activityRef.get(), result);
    }

    @Override
    public void onFail() {
        listener.onDismiss(activityRef.get());
    }

    public interface ResultListener {
        void onDismiss(@Nullable Activity activity);

        void onResult(Activity activity, Response_Reward response);
    }
}
