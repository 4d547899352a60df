/*
 * A process-wide singleton that lends out an executor from an injected provider and ties
 * per-activity InflateTracker objects to the activity lifecycle. init must run first: it stores
 * the provider and registers application lifecycle callbacks. Before that, getExecutorService
 * returns null and no tracker is paused or resumed. On resume and on pause, the tracker found for
 * the activity is resumed or paused. On destroy, it is taken out with remove and released.
 * Activities without a tracker pass through untouched.
 */
package com.tormelin.unit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.frame.inflate.InflateTracker;

import java.util.concurrent.ExecutorService;

public class UnitManager implements ExecutorProvider {
    private UnitManager() {
    }

    /**
     * Created lazily by getInstance; stays null until the first call.
     */
    private static UnitManager instance = null;

    /**
     * Checks instance once without the lock and again inside the class lock, so threads racing on
     * the first call serialize there and later calls skip locking.
     */
    public static UnitManager getInstance() {
        if (instance == null) {
            synchronized (UnitManager.class) {
                if (instance == null) {
                    instance = new UnitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Source of the executor; null until init stores one, and init may also store null.
     */
    private ExecutorProvider delegate;

    /**
     * Each call replaces the provider and registers one more set of lifecycle callbacks on the
     * application.
     */
    public void init(Application application, ExecutorProvider executorProvider) {
        this.delegate = executorProvider;

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // find gives null for activities that have no tracker, and those are skipped.
                InflateTracker inflateTracker = InflateTracker.find(activity);
                if (inflateTracker != null) {
                    inflateTracker.resume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                InflateTracker inflateTracker = InflateTracker.find(activity);
                if (inflateTracker != null) {
                    inflateTracker.pause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Uses remove rather than find; the tracker it returns, if any, is released once
                // the activity is destroyed.
                InflateTracker inflateTracker = InflateTracker.remove(activity);
                if (inflateTracker != null) {
                    inflateTracker.release();
                }
            }
        });
    }

    @Override
    public ExecutorService getExecutorService() {
        // Before init, or after init with a null provider, callers receive null and must handle
        // it.
        if (delegate != null) {
            return delegate.getExecutorService();
        }

        return null;
    }
}
