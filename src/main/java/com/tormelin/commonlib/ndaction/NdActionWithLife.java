/*
 * Ties an NdAction to its host Activity's lifecycle: setting the host registers the action as an
 * observer, and the destroy event unregisters it before calling the action's own onDestroy().
 */
package com.tormelin.commonlib.ndaction;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tormelin.commonlib.common.ActivityHost;

/**
 * 随宿主 Activity 销毁而调用 onDestroy 的 NdAction
 */
public abstract class NdActionWithLife extends NdAction implements DefaultLifecycleObserver {

    @Override
    public void setActivity(ActivityHost host) {
        super.setActivity(host);
        Activity activity = host == null ? null : host.getActivity();
        // Hosts without an Activity, or Activities that are not LifecycleOwners, get no lifecycle
        // link and so no automatic onDestroy.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        onDestroy();
    }
}
