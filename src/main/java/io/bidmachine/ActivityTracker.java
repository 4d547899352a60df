/*
 * Keeps a weak handle on the app's most recently started or resumed activity and relays app
 * foreground/background changes to the session. `registerLifecycleCallbacks` attaches a single
 * listener to the Application the first time it is called. After that, the listener updates the
 * shared static reference that `getCurrentActivity` reads. Resume and pause events are passed to
 * `ThreadUtils.execute`, which calls `SessionManager` with every throwable swallowed.
 */
package io.bidmachine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.core.BidMachineLog;
import io.bidmachine.core.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

class ActivityTracker {

    /**
     * Weak so the tracker does not keep an activity alive. Stop and destroy events leave it
     * untouched, so it clears only when the activity is garbage collected.
     */
    @Nullable
    private static WeakReference<Activity> currentActivity;

    /**
     * Flips to true once and is never reset. Even if registration throws or the context is not an
     * Application, later calls will not retry.
     */
    @NonNull
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    @Nullable
    static Activity getCurrentActivity() {
        // Reads the field once, so the null check and `get()` act on the same reference if another
        // thread replaces it in between.
        WeakReference<Activity> reference = currentActivity;
        return reference != null ? reference.get() : null;
    }

    static void registerLifecycleCallbacks(@NonNull Context context) {
        // `compareAndSet` lets only the first caller, even among concurrent ones, register the
        // callbacks.
        if (initialized.compareAndSet(false, true)) {
            try {
                Context applicationContext = context.getApplicationContext();
                // Only an Application context can take lifecycle callbacks; any other result
                // registers nothing.
                if (applicationContext instanceof Application) {
                    ((Application) applicationContext).registerActivityLifecycleCallbacks(new LifecycleCallbacks());
                }
            } catch (Throwable t) {
                BidMachineLog.logException(t);
            }
        }
    }

    static void setCurrentActivity(@NonNull Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    private static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            // no-op
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // no-op
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            // no-op
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // Started and resumed both record the activity, so it is tracked before it reaches the
            // foreground.
            try {
                setCurrentActivity(activity);
            } catch (Throwable ignore) {
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // no-op
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            try {
                setCurrentActivity(activity);
                // Session resume runs via `ThreadUtils`. Failures in scheduling or in the session
                // are swallowed so the host app's lifecycle dispatch never sees an exception.
                ThreadUtils.execute(() -> {
                    try {
                        SessionManager.get().resume();
                    } catch (Throwable ignore) {
                    }
                });
            } catch (Throwable ignore) {
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            try {
                // Pause mirrors resume but leaves the current activity in place.
                ThreadUtils.execute(() -> {
                    try {
                        SessionManager.get().pause();
                    } catch (Throwable ignore) {
                    }
                });
            } catch (Throwable ignore) {
            }
        }
    }
}
