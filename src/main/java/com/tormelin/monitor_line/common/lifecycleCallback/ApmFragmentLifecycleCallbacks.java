/*
 * Forwards fragment lifecycle events from a FragmentManager to every observer in the shared static
 * FragmentObservers.observers collection. Only detach and resume reach observers; the attach,
 * create, destroy and pause overrides only call the base class. Each forwarding method runs super
 * first, then notifies the observers in their iteration order.
 */
package com.tormelin.monitor_line.common.lifecycleCallback;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tormelin.monitor_line.util.Logger;

public class ApmFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        super.onFragmentAttached(fm, f, context);
    }

    @Override
    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
    }


    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentDestroyed(fm, f);
    }

    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentDetached(fm, f);
        // Each observer receives the detached fragment after the base callback has finished.
        for (FragmentObservers.FragmentObserver observer : FragmentObservers.observers) {
            observer.onDetached(f);
        }
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentPaused(fm, f);
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentResumed(fm, f);
        // Writes a line naming the fragment's simple class through Logger.e before the observers
        // hear of the resume.
        Logger.e("LifecycleCallbacks", "Fragment : " + f.getClass().getSimpleName() + " : onFragmentResumed");
        for (FragmentObservers.FragmentObserver observer : FragmentObservers.observers) {
            observer.onResumed(f);
        }
    }
}
